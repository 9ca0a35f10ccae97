package com.belnolor.coins.features.coins;

import static com.belnolor.coins.features.coins.AppScreens.idleUntil;
import static com.belnolor.coins.features.coins.AppScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.belnolor.coins.base.R;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/**
 * The screens within three touches of the start, on a phone of 360 by 740 dp, drawn with native graphics: each way in
 * is taken by a touch at the middle of what the user touches, and each shown control or text must have a size and lie
 * on the screen (or in a list or scrolling view that brings it there); an empty holder that code fills later may be 0 px.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest extends AppTest {

    @Test
    public void eachWayInFromTheStartIsReachedByTouchAndShowsItsControlsOnThePhone() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View catalogue = shown(main, "Памятные монеты России");
        assertFits(main);

        Activity list = open(touch(main, catalogue));
        assertFits(list);
        Activity coin = open(touch(list, shown(list, "Гагарин")));
        assertFits(coin);

        assertFits(open(touch(main, main.findViewById(R.id.action_add))));

        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        touch(main, bar.findViewById(R.id.item_stat));
        assertEquals(R.id.item_stat, bar.getSelectedItemId());
        assertFits(main);
        assertFits(open(touch(main, main.findViewById(R.id.buttonEdit)))); // the sign-in
        assertFits(open(touch(main, bar.findViewById(R.id.t_message))));
    }

    /** Touches the middle of the view through the window, as a finger does, and lets the screen act on it. */
    private static Intent touch(Activity activity, View view) throws Exception {
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // starts before the touch are not the touch's
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return Shadows.shadowOf(activity).peekNextStartedActivity();
    }

    private static Activity open(Intent intent) throws Exception {
        assertTrue("the touch reached nothing that opens a screen", intent != null);
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** The shown view whose text is the given one, once it shows. */
    private static View shown(Activity activity, String text) throws Exception {
        idleUntil(() -> !AppScreens.views(activity, text).isEmpty());
        return AppScreens.views(activity, text).get(0);
    }

    /** Each shown control, text and picture of the screen has a size and lies on the screen or in a scrolling view. */
    private static void assertFits(Activity activity) {
        View window = activity.getWindow().getDecorView();
        Rect screen = new Rect(0, 0, window.getWidth(), window.getHeight());
        List<String> faults = new ArrayList<>();
        check(window, screen, false, faults);
        assertTrue(activity.getClass().getSimpleName() + ": " + faults, faults.isEmpty());
    }

    private static void check(View view, Rect screen, boolean scrolls, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE || view instanceof NavigationView) {
            return; // hidden, or the closed drawer, which a swipe from the edge brings in
        }
        boolean control = view.isClickable() && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0)
                || view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null;
        if (control) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            Rect place = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            if (place.isEmpty() || !scrolls && !screen.contains(place)) {
                faults.add(view.getClass().getSimpleName() + " " + name(view) + " at " + place.toShortString());
            }
        }
        if (view instanceof ViewGroup) {
            boolean inner = scrolls || view instanceof RecyclerView || view instanceof ScrollView
                    || view instanceof NestedScrollView || view instanceof HorizontalScrollView || view instanceof AbsListView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), screen, inner, faults);
            }
        }
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException noName) {
            return "";
        }
    }
}
