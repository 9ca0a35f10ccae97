/*
 * Sends a RadioGroup selection change to one of two fragment handlers chosen by kind: 0 goes to
 * the date-mode handler, and anything else goes to DialogExchange.
 */
package com.belnolor.coins.utils;

import android.widget.RadioGroup;

import com.belnolor.coins.features.chat.DialogExchange;
import com.belnolor.coins.features.coins.coinEdit.StepDateInputFragment;

public final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final androidx.fragment.app.Fragment fragment;

    public CheckedChangeListener(androidx.fragment.app.Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (kind) {
            case 0:
                StepDateInputFragment.onDateModeChanged((StepDateInputFragment) fragment, radioGroup, i);
                return;
            default:
                DialogExchange.callRadioChecked((DialogExchange) fragment, radioGroup, i);
                return;
        }
    }
}
