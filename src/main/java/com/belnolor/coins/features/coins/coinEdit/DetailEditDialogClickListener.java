/*
 * Dispatches a dialog button click on the coin editing screen to one of seven static
 * DetailEditFragment handlers, each given the fragment, the dialog and the button index. The fixed
 * kind picks the handler: 0 through 5 map one to one, and any other value, such as 6 or -1, goes
 * to saveCopyCoinNoPhoto.
 */
package com.belnolor.coins.features.coins.coinEdit;

import android.content.DialogInterface;

public final class DetailEditDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DetailEditFragment fragment;

    public DetailEditDialogClickListener(DetailEditFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0 -> DetailEditFragment.deleteCoinFromDialog(fragment, dialog, which);
            case 1 -> DetailEditFragment.saveCoinFromDialog(fragment, dialog, which);
            case 2 -> DetailEditFragment.generateRegNomer(fragment, dialog, which);
            case 3 -> DetailEditFragment.generateRegNomerNoPhoto(fragment, dialog, which);
            case 4 -> DetailEditFragment.showChangePhotoDialog(fragment, dialog, which);
            case 5 -> DetailEditFragment.saveCopyCoin(fragment, dialog, which);
            default -> DetailEditFragment.saveCopyCoinNoPhoto(fragment, dialog, which);
        }
    }
}
