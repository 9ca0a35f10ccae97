/*
 * Drives SplashScreenActivity under Robolectric against a stub backend server, which each test
 * starts in its own temporary folder and stops afterwards. The download helper first records the
 * catalogue as current in the app repository. It then launches the screen with the extras for a
 * catalogue download. Tests judge the result by the next started activity, the dialog shown, the
 * coins table of the local database and the stored catalogue record. Files under the server's root
 * decide whether a download succeeds: copying coins101.db to coins999.db turns a failing download
 * into a working one. The user-catalogue case publishes one file to both Storage and the server's
 * userCatalog folder before starting the screen with nav "u2".
 */
package com.belnolor.coins.features.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.CatalogHelper;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.features.coins.coinList.ListActivity;
import com.google.firebase.storage.FirebaseStorage;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** The setup screen downloading a catalogue (nav "Download", as the coin screen sends it) and a user catalogue (nav "u2"). */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * JUnit creates a new folder for every test and deletes it afterwards, so each server gets its
     * own root.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;

    /**
     * Runs before every test, so each test starts with a server whose root is the "server"
     * subfolder of that test's temporary folder.
     */
    @Before
    public void start() throws Exception {
        server = AppScreens.startServer(folder.newFolder("server"));
    }

    @After
    public void stop() {
        AppScreens.stopServer(server);
    }

    /**
     * Records the catalogue as current before the screen exists, then passes only its id under
     * "Down" with "catname" "all". setup() has run create, start and resume by the time this
     * returns.
     */
    private SplashScreenActivity download(String catid, String name) throws Exception {
        AppScreens.repository().createCurrentCatalog(catid, name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .putExtra("nav", "Download").putExtra("catname", "all").putExtra("Down", catid);
        return Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
    }

    /**
     * Counts the rows of the coins table whose ynall equals the catalogue id, reading straight
     * from the local database. Try-with-resources closes the cursor. For example, after catalogue
     * 101 is downloaded, coins("101") gives 3.
     */
    private static int coins(String ynall) {
        try (Cursor c = new MyFireDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT nomerID FROM coins WHERE ynall = ?", new String[]{ynall})) {
            return c.getCount();
        }
    }

    @Test
    public void downloadedCatalogueIsMergedAndItsListOpens() throws Exception {
        // Unlike the back-press and error tests, this one runs AppScreens.firstStart before the
        // download.
        AppScreens.firstStart();
        SplashScreenActivity splash = download("101", "Красная книга");

        // The list screen is the next activity the splash starts, opened with CaseId "cat" and the
        // catalogue's name in nameseria.
        Intent list = AppScreens.nextStarted(splash);
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("cat", list.getStringExtra("CaseId"));
        assertEquals("Красная книга", list.getStringExtra("nameseria"));
        // The three coins of the served file end up in coins under ynall 101, and the current
        // catalogue's download field also reads "3".
        assertEquals(3, coins("101"));
        assertEquals("3", AppScreens.repository().getCurrentCatalog().getDownload());
    }

    @Test
    public void backAsksToConfirmBeforeLeaving() throws Exception {
        SplashScreenActivity splash = download("101", "Красная книга");

        // Back goes through the dispatcher, so the screen's back handling shows a dialog titled
        // splash_exit instead of finishing at once.
        splash.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog dialog = AppScreens.shownDialog();
        assertEquals(splash.getString(R.string.splash_exit),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The negative button keeps the screen open. A second back press brings a new dialog,
        // whose positive button finishes the screen.
        AppScreens.press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(splash.isFinishing());

        splash.getOnBackPressedDispatcher().onBackPressed();
        AppScreens.press(AppScreens.shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void downloadErrorOffersRetryAndCancel() throws Exception {
        // Catalogue 999 has no file on the server, so the download fails and a dialog with the
        // loading_error_repeat message shows.
        SplashScreenActivity splash = download("999", "Нет такого");
        AlertDialog error = AppScreens.shownDialog();
        assertEquals(splash.getString(R.string.loading_error_repeat),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());

        // Retry once the file is on the server: the download goes through and the list opens.
        Path db = server.root().resolve("db");
        // Copying the 101 file under the 999 name lets the retry succeed, so the positive button
        // leads to the list screen.
        Files.copy(db.resolve("coins101.db"), db.resolve("coins999.db"));
        AppScreens.press(error, DialogInterface.BUTTON_POSITIVE);
        assertEquals(ListActivity.class.getName(), AppScreens.nextStarted(splash).getComponent().getClassName());

        // Cancel leaves the screen.
        SplashScreenActivity other = download("998", "Нет такого");
        // Catalogue 998 has no file either; pressing the negative button on its error dialog
        // finishes the screen instead of retrying.
        AppScreens.press(AppScreens.shownDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(other.isFinishing());
    }

    @Test
    public void userCatalogueInStorageIsAddedVisibleAndDownloaded() throws Exception {
        AppScreens.firstStart();
        // The user catalogue as its author published it: in Storage and on the catalogue file host.
        Path file = server.root().resolve("userCatalog/cataloguser2x.db");
        // The file for catid user2x goes under userCatalog as cataloguser2x.db and is made from
        // the 101 file.
        Files.createDirectories(file.getParent());
        Files.copy(server.root().resolve("db/coins101.db"), file);
        // The same file is also uploaded to Firebase Storage under the same path.
        FirebaseStorage.getInstance().getReference().child("userCatalog/cataloguser2x.db").putFile(Uri.fromFile(file.toFile()));
        // The current catalogue carries only its catid and name when the screen starts with nav
        // "u2".
        Catalog catalog = new Catalog();
        catalog.setCatid("user2x");
        catalog.setCatalog("Мой каталог");
        AppScreens.repository().setCurrentCatalog(catalog);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class).putExtra("nav", "u2");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();

        // This path ends on MainActivity rather than the list screen. The stored catalogue is
        // marked visible "1" with download "3", the coin count of the copied file.
        assertEquals(MainActivity.class.getName(), AppScreens.nextStarted(splash).getComponent().getClassName());
        Catalog stored = CatalogHelper.getCatalog("user2x", RuntimeEnvironment.getApplication());
        assertEquals("1", stored.getVisible());
        assertEquals("3", stored.getDownload());
    }
}
