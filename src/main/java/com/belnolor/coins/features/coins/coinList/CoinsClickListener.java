/*
 * Routes a view click to one of two static handlers on AllCoinsFragmentServ, passing the stored
 * fragment and the clicked view, so one class serves both buttons.
 */
package com.belnolor.coins.features.coins.coinList;

import android.view.View;

/**
 * With kind 0 clicks go to onSortClicked. Any other kind goes to onFilterClicked.
 */
public final class CoinsClickListener implements View.OnClickListener {

    /**
     * Fixed at construction and never checked, so a negative or unexpected value takes the default
     * branch.
     */
    public final int kind;

    /**
     * Given to the static handler as its first argument, so the handler acts on this fragment
     * instance.
     */
    public final AllCoinsFragmentServ fragment;

    public CoinsClickListener(AllCoinsFragmentServ allCoinsFragmentServ, int kind) {
        this.kind = kind;
        this.fragment = allCoinsFragmentServ;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AllCoinsFragmentServ.onSortClicked(this.fragment, view);
                break;
            default:
                AllCoinsFragmentServ.onFilterClicked(this.fragment, view);
                break;
        }
    }
}
