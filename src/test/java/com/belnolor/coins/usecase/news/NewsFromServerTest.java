/*
 * Starts the stub backend in a fresh temporary folder before each test and stops it after. In
 * between, it has NewsRepository fetch the server's news on the IO dispatcher. It then checks both
 * the rows written to the local news table and the repository's cache.
 */
package com.belnolor.coins.usecase.news;

import com.belnolor.coins.features.coins.AppScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;


import com.belnolor.coins.data.local.MyFireDatabase;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsFromServerTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // newFolder gives each test its own server folder, which TemporaryFolder deletes after the
        // test.
        server = AppScreens.startServer(folder.newFolder("server"));
    }

    @After
    public void stop() {
        AppScreens.stopServer(server);
    }

    @Test
    public void newsFromTheServerLandInTheNewsTable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewsRepository repository = new NewsRepository(app);
        // runBlocking calls the suspend function from Java by passing it the continuation, and
        // blocks until it ends; its result is an Object, hence the cast.
        Boolean done = (Boolean) BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> repository.processServNews(cont));
        assertTrue(done);
        // Ordering by nomerID makes n1 the first of the two rows the stub server serves.
        try (Cursor c = new MyFireDatabase(app).getReadableDatabase().rawQuery("SELECT nomerID, name FROM news ORDER BY nomerID", null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("n1", c.getString(0));
            assertEquals("Новый каталог", c.getString(1));
        }
        // The cache read back holds the same two items as the table.
        assertEquals(2, repository.loadNewsCache().size());
    }
}
