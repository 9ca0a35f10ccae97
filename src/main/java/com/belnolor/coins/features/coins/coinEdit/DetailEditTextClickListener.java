/*
 * Handles a dialog click on the coin editing screen while carrying one string captured at
 * construction, passing the fragment, the string, the dialog and the button index to a static
 * handler. Kind 0 selects saveAndShowImageDialog and every other kind selects reloadImageCheck.
 */
package com.belnolor.coins.features.coins.coinEdit;

import android.content.DialogInterface;

public final class DetailEditTextClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DetailEditFragment fragment;
    public final String text;

    public DetailEditTextClickListener(DetailEditFragment fragment, String text, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0 -> DetailEditFragment.saveAndShowImageDialog(fragment, text, dialog, which);
            default -> DetailEditFragment.reloadImageCheck(fragment, text, dialog, which);
        }
    }
}
