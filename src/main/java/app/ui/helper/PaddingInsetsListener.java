package app.ui.helper;

import android.view.View;
import android.view.ViewGroup;

import com.belnolor.coins.utils.InsetsHelperKt;

import insets.InsetsListener;
import insets.WindowInsetsState;

import yads.AdBinder;
import yads.AdContainer;
import yads.AdPayload;
import yads.EventAction;

/**
 * Serves two callbacks over one stored target and two offsets. As an event action it binds the
 * payload into the target, which it casts to an ad container. As an insets listener it hands the
 * target, cast to margin layout params, to the insets helper. Each use casts the target
 * differently, so it must hold a type that fits the callback actually used.
 */
public final class PaddingInsetsListener implements InsetsListener, EventAction
{
    public final Object target;
    public final int startInset;
    public final int topInset;

    public PaddingInsetsListener(final int startOffset, final int topOffset, final Object n9Row)
    {
        super();
        target = n9Row;
        startInset = startOffset;
        topInset = topOffset;
    }

    @Override
    public void invoke(final Object obj)
    {
        // Throws ClassCastException when the target or obj does not have the expected type.
        AdBinder.bind((AdContainer)target, startInset, topInset, (AdPayload)obj);
    }

    @Override
    public WindowInsetsState onApplyInsets(View v, WindowInsetsState window)
    {
        // Returns whatever insets state the helper produces from the view and the incoming state.
        return InsetsHelperKt.applyFabWithBannerInsets((ViewGroup.MarginLayoutParams)target, startInset, topInset, v, window);
    }
}
