/*
 * Exercises SettingsActivity in two modes. Opened with CaseId 1 and parent Main it shows the
 * app-wide settings. Opened with CaseId "cat" for the repository's current catalogue, its parent
 * extra selects either the catalogue settings or the editor-access screen. Tests seed the local
 * catalog and coins tables through MyFireDatabase, default shared preferences and Realtime
 * Database paths. They then check preferences, table columns, started intents, dialogs, and values
 * read back through Screens.read. The nested content provider serves a temporary folder as a
 * documents tree so the photo scan can list, read and delete its files.
 */
package com.belnolor.coins.features.settings;

import com.belnolor.coins.features.coins.AppScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.Application;
import com.belnolor.coins.base.R;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.features.backup.GDriveActivity;
import com.belnolor.coins.features.coins.coinEdit.MediaStoreStandIn;
import com.belnolor.coins.features.coins.MainActivity;
import com.belnolor.coins.features.profile.Screens;
import com.belnolor.coins.utils.ThemeUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import stubserver.BackendServer;

/** The app's settings (from the main screen) and a catalogue's settings and editors (from its coin list). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The test application; its default preferences are the same ones the activity under test
     * reads and writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * Gives each test a fresh directory for the server's data and for the scanned Coins folder.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set only by tests that start the backend server; null otherwise, which tearDown checks
     * before stopping it.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        // Signs out so that a user created in one test does not count as signed in for later tests
        // that expect no user.
        FirebaseAuth.getInstance().signOut();
        if (server != null) AppScreens.stopServer(server);
    }

    /** As MainActivity opens it from the drawer or the toolbar. */
    private SettingsActivity openFromMain() {
        Intent intent = new Intent(context, SettingsActivity.class).putExtra("CaseId", 1).putExtra("parent", "Main");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Runs whatever setup posted to the main looper before a test reads the preference
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** As ListActivity opens it for the catalogue it shows (the coin list keeps that catalogue open). */
    private SettingsActivity openFor(Catalog catalog, String parent) {
        Intent intent = new Intent(context, SettingsActivity.class).putExtra("CaseId", "cat").putExtra("parent", parent);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent);
        // inject runs on the not yet created activity so the repository exists and the current
        // catalogue is set before setup builds the screen.
        controller.get().inject();
        controller.get().coinsRepository.setCurrentCatalog(catalog);
        SettingsActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PreferenceFragmentCompat settings(SettingsActivity activity) {
        // Both modes host their preference fragment in R.id.container.
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Inserts a catalog row whose name is derived from catid; download and prim2, the section the
     * category preference changes, vary per test.
     */
    private void catalogRow(String catid, String download, String category) {
        ContentValues row = new ContentValues();
        row.put("catid", catid);
        row.put("catalog", "Catalog " + catid);
        row.put("download", download);
        row.put("prim2", category);
        row.put("visidle", "1");
        new MyFireDatabase(context).getWritableDatabase().insertOrThrow("catalog", null, row);
    }

    private String catalogColumn(String catid, String column) {
        try (Cursor c = new MyFireDatabase(context).getReadableDatabase().query("catalog", new String[]{column},
                "catid = ?", new String[]{catid}, null, null, null)) {
            // Returns null when no row has that catid, which the deletion test relies on.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void anotherCatalogueLanguageIsStoredAndTheCataloguesAreCheckedAgain() {
        catalogRow("c1", "1", "1");
        // Seeds English as the stored language and 1700 as c1's update time, so the switch to ru
        // can be traced into columns web and prim4.
        prefs.edit().putString("lang_catalog", "en").putString("uptimec1", "1700").commit();
        SettingsActivity activity = openFromMain();
        assertEquals(activity.getString(R.string.title_pref), activity.getTitle().toString());
        ListPreference language = settings(activity).findPreference("lang_catalog");
        assertTrue(settings(activity).findPreference("categlanguage").isVisible());

        // The listener returns false, so the ListPreference does not persist the value itself; the
        // stored ru comes from the listener's own write.
        assertFalse(language.callChangeListener("ru"));
        assertEquals("ru", prefs.getString("lang_catalog", null));
        // The update-time key for catalogue list 1 is set to "1" by the language change.
        assertEquals("1", prefs.getString("uptimecatalogUpdateTime1", null));
        // The downloaded catalogue is marked for a new download, keeping the time it was last updated.
        assertEquals("1", catalogColumn("c1", "web"));
        assertEquals("1700", catalogColumn("c1", "prim4"));
        // After the time is copied into prim4, the preference for c1 is reset to "0".
        assertEquals("0", prefs.getString("uptimec1", null));
        // Switched back, the language chosen last is the one stored.
        language.callChangeListener("en");
        assertEquals("en", prefs.getString("lang_catalog", null));

        // The gDrive preference starts GDriveActivity.
        settings(activity).findPreference("gDrive").performClick();
        assertEquals(GDriveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLanguagesAreHiddenForACatalogueInTheAppsOwnLanguage() {
        // With default preferences, unlike the previous test that stores en, the language
        // preference is hidden.
        assertFalse(settings(openFromMain()).findPreference("categlanguage").isVisible());
    }

    @Test
    public void aNewThemeRestartsTheMainScreenAndAnUnchangedNightModeDoesNot() throws Exception {
        // Activities of earlier tests in this process are never destroyed: AppCompat would recreate them all.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        // Opened only after the delegate registry is cleared, so a theme change recreates just
        // this activity.
        SettingsActivity activity = openFromMain();
        ListPreference theme = settings(activity).findPreference("appTheme");
        // callChangeListener runs the preference's listener as a user choice would; the restart it
        // causes is the next started activity.
        theme.callChangeListener("green");
        assertEquals("green", prefs.getString("appTheme", null));
        assertEquals("green", Application.currentTheme);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        ListPreference night = settings(activity).findPreference("pref_night_mode");
        // Passing the night mode already in effect stores it but starts nothing, which the null
        // next activity proves.
        night.callChangeListener(Application.currentNightMode);
        assertEquals(Application.currentNightMode, prefs.getString("pref_night_mode", null));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Another night mode applies at once and restarts the main screen, which takes the new theme.
        night.callChangeListener("dark");
        // The new mode is applied to AppCompat's default night mode at once.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        prefs.edit().putInt("prevDbVersion", Integer.MAX_VALUE).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TypedValue primary = new TypedValue();
        main.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        // The restarted main screen resolves colorPrimary to #43A047, so the green theme chosen
        // earlier still applies after the night mode change.
        assertEquals(Color.parseColor("#43A047"), primary.data);
        // Puts the default night mode back to system, since AppCompat keeps it statically across
        // tests.
        ThemeUtils.changeToNightMode("system");
    }

    @Test
    public void onlyThePicturesCoinsFolderIsTakenForThePhotoScan() {
        // The device's primary storage, which the picker opens on.
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                context.getExternalFilesDir(null), "Internal", android.os.Process.myUserHandle(), "mounted").setIsPrimary(true).build());
        SettingsActivity activity = openFromMain();
        settings(activity).findPreference("skanFoto").performClick();
        // The scan preference starts a tree picker for a result; the captured intent is answered
        // below as the picker would answer it.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());

        Uri downloads = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Download");
        // A tree on primary:Download is refused: the skan_foto4 toast appears and coins_folder_uri
        // stays unset.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(downloads));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.skan_foto4), ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("coins_folder_uri", null));

        Uri coins = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Pictures/Coins");
        settings(activity).findPreference("skanFoto").performClick();
        picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(coins));
        shadowOf(Looper.getMainLooper()).idle();
        // A tree ending in Pictures/Coins is accepted; its URI is stored as a string and a dialog
        // follows.
        assertEquals(coins.toString(), prefs.getString("coins_folder_uri", null));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anOwnCatalogueChangesItsSectionAndIsDeletedOnlyOnceConfirmed() throws Exception {
        // Started for this test only; tearDown stops it.
        server = AppScreens.startServer(folder.newFolder("server"));
        // The row matches the Catalog given as current catalogue: same catid, download 0 and
        // section 6.
        catalogRow("mycatalog7", "0", "6");
        Catalog catalog = new Catalog();
        catalog.setCatid("mycatalog7");
        catalog.setCatalog("Catalog mycatalog7");
        catalog.setCategory("6");
        // Parent cat opens the catalogue settings, titled with the catalogue's name.
        SettingsActivity activity = openFor(catalog, "cat");
        assertEquals("Catalog mycatalog7", activity.getTitle().toString());

        ((ListPreference) settings(activity).findPreference("categorymycatalog7")).callChangeListener("2");
        assertEquals("2", catalogColumn("mycatalog7", "prim2"));

        Preference delete = settings(activity).findPreference("deleteCatalog");
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the dialog leaves the row, so prim2 still reads 2.
        assertEquals("2", catalogColumn("mycatalog7", "prim2"));

        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After confirming, the row is gone, so catalogColumn returns null, and the screen goes on
        // to MainActivity.
        assertNull(catalogColumn("mycatalog7", "prim2"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The editAccess preference starts an activity whose parent extra is editAccess, the mode
        // the editor tests below open directly.
        settings(activity).findPreference("editAccess").performClick();
        assertEquals("editAccess", shadowOf(activity).getNextStartedActivity().getStringExtra("parent"));
    }

    /**
     * A catalogue whose author uid is a fixed string, so no user a test creates is its author
     * unless the test overwrites it.
     */
    private Catalog serverCatalog(String catid) {
        Catalog catalog = new Catalog();
        catalog.setCatid(catid);
        catalog.setCatalog("Coins of " + catid);
        catalog.setAuthorName("Author");
        catalog.setAuthorUid("author-uid");
        return catalog;
    }

    @Test
    public void anotherAuthorsCatalogueGetsASuggestedSectionOnly() {
        catalogRow("79", "1", "1");
        // Signs in a new user who is not the catalogue's author.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("suggest@example.org", "secret1");
        SettingsActivity activity = openFor(serverCatalog("79"), "cat");

        ((ListPreference) settings(activity).findPreference("category79")).callChangeListener("3");
        shadowOf(Looper.getMainLooper()).idle();
        // The local section stays 1: the choice 3 is sent instead as a suggestion, leaving one
        // entry under messages/channel79 and one under notifications/editor79.
        assertEquals("1", catalogColumn("79", "prim2"));
        assertEquals(1, ((Map<?, ?>) Screens.read("messages/channel79")).size());
        assertEquals(1, ((Map<?, ?>) Screens.read("notifications/editor79")).size());
    }

    @Test
    public void signedOutASuggestionAsksForTheLogin() {
        catalogRow("80", "1", "1");
        // No user is signed in here.
        SettingsActivity activity = openFor(serverCatalog("80"), "cat");

        ((ListPreference) settings(activity).findPreference("category80")).callChangeListener("3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.belnolor.coins.features.chat.AuthorizationActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Nothing is written to the channel when the sign-in screen opens instead.
        assertNull(Screens.read("messages/channel80"));
    }

    @Test
    public void aSignedInUserAsksToEditACatalogueAndTheEditorsHearOfIt() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().createUserWithEmailAndPassword("editor@example.org", "secret1").getResult().getUser();
        SettingsActivity activity = openFor(serverCatalog("77"), "editAccess");
        // The catalogue's author name is shown in the included user view.
        assertEquals("Author", ((TextView) activity.findViewById(R.id.include).findViewById(R.id.userTextView)).getText().toString());

        activity.findViewById(R.id.sentEditorAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request is stored under the catalogue id and the requester's uid, with that uid
        // repeated as a field.
        assertEquals(user.getUid(), ((Map<?, ?>) Screens.read("FireCatalog/editorAdd/77/" + user.getUid())).get("uid"));
        assertEquals(1, ((Map<?, ?>) Screens.read("notifications/editor77")).size());
        // The test ends only once the request card is visible.
        AppScreens.idleUntil(() -> activity.findViewById(R.id.editorAddCard).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void signedOutAnEditorRequestAsksForTheLogin() {
        SettingsActivity activity = openFor(serverCatalog("75"), "editAccess");
        // Drains every activity started so far, so the check below sees only the one the button
        // starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the sign-in the screen opened on its own
        }

        activity.findViewById(R.id.sentEditorAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.belnolor.coins.features.chat.AuthorizationActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // No request node at all exists for catalogue 75.
        assertNull(Screens.read("FireCatalog/editorAdd/75"));
    }

    @Test
    public void theAuthorGrantsARequestedRightAndRemovesItAgain() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().createUserWithEmailAndPassword("author@example.org", "secret1").getResult().getUser();
        Catalog catalog = serverCatalog("76");
        // Makes the signed-in user the author, so the screen lists requests and editors for
        // approval.
        catalog.setAuthorUid(user.getUid());
        Map<String, Object> request = new java.util.HashMap<>();
        request.put("name", "Applicant");
        request.put("uid", "applicant-uid");
        // A pending request from another uid, written before the screen opens so that it appears
        // in the request list.
        FirebaseDatabase.getInstance().getReference("FireCatalog/editorAdd/76/applicant-uid").setValue(request);
        SettingsActivity activity = openFor(catalog, "editAccess");

        RecyclerView requests = activity.findViewById(R.id.editorAddList);
        AppScreens.idleUntil(() -> requests.getChildCount() == 1);
        // Confirming a request moves it from editorAdd/76 to editor/76.
        requests.getChildAt(0).findViewById(R.id.add_to_cart).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("applicant-uid", ((Map<?, ?>) Screens.read("FireCatalog/editor/76/applicant-uid")).get("uid"));
        assertNull(Screens.read("FireCatalog/editorAdd/76/applicant-uid"));

        RecyclerView editors = activity.findViewById(R.id.editor_list_view);
        AppScreens.idleUntil(() -> editors.getChildCount() == 1);
        // In the editor list, the same button followed by the negative dialog button removes the
        // editor.
        editors.getChildAt(0).findViewById(R.id.add_to_cart).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Screens.read("FireCatalog/editor/76/applicant-uid"));
    }

    @Test
    public void anEditorIsNotAskedAgain() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().createUserWithEmailAndPassword("already@example.org", "secret1").getResult().getUser();
        // The user is already an editor of 78, so pressing the request button shows a dialog and
        // writes no request.
        FirebaseDatabase.getInstance().getReference("FireCatalog/editor/78/" + user.getUid() + "/uid").setValue(user.getUid());
        SettingsActivity activity = openFor(serverCatalog("78"), "editAccess");

        activity.findViewById(R.id.sentEditorAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(Screens.read("FireCatalog/editorAdd/78/" + user.getUid()));
    }

    /**
     * The Pictures/Coins folder of the device's storage as its documents provider serves it (Robolectric has none):
     * the folder, its files by display name and image type, their bytes, and deletion.
     */
    public static class CoinsFolderStandIn extends ContentProvider {
        /**
         * Document id of the folder root; a file's id is ROOT, a slash, then its file name.
         */
        static final String ROOT = "primary:Pictures/Coins";
        /**
         * Static so a test can set it before Robolectric creates the provider and read it
         * afterwards; it must be set before any query.
         */
        static File folder;

        @Override
        public boolean onCreate() {
            return true;
        }

        private static File file(String documentId) {
            // For example "primary:Pictures/Coins/t5.jpg" drops ROOT and the slash, leaving t5.jpg
            // inside folder.
            return documentId.equals(ROOT) ? folder : new File(folder, documentId.substring(ROOT.length() + 1));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the requested projection; any column not handled below stays null.
            MatrixCursor cursor = new MatrixCursor(projection);
            String id = DocumentsContract.getDocumentId(uri);
            List<String> ids = new ArrayList<>();
            // A children URI lists every file in the folder; any other URI gives one row for an
            // existing document, or none.
            if (uri.getLastPathSegment().equals("children")) {
                for (String name : folder.list()) ids.add(ROOT + "/" + name);
            } else if (file(id).exists()) {
                ids.add(id);
            }
            for (String each : ids) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    if (projection[i].equals(DocumentsContract.Document.COLUMN_DOCUMENT_ID)) row[i] = each;
                    if (projection[i].equals(DocumentsContract.Document.COLUMN_DISPLAY_NAME)) row[i] = file(each).getName();
                    if (projection[i].equals(DocumentsContract.Document.COLUMN_MIME_TYPE)) {
                        // Every entry that is not a directory is reported as image/jpeg, whatever
                        // its bytes.
                        row[i] = file(each).isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "image/jpeg";
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Always opened read-only, whatever mode is asked.
            return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
            // DocumentsContract.deleteDocument reaches a provider through call with this method
            // name and the document URI in the extras; other methods do nothing.
            if (method.equals("android:deleteDocument")) file(DocumentsContract.getDocumentId(uri)).delete();
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/jpeg.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not served: insert gives null, and update and delete change zero rows.
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /** A coin whose image img.jpg lies in the chosen Pictures/Coins folder, which the photo scan then goes through. */
    private void scanFolderWith(String img, byte[] image) throws Exception {
        // img serves both as the coin's nomerID and as the base name of its file, img.jpg.
        ContentValues coin = new ContentValues();
        coin.put("img", img);
        coin.put("nomerID", img);
        new MyFireDatabase(context).getWritableDatabase().insertOrThrow("coins", null, coin);
        // A fresh Coins folder under the temporary folder on each call.
        CoinsFolderStandIn.folder = folder.newFolder("Coins");
        Files.write(new File(CoinsFolderStandIn.folder, img + ".jpg").toPath(), image);
        // Registers the provider under the external storage documents authority, so tree URIs
        // built for that authority resolve to it.
        Robolectric.setupContentProvider(CoinsFolderStandIn.class, "com.android.externalstorage.documents");
        Uri coins = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", CoinsFolderStandIn.ROOT);
        // Stored as if already chosen in the picker, so the scan preference opens the scan dialog
        // rather than the picker.
        prefs.edit().putString("coins_folder_uri", coins.toString()).commit();

        // Each test has a new Application, but the view-model factory keeps the first one it was given.
        AppScreens.dropStatic("androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory", "sInstance");
        SettingsActivity activity = openFromMain();
        settings(activity).findPreference("skanFoto").performClick();
        // Pressing the dialog's positive button starts the scan; the helper returns once that
        // button reports enabled.
        AlertDialog scan = AppScreens.shownDialog();
        shadowOf(Looper.getMainLooper()).idle();
        AppScreens.press(scan, AlertDialog.BUTTON_POSITIVE);
        AppScreens.idleUntil(() -> scan.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void thePhotoScanMovesTheCoinImagesOfTheFolderIntoThePictures() throws Exception {
        // The media provider receives the moved picture; its file for t5.jpg must hold the same
        // bytes.
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        byte[] image = {1, 2, 3, 4};
        scanFolderWith("t5", image);
        assertArrayEquals(image, Files.readAllBytes(media.file("t5.jpg").toPath()));
        // The source file is gone from the folder after the move.
        assertFalse(new File(CoinsFolderStandIn.folder, "t5.jpg").exists());
    }

    @Test
    public void aPhotoThatThePicturesCannotTakeStaysInTheFolder() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // The storage is full: writing the new picture fails.
        shadowOf(context.getContentResolver()).registerOutputStreamSupplier(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0"), () -> new OutputStream() {
                    @Override
                    public void write(int b) throws IOException {
                        throw new IOException("No space left on device");
                    }
                });
        scanFolderWith("t6", new byte[]{5, 6, 7});
        // Because writing the picture failed, t6.jpg is not deleted from the folder.
        assertTrue(new File(CoinsFolderStandIn.folder, "t6.jpg").exists());
    }
}
