/*
 * Routes a view click to one of two static handlers on FilterFragment with the stored fragment and
 * the clicked view, so one class serves both buttons.
 */
package com.belnolor.coins.features.coins.coinList;

import android.view.View;

/**
 * With kind 0 clicks go to onCancelClick. Any other kind goes to onSendClick.
 */
public final class FilterFragmentClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; any value other than 0 reaches the send handler.
     */
    public final int kind;

    public final FilterFragment fragment;

    public FilterFragmentClickListener(FilterFragment filterFragment, int kind) {
        this.kind = kind;
        this.fragment = filterFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FilterFragment.onCancelClick(this.fragment, view);
                break;
            default:
                FilterFragment.onSendClick(this.fragment, view);
                break;
        }
    }
}
