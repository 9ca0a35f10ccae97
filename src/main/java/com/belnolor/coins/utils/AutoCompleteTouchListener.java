/*
 * Touch listener that forwards each touch on its view to AutoCompleteHelper.onDrawableTouch,
 * together with the stored field, context and suggestion array. The helper's result decides
 * whether the event is consumed. The array is kept by reference.
 */
package com.belnolor.coins.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

public final class AutoCompleteTouchListener implements View.OnTouchListener
{
    public final AutoCompleteTextView autoCompleteView;
    public final Context context;
    public final String[] suggestions;

    public AutoCompleteTouchListener(final Context context, final AutoCompleteTextView view, final String[] arr)
    {
        super();
        this.autoCompleteView = view;
        this.context = context;
        this.suggestions = arr;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event)
    {
        // Returning true marks the touch as consumed, so the view does not handle it further.
        return AutoCompleteHelper.onDrawableTouch(autoCompleteView, context, suggestions, view, event);
    }
}
