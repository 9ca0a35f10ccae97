/*
 * One dialog click listener shared by the sort and filter dialogs: kind 0 forwards the click to
 * applySort, any other kind to applyFilter, each getting the fragment, the item labels, the dialog
 * and the chosen index.
 */
package com.belnolor.coins.features.coins.coinList;

import android.content.DialogInterface;

public final class CoinsDialogListener implements DialogInterface.OnClickListener {

    /**
     * Fixed at construction, so each dialog needs its own instance with the matching kind.
     */
    public final int kind;

    public final AllCoinsFragmentServ fragment;
    public final String[] items;

    public CoinsDialogListener(AllCoinsFragmentServ allCoinsFragmentServ, String[] items, int kind) {
        this.kind = kind;
        this.fragment = allCoinsFragmentServ;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                AllCoinsFragmentServ.applySort(this.fragment, this.items, dialogInterface, which);
                break;
            default:
                AllCoinsFragmentServ.applyFilter(this.fragment, this.items, dialogInterface, which);
                break;
        }
    }
}
