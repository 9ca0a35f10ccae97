/*
 * One dialog click listener for the sort and filter dialogs of AllFilterCoinsFragment: kind 0
 * forwards to onSortSelected, any other kind to onFilterSelected, each with the item labels,
 * dialog and chosen index.
 */
package com.belnolor.coins.features.coins.coinList;

import android.content.DialogInterface;

public final class FilterCoinsDialogListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final AllFilterCoinsFragment fragment;
    public final String[] items;

    public FilterCoinsDialogListener(AllFilterCoinsFragment allFilterCoinsFragment, String[] items, int kind) {
        this.kind = kind;
        this.fragment = allFilterCoinsFragment;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Each dialog needs its own instance, since kind is final.
        switch (this.kind) {
            case 0:
                AllFilterCoinsFragment.onSortSelected(this.fragment, this.items, dialogInterface, which);
                break;
            default:
                AllFilterCoinsFragment.onFilterSelected(this.fragment, this.items, dialogInterface, which);
                break;
        }
    }
}
