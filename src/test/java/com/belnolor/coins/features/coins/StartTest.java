package com.belnolor.coins.features.coins;

import static com.belnolor.coins.features.coins.AppScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubserver.BackendServer;

/**
 * The start as the app runs it: the launcher sends a first start to the setup screen, which fills
 * myfire.db from the asset catalogue and goes back to the launcher; the launcher then shows the user's catalogues.
 * Run alone (the README's start command) it prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // room for the news carousel, which the stub server fills, and the rows below it
public class StartTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = AppScreens.startServer(folder.newFolder("server")); // the Application read the setting before this ran
    }

    @After
    public void stopServer() {
        AppScreens.stopServer(server);
    }

    @Test
    public void firstStartSetsUpAndTheMainScreenListsTheCatalogues() throws Exception {
        // A first start finishes the launcher in onCreate, so it goes no further (its catalogue list would sync first).
        MainActivity first = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent setup = Shadows.shadowOf(first).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals("main", setup.getStringExtra("nav"));

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, setup).setup().get();
        idleUntil(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> rows = new ArrayList<>();
        idleUntil(() -> {
            rows.clear();
            collectRows(main.getWindow().getDecorView(), rows);
            return !rows.isEmpty();
        });
        System.out.println("Screen: " + main.getTitle());
        for (String row : rows) {
            System.out.println("  " + row);
        }
        assertTrue(rows.toString(), rows.size() >= 2);
    }

    /** The texts of each visible row of every list on the screen. */
    static void collectRows(View view, List<String> rows) {
        if (view instanceof NavigationView) {
            return; // the drawer's menu, not a list of the screen
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(list.getChildAt(i), row);
                if (row.length() > 0) rows.add(row.toString().trim());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
