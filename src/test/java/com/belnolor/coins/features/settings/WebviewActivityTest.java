package com.belnolor.coins.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.belnolor.coins.base.R;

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("mdFileUrl", "https://collector-app.example/help/");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.webview);
        assertEquals("https://collector-app.example/help/", shadowOf(page).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.loading___), activity.getTitle().toString());

        page.getWebChromeClient().onReceivedTitle(page, "Help");
        assertEquals("Help", activity.getTitle().toString());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
