/*
 * Answers a dialog click by calling one of three handlers, chosen by kind, with a string, up to
 * three captured objects, the dialog and the clicked index or button. Each branch casts first,
 * second and third to its own types, and any kind other than 0 and 1 reaches the access-editing
 * handler.
 */
package com.belnolor.coins.utils;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;

import com.belnolor.coins.features.coins.coinEdit.BulkEditHelper;
import com.belnolor.coins.features.coins.coinList.FilterFragment;
import com.belnolor.coins.features.settings.EditAccessFragment;
import com.google.android.material.chip.Chip;

import java.util.List;

public final class DialogArgClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final String text;
    public final Object third;

    /**
     * The parameters come in the order kind, text, first, second, third, which differs from the
     * field order.
     */
    public DialogArgClickListener(int kind, String text, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.text = text;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) first;
                // The helper receives the view first and itself third, so its argument order
                // differs from the field order.
                BulkEditHelper.onSaveValueClicked(autoCompleteTextView, text, (BulkEditHelper) second, (List) third, dialogInterface, i);
                return;
            case 1:
                FilterFragment.onListItemSelected((FilterFragment) first, (Chip) second, (String[]) third, text, dialogInterface, i);
                return;
            default:
                EditAccessFragment.onAddEditorConfirmed((EditAccessFragment) first, text, (String) second, (String) third, dialogInterface, i);
                return;
        }
    }

    /**
     * A shortcut for the filter case that fixes kind to 1.
     */
    public DialogArgClickListener(FilterFragment fragment, Chip chip, String text, String[] items) {
        this.kind = 1;
        this.first = fragment;
        this.second = chip;
        this.third = items;
        this.text = text;
    }
}
