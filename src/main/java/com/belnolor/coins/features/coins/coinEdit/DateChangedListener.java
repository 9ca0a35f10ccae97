/*
 * Passes each date change from a DatePicker, together with the picker itself, to a static handler
 * on the fragment the listener was created for.
 */
package com.belnolor.coins.features.coins.coinEdit;

import android.widget.DatePicker;

public final class DateChangedListener implements DatePicker.OnDateChangedListener {
    public final StepDateInputFragment fragment;

    public DateChangedListener(StepDateInputFragment stepDateInputFragment) {
        this.fragment = stepDateInputFragment;
    }

    @Override
    public final void onDateChanged(DatePicker datePicker, int year, int month, int day) {
        // month arrives zero-based from DatePicker, so January is 0, and it is passed on
        // unchanged.
        StepDateInputFragment.onDateChanged(this.fragment, datePicker, year, month, day);
    }
}
