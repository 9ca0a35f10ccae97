/*
 * Checked-change listener shared by four toggles of FilterFragment; kinds 0, 1 and 2 route to
 * onPdf1Checked, onPdf2Checked and onPdf3Checked, and any other value to onPdf4Checked, each
 * receiving the button and its new state.
 */
package com.belnolor.coins.features.coins.coinList;

import android.widget.CompoundButton;

public final class FilterCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;

    public final FilterFragment fragment;

    public FilterCheckedChangeListener(FilterFragment filterFragment, int kind) {
        this.kind = kind;
        this.fragment = filterFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // kind is fixed at construction, so each toggle needs its own instance.
        switch (this.kind) {
            case 0:
                FilterFragment.onPdf1Checked(this.fragment, compoundButton, isChecked);
                break;
            case 1:
                FilterFragment.onPdf2Checked(this.fragment, compoundButton, isChecked);
                break;
            case 2:
                FilterFragment.onPdf3Checked(this.fragment, compoundButton, isChecked);
                break;
            default:
                FilterFragment.onPdf4Checked(this.fragment, compoundButton, isChecked);
                break;
        }
    }
}
