package app.ui.helper;

import accessibility.ViewCommand;

import android.view.View;
import android.view.ViewGroup;

import com.belnolor.coins.utils.InsetsHelperKt;
import com.google.android.material.sidesheet.SideSheetBehavior;

import common.MediaEntry;
import common.PlayerListener;
import common.ProfileKey;

import insets.InsetsListener;
import insets.WindowInsetsState;

import player.LayoutNode;

import util.ResultCallback;

import yads.AdEventDispatcher;
import yads.AdEventListener;
import yads.AdEventSource;
import yads.EventAction;

/**
 * Serves several callbacks over a kind code, a target and an int arg, and each callback casts the
 * target to a different type. perform sets a side sheet's state to arg. invoke chooses by kind: 2
 * reports arg as a state change to a player listener, 3 reports the target entry with arg, and any
 * other kind dispatches an ad event. onApplyInsets applies a bottom margin of arg through the
 * insets helper. A target that does not fit the callback in use causes a ClassCastException.
 */
public final class SideSheetInsetsListener implements InsetsListener, ViewCommand, ResultCallback, EventAction
{
    public final int kind; // selects what invoke() does with the target
    public final Object target;
    /**
     * Depending on the callback, this is the sheet state, the value passed to the listener or
     * dispatcher, or the margin.
     */
    public final int arg;

    public SideSheetInsetsListener(final int value, final int type, final Object a)
    {
        super();
        kind = type;
        target = a;
        arg = value;
    }

    @Override
    public boolean perform(final View v)
    {
        ((SideSheetBehavior)target).setState(arg);
        // Returning true reports the command as handled.
        return true;
    }

    @Override
    public void invoke(final Object obj)
    {
        int value = arg;
        switch(kind)
        {

            case 2:
                {
                    LayoutNode node = (LayoutNode)target;
                    PlayerListener listener = (PlayerListener)obj;
                    final ProfileKey profile = node.profileKey;
                    listener.onStateChanged(value);
                }
                break;
            case 3:
                {
                    MediaEntry entry = (MediaEntry)target;
                    PlayerListener listener = (PlayerListener)obj;
                    listener.onEntryChanged(entry, value);
                }
                break;
            // Every kind other than 2 and 3 ends up here.
            default:
                AdEventDispatcher.dispatch((AdEventSource)target, value, (AdEventListener)obj);
                break;

        }
    }

    @Override
    public WindowInsetsState onApplyInsets(View v, WindowInsetsState window)
    {
        return InsetsHelperKt.applySystemBarsMarginBottomListener((ViewGroup.MarginLayoutParams)target, arg, v, window);
    }
}
