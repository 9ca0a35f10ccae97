/*
 * Checks the photo picker's web image search against photos stored on a stub backend server. The
 * server starts in a fresh temporary folder before each test and stops after it. The test writes
 * photo files under the server's root, runs a query through SearchViewModel and polls until
 * results arrive. It expects the stored files of the coin named in quotes, and an empty list for a
 * coin with no photos.
 */
package com.belnolor.coins.features.coins.coinEdit;

import com.belnolor.coins.features.coins.AppScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.belnolor.coins.databaseUpdate.parser.ImageResult;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubserver.BackendServer;

/** The web image search of the photo picker (SearchViewModel, GoogleImageSearch) against the stub server's stored photos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageSearchTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppScreens.startServer(folder.newFolder("server"));
    }

    @After
    public void stop() {
        AppScreens.stopServer(server);
    }

    /**
     * Each call builds a new model, so results of an earlier query never show up. It polls up to
     * 200 times with 20 ms sleeps, roughly 4 seconds, and idles the main looper each round so
     * values posted to the LiveData get delivered. If nothing arrives in time it returns null, and
     * the caller then fails on that null.
     */
    private List<ImageResult> search(String query) throws InterruptedException {
        SearchViewModel model = new SearchViewModel();
        model.searchCoins(query, "YOUR_SEARCH_ENGINE_ID", "YOUR_API_KEY");
        for (int i = 0; i < 200 && model.getResults().getValue() == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return model.getResults().getValue();
    }

    @Test
    public void findsTheStoredPhotosOfTheCoinsNamedInTheQuery() throws Exception {
        // Both files share the coin number 1010001, with the avers name carrying an extra "a". The
        // search is expected to return the revers photo first and the avers photo second.
        Path revers = server.root().resolve("revers/i1010001.jpg");
        Path avers = server.root().resolve("avers/i1010001a.jpg");
        Files.createDirectories(revers.getParent());
        Files.createDirectories(avers.getParent());
        Files.write(revers, new byte[]{1, 2, 3});
        Files.write(avers, new byte[]{4, 5});

        List<ImageResult> found = search("\"Бобр\" \"Монета\" Аверс 1 рубль 2008");
        assertEquals(2, found.size());
        // The title is expected to be the first quoted word of the query, not the file name.
        assertEquals("Бобр", found.get(0).getTitle());
        assertTrue(found.get(0).getLink(), found.get(0).getLink().endsWith("/revers/i1010001.jpg"));
        assertTrue(found.get(1).getLink(), found.get(1).getLink().endsWith("/avers/i1010001a.jpg"));

        // A name without stored photos must give an empty, non-null list; a null here would fail
        // with an exception instead of the assertion.
        assertTrue(search("\"Зубр\" 3 рубля").isEmpty());
    }
}
