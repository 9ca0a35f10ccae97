/*
 * Routes a view click to one of three static handlers on ListActivity, passing the stored activity
 * and the clicked view, so one class serves every button on that screen.
 */
package com.belnolor.coins.features.coins.coinList;

import android.view.View;

/**
 * With kind 0 clicks go to onAddCoinClick and with kind 1 to onAddCoinFabClick. Any other kind
 * goes to onProgressCancelClick.
 */
public final class ListActivityClickListener implements View.OnClickListener {

    /**
     * Fixed at construction and never validated, so values outside 0 and 1 are not rejected.
     */
    public final int kind;

    public final ListActivity activity;

    public ListActivityClickListener(ListActivity listActivity, int kind) {
        this.kind = kind;
        this.activity = listActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ListActivity.onAddCoinClick(this.activity, view);
                break;
            case 1:
                ListActivity.onAddCoinFabClick(this.activity, view);
                break;
            // Catches 2 and every other value, negatives included, so an unexpected kind cancels
            // progress rather than throwing.
            default:
                ListActivity.onProgressCancelClick(this.activity, view);
                break;
        }
    }
}
