/*
 * Robolectric tests of MainActivity: the drawer, the bottom bar and Back, deep links that start
 * the list or coin screen, and the backup run it starts. Each test runs after AppTest has started
 * the stub server in a new folder and run the first-start setup. Started screens are read with
 * getNextStartedActivity, which removes each intent as it returns it, so consecutive checks see
 * consecutive starts.
 */
package com.belnolor.coins.features.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.base.R;
import com.belnolor.coins.features.coins.catalogList.AddActivity;
import com.belnolor.coins.features.coins.catalogList.CatalogFragment;
import com.belnolor.coins.features.coins.coinDetail.DetailActivity;
import com.belnolor.coins.features.coins.coinList.ListActivity;
import com.belnolor.coins.features.profile.ProfileFragment;
import com.belnolor.coins.features.quiz.QuizActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The main screen's drawer and bottom bar, Back, its deep links and the daily Drive backup it starts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    private static Fragment shown(MainActivity main) {
        // Idles the main looper first, so that pending fragment transactions are committed before
        // the container is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void drawerAndBottomBarReachTheScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The catalogues are the fragment the main screen first shows.
        assertTrue(shown(main) instanceof CatalogFragment);

        BottomNavigationView bottom = main.findViewById(R.id.bottom_navigation);
        bottom.setSelectedItemId(R.id.item_stat);
        assertTrue(shown(main) instanceof ProfileFragment);

        // Back from another screen returns to the catalogues.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shown(main) instanceof CatalogFragment);

        NavigationView drawer = main.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.item_quiz, 0);
        // Drawer items that lead to other activities start them rather than swapping the fragment
        // in the container.
        assertEquals(QuizActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.catalog_all, 0);
        assertEquals(AddActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void catalogueLinkOpensItsListAndACoinLinkItsCoin() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://collector-app.example/open?catalog=101"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent list = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        // The link's catalog query value is passed on unchanged as the "catalog" extra.
        assertEquals("101", list.getStringExtra("catalog"));
        // Building the list screen from that intent checks that it sets up from the extras the
        // link produced.
        Robolectric.buildActivity(ListActivity.class, list).setup();

        Intent coinLink = new Intent(Intent.ACTION_VIEW, Uri.parse("https://collector-app.example/open?catalog=101&coins_md=md101a"));
        MainActivity other = Robolectric.buildActivity(MainActivity.class, coinLink).setup().get();
        Intent detail = Shadows.shadowOf(other).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // With coins_md present as well, the coin screen is started instead of the list, and the
        // value travels in "cNomerViewmd".
        assertEquals("md101a", detail.getStringExtra("cNomerViewmd"));
    }

    @Test
    public void aDayAfterTheLastChangeTheLauncherSavesADriveCopy() throws Exception {
        // 90,000,000 ms is 25 hours, more than the 86,400,000 ms in a day, so with "gDrive" on a
        // backup is due.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("gDrive", true)
                .putLong("gDriveUpdate", System.currentTimeMillis() - 90_000_000L).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent backup = Shadows.shadowOf(main).getNextStartedActivity();
        // The backup is started through SplashScreenActivity with nav "saveGDrive".
        assertEquals("saveGDrive", backup.getStringExtra("nav"));

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, backup).setup().get();
        // The splash screen finishes once the upload has run, so the checks below wait for that.
        AppScreens.idleUntil(splash::isFinishing);
        assertEquals(splash.getString(R.string.saved), ((TextView) splash.findViewById(R.id.textView10)).getText().toString());
        // Since the server folder is new for each test, exactly one .json file in its drive folder
        // means this launch saved one copy.
        try (Stream<Path> copies = Files.list(server.root().resolve("drive"))) {
            assertEquals(1, copies.filter(f -> f.toString().endsWith(".json")).count());
        }
    }
}
