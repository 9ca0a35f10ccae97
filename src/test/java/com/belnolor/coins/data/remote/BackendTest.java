/*
 * Runs the app's network clients against a local stub server, which AppScreens starts in a
 * temporary folder before each test and stops after it. Tests that use callbacks share results and
 * the single-count latch answered: a callback adds what it got and counts down, and await waits up
 * to 20 seconds. Clients that report through LiveData or the main looper are polled instead, with
 * the looper idled between sleeps so that posted work runs. Several tests then open the files the
 * server wrote under its root to check what was stored.
 */
package com.belnolor.coins.data.remote;

import com.belnolor.coins.features.coins.AppScreens;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.data.local.AllCoinsDatabase;
import com.belnolor.coins.data.local.CursorToCoins;
import com.belnolor.coins.data.local.DownloadCoinsDatabase;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.data.models.FireCoins;
import com.belnolor.coins.data.models.News;
import com.belnolor.coins.databaseUpdate.DownloadDatabaseHelper;
import com.belnolor.coins.databaseUpdate.FileDownloader;
import com.belnolor.coins.databaseUpdate.UpdateDatabaseModel;
import com.belnolor.coins.viewModel.ModelCoinsServRecycler;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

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

/** The app's backend clients against the stub server, which ServerManager is pointed at. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendTest {

    /**
     * TemporaryFolder gives each test a fresh server root and removes it afterwards.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;
    /**
     * Filled from callback threads and read by the test after the latch opens; JUnit makes a new
     * instance, and so new lists, for each test.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * With one count, the latch opens at the first callback, success or failure, so a second wait
     * needs a latch of its own.
     */
    private final CountDownLatch answered = new CountDownLatch(1);

    @Before
    public void start() throws Exception {
        server = AppScreens.startServer(folder.newFolder("server"));
        // commit writes lang_catalog synchronously, before any client in the test reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("lang_catalog", "ru").commit();
    }

    @After
    public void stop() {
        AppScreens.stopServer(server);
    }

    /**
     * Both callbacks count down, so a failure still releases await; the error string then sits in
     * results where a coin was expected, and the instanceof check fails.
     */
    private final HttpPostJsonCoins.UploadCallback coins = new HttpPostJsonCoins.UploadCallback() {
        @Override public void onSuccess(String response, List<CoinsDetail> list) { results.addAll(list); answered.countDown(); }
        @Override public void onFailure(String error) { results.add(error); answered.countDown(); }
    };

    private void await() throws InterruptedException {
        // assertTrue turns a timeout into a test failure instead of a hang.
        assertTrue(answered.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void serverSearchOfTheSearchScreenListsTheServersMatchingCoins() throws Exception {
        CoinsRepository repository = new CoinsRepository();
        ModelCoinsServRecycler model = new ModelCoinsServRecycler(RuntimeEnvironment.getApplication(), repository);
        model.getData();
        model.notifyChange(null, new String[0], "all", null, "", "mSearchрысь", null);
        // The result is read from the repository, so the test polls it: 200 rounds of 50 ms give
        // at most 10 seconds.
        for (int i = 0; i < 200 && repository.getCoinsList().isEmpty(); i++) Thread.sleep(50);
        assertEquals(1, repository.getCoinsList().size());
        CoinsDetail coin = repository.getCoinsList().get(0);
        assertEquals("101-0002", coin.getNomerID());
        assertEquals("Рысь на скале", coin.getRevers());
    }

    @Test
    public void updateCheckAsksForADownloadWhenTheServerVersionIsNewer() throws Exception {
        CoinsRepository repository = new CoinsRepository();
        // Catalog 101 is made the current catalog, which checkUpdateCatalog then checks against
        // the server.
        repository.createCurrentCatalog("101", "Красная книга");
        UpdateDatabaseModel model = new UpdateDatabaseModel(RuntimeEnvironment.getApplication(), repository);
        List<String> states = new ArrayList<>();
        // Only the first element of each posted state array is kept, in the order the states
        // arrive.
        model.getData().observeForever(state -> states.add(state[0]));
        model.checkUpdateCatalog(true);
        for (int i = 0; i < 200 && states.isEmpty(); i++) {
            Thread.sleep(50);
            // Idling the main looper runs the posts that deliver LiveData values to
            // observeForever; without it, states would stay empty.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // With no uptime101 stored, the server's version counts as newer, and the first state asks
        // for the download.
        assertEquals("updateSplesh", states.get(0));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("uptime101", "1767225600000").commit();
        model.checkUpdateCatalog(true);
        for (int i = 0; i < 200 && states.size() < 2; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("updateComplete", states.get(1));
    }

    @Test
    public void newsAreThoseAfterTheLastFetch() throws Exception {
        // Only news after the given value come back; the assertions expect exactly one, n2.
        new HttpPostJsonNews().getNews("1767300000000", new HttpPostJsonNews.UploadCallback() {
            @Override public void onSuccess(String message, List<News> list) { results.addAll(list); answered.countDown(); }
            // A failure counts down without adding anything, so the size check then fails with 0.
            @Override public void onFailure(String error) { answered.countDown(); }
        });
        await();
        assertEquals(1, results.size());
        assertEquals("n2", ((News) results.get(0)).getNomer());
    }

    @Test
    public void sentCoinIsKeptAndTheCatalogueGetsANewVersion() throws Exception {
        FireCoins coin = new FireCoins();
        coin.setNomerID("101-0009");
        coin.setName("Тюлень");
        coin.setYnall("101");
        new HttpPostJsonCoins().sendCoins(coin, coins);
        await();
        // A coin as the first result also shows that onFailure, which would add a String, was not
        // called.
        assertTrue(results.get(0) instanceof CoinsDetail);

        // This is a second latch, because answered was already used up by sendCoins.
        CountDownLatch got = new CountDownLatch(1);
        List<Catalog> catalogs = new ArrayList<>();
        new HttpPostJsonCatalog().getCatalogById("101", "mycoinsru", new HttpPostJsonCatalog.UploadCallback() {
            @Override public void onSuccess(String result, List<Catalog> list) { catalogs.addAll(list); got.countDown(); }
            @Override public void onFailure(String error) { got.countDown(); }
        });
        assertTrue(got.await(20, TimeUnit.SECONDS));
        // After the send, the catalogue's update date is later than the uptime the stub's coins
        // carry in the download test.
        assertTrue(Long.parseLong(catalogs.get(0).getUpdateDate()) > 1767225600000L);
        // Opens the server's own coins101.db read-only to see that the coin was written there.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(server.root().resolve("db/coins101.db").toString(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT name FROM coins WHERE nomerID = ?", new String[]{"101-0009"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Тюлень", cursor.getString(0));
        }
    }

    @Test
    public void downloadedCatalogueIsMergedIntoMyFireDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> progress = new ArrayList<>();
        // The Kotlin callbacks must return Unit, hence Unit.INSTANCE; the progress callback
        // records each value it is given.
        new FileDownloader(p -> { progress.add(p); return Unit.INSTANCE; }, (ok, error) -> {
            results.add(ok);
            answered.countDown();
            return Unit.INSTANCE;
        }).downloadFile("https://storage.yandexcloud.net/example-bucket/db/coins101.db", app.getDatabasePath("coinsdownload.db").getPath());
        await();
        assertEquals(true, results.get(0));
        // The last progress reported is 100 once the file is complete.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // DownloadCoinsDatabase opens the coinsdownload.db file that was just downloaded.
        try (Cursor cursor = new DownloadCoinsDatabase(app).getReadableDatabase().query("coins", null, null, null, null, null, "nomerID")) {
            List<CoinsDetail> coins = CursorToCoins.coinsToList(cursor);
            assertEquals(3, coins.size());
            assertEquals("Бобр", coins.get(0).getName());
            assertEquals(1767225600000L, (long) coins.get(0).getUptime());
        }
        SQLiteDatabase myFire = new MyFireDatabase(app).getWritableDatabase();
        // loadTaskDownloadFire gets MyFireDatabase to write into and the asset database;
        // afterwards MyFireDatabase holds the three downloaded coins under ynall 101.
        DownloadDatabaseHelper.loadTaskDownloadFire("101", myFire, new AllCoinsDatabase(app).getReadableDatabase(), app);
        try (Cursor cursor = myFire.query("coins", null, "ynall = ?", new String[] {"101"}, null, null, "nomerID")) {
            List<CoinsDetail> merged = CursorToCoins.coinsToList(cursor);
            assertEquals(3, merged.size());
            assertEquals("Бобр", merged.get(0).getName());
        }
    }

    @Test
    public void missingCatalogueFileIsAnErrorAndLeavesNoFile() throws Exception {
        // The target lies in the temporary folder, so a leftover file shows up in the exists
        // check.
        File target = new File(folder.getRoot(), "coinsdownload.db");
        new FileDownloader(p -> Unit.INSTANCE, (ok, error) -> {
            results.add(ok);
            results.add(error);
            answered.countDown();
            return Unit.INSTANCE;
        }).downloadFile("https://files.catalog.example/dben/coins999.db", target.getPath());
        await();
        assertEquals(false, results.get(0));
        // The error text carries the HTTP status of the failed request.
        assertEquals("HTTP 404", results.get(1));
        // The failed download leaves no partial target file behind.
        assertFalse(target.exists());
    }

    @Test
    public void uploadedPhotoIsKeptOnTheImageHost() throws Exception {
        // The server keeps the file name, and the upload is found again as avers/i1010002a.jpg.
        File photo = folder.newFile("i1010002a.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        new FileUploader().uploadFile(Uri.fromFile(photo), "uploadAvers", RuntimeEnvironment.getApplication(),
                new FileUploader.UploadCallback() {
                    @Override public void onSuccess(String message) { results.add("ok"); answered.countDown(); }
                    @Override public void onFailure(String error) { results.add(error); answered.countDown(); }
                });
        // The loop idles the main looper between sleeps so that the callback, if posted to it, can
        // run; a plain await could block it.
        for (int i = 0; i < 200 && answered.getCount() > 0; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ok", results.get(0));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(server.root().resolve("avers/i1010002a.jpg")));
    }

    @Test
    public void presignedStorageAddressStoresTheCatalogueFile() throws Exception {
        // Presigns a PUT address for coins7.db with the given key pair; the signature travels in
        // the query string.
        URL url = YandexStorageS3.generateRUL("coins7.db", "key", "secret", "coins/db");
        assertTrue(url.getQuery().contains("X-Amz-Signature="));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("PUT");
        connection.getOutputStream().write(new byte[]{7, 7});
        // The stub accepts the signed PUT and stores the body, which is then read back from
        // db/coins7.db.
        assertEquals(200, connection.getResponseCode());
        assertEquals("OK", connection.getResponseMessage());
        assertArrayEquals(new byte[]{7, 7}, Files.readAllBytes(server.root().resolve("db/coins7.db")));
    }
}
