/*
 * Routes a view click to one of two static handlers on AllFilterCoinsFragment, passing the stored
 * fragment and the clicked view, so one class serves both buttons.
 */
package com.belnolor.coins.features.coins.coinList;

import android.view.View;

/**
 * With kind 0 clicks go to onSortButtonClick. Any other kind goes to onFilterButtonClick.
 */
public final class FilterCoinsClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; any value other than 0, negatives included, reaches the filter
     * handler.
     */
    public final int kind;

    public final AllFilterCoinsFragment fragment;

    public FilterCoinsClickListener(AllFilterCoinsFragment allFilterCoinsFragment, int kind) {
        this.kind = kind;
        this.fragment = allFilterCoinsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AllFilterCoinsFragment.onSortButtonClick(this.fragment, view);
                break;
            default:
                AllFilterCoinsFragment.onFilterButtonClick(this.fragment, view);
                break;
        }
    }
}
