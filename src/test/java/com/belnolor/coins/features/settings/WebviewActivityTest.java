/*
 * Opens the help item of the main screen's navigation drawer and captures the intent it tries to
 * start. It then builds the web view activity from that intent and checks the URL the page loads.
 * It also checks that the window title changes from the loading text to the page's own title, and
 * that the Up button closes the screen.
 */
package com.belnolor.coins.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;

import com.belnolor.coins.base.R;
import com.belnolor.coins.features.coins.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help page as the main screen's drawer opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void theHelpPageIsLoadedAndTitledByThePage() {
        // The catalogue is set up already, so the launcher shows the main screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("prevDbVersion", Integer.MAX_VALUE).commit();
        // setup() runs create, start and resume, so the drawer's menu exists before its help item
        // is triggered.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.item_help, 0);
        // Robolectric records a started activity instead of launching it, so the test builds
        // WebviewActivity itself from this same intent, extras included.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.webview);
        assertEquals("https://collector-app.example/help/", shadowOf(page).getLastLoadedUrl());
        // Until the page reports a title, the title is the loading string.
        assertEquals(activity.getString(R.string.loading___), activity.getTitle().toString());

        // Robolectric's WebView loads nothing, so the page's title is handed to the activity's
        // chrome client by hand.
        page.getWebChromeClient().onReceivedTitle(page, "Help");
        assertEquals("Help", activity.getTitle().toString());

        // android.R.id.home is the Up button in the action bar, and handling it must finish the
        // activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
