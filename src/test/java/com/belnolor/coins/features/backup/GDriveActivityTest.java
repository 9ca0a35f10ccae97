/*
 * Exercises GDriveActivity under Robolectric through its preference items: a local copy is shared
 * through the FileProvider and read back through a document picker, an empty or non-backup file is
 * rejected with error 1201, and a Drive copy saved to the stub server is listed and restored.
 * Helpers write and read mycoins rows directly, and a successful restore is recognised by the
 * activity starting MainActivity. Before each test the FileProvider's static cache is cleared,
 * because every test has its own external folders.
 */
package com.belnolor.coins.features.backup;

import com.belnolor.coins.features.coins.AppScreens;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceFragmentCompat;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.remote.ServerManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** The backup screen as the settings' Drive item opens it. */
@RunWith(RobolectricTestRunner.class)
public class GDriveActivityTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Started only by the Drive test; the other tests leave it null when stop hands it to
     * AppScreens.stopServer.
     */
    private BackendServer server;
    private GDriveActivity activity;
    private PreferenceFragmentCompat screen;

    /** FileProvider keeps the folders it resolved at first use, and each test has folders of its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reaches the private static sCache map by reflection; clearing it makes the next
        // getUriForFile resolve its roots again.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stop() {
        AppScreens.stopServer(server);
    }

    /**
     * Both mynomer and mynomerID get the same id; insertOrThrow makes a rejected insert fail the
     * test at once.
     */
    private void own(String nomerID, int kolvo) {
        ContentValues mine = new ContentValues();
        mine.put("mynomer", nomerID);
        mine.put("mynomerID", nomerID);
        mine.put("kolvo", kolvo);
        new MyFireDatabase(context).getWritableDatabase().insertOrThrow("mycoins", null, mine);
    }

    private int owned(String nomerID) {
        try (Cursor c = new MyFireDatabase(context).getReadableDatabase().query("mycoins", new String[]{"kolvo"},
                "mynomerID = ?", new String[]{nomerID}, null, null, null)) {
            // Returns the kolvo of the first matching row, or 0 when the coin is not owned, as
            // after clearCollection.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private void clearCollection() {
        new MyFireDatabase(context).getWritableDatabase().delete("mycoins", null, null);
    }

    private void open() {
        // setup runs create, start and resume, so the preference fragment is already attached in
        // R.id.container.
        activity = Robolectric.buildActivity(GDriveActivity.class).setup().get();
        screen = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String status() {
        // String.valueOf turns a null summary into "null" instead of throwing inside the polling
        // lambdas.
        return String.valueOf(screen.findPreference("status").getSummary());
    }

    /** "Select file", and the picker answers with the document at uri whose content is given. */
    private void pick(Uri uri, InputStream content) {
        screen.findPreference("openLocal").performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Registering the stream must come before receiveResult, since the result handler reads
        // the document at that uri.
        shadowOf(context.getContentResolver()).registerInputStream(uri, content);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The restored collection is shown from the start screen. */
    private void awaitRestart() throws Exception {
        // A one-element array lets the lambda keep the intent it found while polling.
        Intent[] start = {null};
        AppScreens.idleUntil(() -> (start[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("com.belnolor.coins.features.coins.MainActivity", start[0].getComponent().getClassName());
    }

    @Test
    public void aSentCopyPickedAgainRestoresTheCollection() throws Exception {
        own("g1", 4);
        open();
        assertEquals(context.getString(R.string.gDrive), activity.getTitle().toString());

        screen.findPreference("saveLocal").performClick();
        Intent[] chooser = {null};
        // Saving works asynchronously and ends in a chooser whose EXTRA_INTENT carries the share
        // intent with the file's uri in EXTRA_STREAM.
        AppScreens.idleUntil(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Uri sent = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.belnolor.coins.FileProvider", sent.getAuthority());

        clearCollection();
        // The document comes from the picker's provider; its content is the file that was sent.
        pick(sent, new FileInputStream(new File(context.getExternalFilesDir(null), sent.getLastPathSegment())));
        awaitRestart();
        assertEquals(4, owned("g1"));
    }

    @Test
    public void anEmptyOrForeignFileRestoresNothingAndSaysSo() throws Exception {
        own("g3", 5);
        open();
        File other = new File(context.getExternalFilesDir(null), "notes.txt");
        Files.write(other.toPath(), "not a backup".getBytes(StandardCharsets.UTF_8));
        Uri uri = FileProvider.getUriForFile(context, "com.belnolor.coins.FileProvider", other);
        // Two rounds on the same uri: an empty stream, then the text file, and each must fail the
        // same way.
        for (InputStream content : new InputStream[]{new ByteArrayInputStream(new byte[0]), new FileInputStream(other)}) {
            // Reset so getLatestDialog returns this round's error dialog rather than the previous
            // one.
            ShadowDialog.reset();
            pick(uri, content);
            // The status summary begins with the not_restored text followed by ". Ошибка 1201",
            // and the dialog shows that same text.
            AppScreens.idleUntil(() -> status().startsWith(context.getString(R.string.not_restored) + ". Ошибка 1201"));
            AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(status(), ((TextView) error.findViewById(android.R.id.message)).getText().toString());
            // The failed restore leaves the existing row with kolvo 5 untouched.
            assertEquals(5, owned("g3"));
        }
    }

    @Test
    public void aDriveCopyIsSavedListedAndRestored() throws Exception {
        // Only this test needs the backend, so the server is started and ServerManager is
        // initialised before the activity opens.
        server = AppScreens.startServer(folder.newFolder("server"));
        ServerManager.init(context);
        own("d1", 3);
        open();
        screen.findPreference("saveGDrive").performClick();
        AppScreens.idleUntil(() -> status().equals(context.getString(R.string.saved)));
        ContentValues changed = new ContentValues();
        changed.put("kolvo", 5);
        // Raising kolvo from 3 to 5 after saving means a restored 3 can only have come from the
        // Drive copy.
        new MyFireDatabase(context).getWritableDatabase().update("mycoins", changed, "mynomerID = ?", new String[]{"d1"});
        screen.findPreference("restoreGDrive").performClick();
        AppScreens.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog copies = (AlertDialog) ShadowDialog.getLatestDialog();
        // The single saved copy gives one list item; clicking position 0 restores it and restarts
        // the main screen.
        assertEquals(1, copies.getListView().getCount());
        copies.getListView().performItemClick(null, 0, 0);
        awaitRestart();
        assertEquals(3, owned("d1"));
    }
}
