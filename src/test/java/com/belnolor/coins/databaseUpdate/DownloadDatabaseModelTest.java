/*
 * Drives DownloadDatabaseModel under Robolectric against a stub backend that each test starts in
 * its own temporary folder, with the catalogue language preference set to "ru" beforehand. Every
 * test goes through run, which builds a fresh model on the shared repository, records the first
 * string of each value its LiveData posts, and pumps the main looper until a terminal event
 * appears. Results are then checked in the repository's current catalog and by querying
 * MyFireDatabase directly.
 */
package com.belnolor.coins.databaseUpdate;

import com.belnolor.coins.features.coins.AppScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.base.R;
import com.belnolor.coins.data.local.MyFireDatabase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubserver.BackendServer;

/** The splash screen's model, first start and catalogue download against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadDatabaseModelTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every run in a test, so a current catalog created between two runs is the one the
     * next model works on.
     */
    private final CoinsRepository repository = new CoinsRepository();
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = AppScreens.startServer(folder.newFolder("server"));
        // commit writes synchronously, so the preference is stored before the test body builds any
        // model.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("lang_catalog", "ru").commit();
    }

    @After
    public void stop() {
        AppScreens.stopServer(server);
    }

    /** Runs a task of the model until it posts an event that ends the splash screen's wait. */
    private String run(String task) throws InterruptedException {
        DownloadDatabaseModel model = new DownloadDatabaseModel(app, repository);
        model.getData().observeForever(value -> events.add(value[0]));
        model.performLoadTask(task);
        // At most 400 rounds with a 25 ms sleep each, about 10 seconds of sleeping plus looper
        // work, before "timeout" is returned.
        for (int i = 0; i < 400; i++) {
            // Runs the main-looper tasks queued so far, which is how posted LiveData values reach
            // the observer.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // With no event yet, the empty string matches none of the terminal checks below.
            String last = events.isEmpty() ? "" : events.get(events.size() - 1);
            // Terminal means exactly "Возврат" or "Готово", or any text containing "Ошибка" or the
            // loading_error resource string.
            if (last.equals("Возврат") || last.equals("Готово") || last.contains("Ошибка")
                    || last.contains(app.getString(R.string.loading_error))) return last;
            Thread.sleep(25);
        }
        return "timeout";
    }

    @Test
    public void firstStartCopiesTheBuiltInCatalogsThenReturns() throws Exception {
        assertEquals("Возврат", run("LoadTask"));
        // A new helper on the same application opens the database the model filled; exactly one
        // catalog row with catid 1 must exist.
        try (Cursor c = new MyFireDatabase(app).getReadableDatabase()
                .rawQuery("SELECT catid FROM catalog WHERE catid = ?", new String[]{"1"})) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void downloadedCatalogueIsMergedAndMarkedDownloaded() throws Exception {
        // The first-start run comes first so the local database exists before catalogue 101 is
        // made current and downloaded.
        run("LoadTask");
        repository.createCurrentCatalog("101", "Красная книга");
        assertEquals("Готово", run("DownloadTask"));
        assertEquals("3", repository.getCurrentCatalog().getDownload());
        try (Cursor c = new MyFireDatabase(app).getReadableDatabase()
                .rawQuery("SELECT name FROM coins WHERE ynall = ?", new String[]{"101"})) {
            assertEquals(3, c.getCount());
        }
    }

    @Test
    public void missingCatalogueFileIsALoadingErrorForTheRetryDialog() throws Exception {
        repository.createCurrentCatalog("999", "Нет такого");
        String last = run("DownloadTask");
        assertTrue(last, last.startsWith(app.getString(R.string.loading_error)));
    }

    @Test
    public void downloadedCatalogueWithNoCoinsIsMarkedDownloaded() throws Exception {
        run("LoadTask");
        Path db = server.root().resolve("db");
        Files.copy(db.resolve("coins101.db"), db.resolve("coins998.db"));
        // Empties the coins table of the copied file while keeping its schema; the try block
        // closes the file before the model downloads it.
        try (SQLiteDatabase file = SQLiteDatabase.openDatabase(db.resolve("coins998.db").toString(), null, SQLiteDatabase.OPEN_READWRITE)) {
            file.delete("coins", null, null);
        }
        repository.createCurrentCatalog("998", "Пустой каталог");
        assertEquals("Готово", run("DownloadTask"));
        assertEquals("3", repository.getCurrentCatalog().getDownload());
    }
}
