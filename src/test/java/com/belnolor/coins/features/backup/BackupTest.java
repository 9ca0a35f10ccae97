package com.belnolor.coins.features.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.remote.ServerManager;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.api.services.drive.DriveScopes;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Predicate;
import java.util.Map;

import kotlin.Triple;

import org.junit.After;
import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.BackendServer;

/** The collection saved and restored: to a local file that is sent on, and to the app's space on Drive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackupTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    /** FileProvider keeps the folders it resolved at first use, and each test has folders of its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stop() {
        System.clearProperty(ServerManager.PROPERTY);
        if (server != null) server.stop();
    }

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
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** Runs the main looper (and waits for the model's IO work) until the value passes the check. */
    private static <T> T await(LiveData<T> data, Predicate<T> done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = data.getValue();
            if (value != null && done.test(value)) return value;
            Thread.sleep(25);
        }
        T last = data.getValue();
        throw new AssertionError("no answer; last " + (last instanceof Object[] ? java.util.Arrays.toString((Object[]) last) : last));
    }

    @Test
    public void aDriveCopyIsSavedListedAndRestored() throws Exception {
        server = BackendServer.start(folder.newFolder("server").toPath(), BackendServer.seed(), 0);
        System.setProperty(ServerManager.PROPERTY, server.url());
        ServerManager.init(context);
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).get();
        DriveServiceHelper[] drive = new DriveServiceHelper[1];
        new GoogleSignInManager2(activity, new GoogleSignInCallback() {
            @Override public void onSignInSuccess(String token, DriveServiceHelper driveServiceHelper) {
                drive[0] = driveServiceHelper;
            }

            @Override public void onSignInFailed(Exception e) {
                throw new AssertionError(e);
            }
        }).requestSignIn1(new AuthorizationResult(null, "token", null, List.of(DriveScopes.DRIVE_APPDATA), null, null));

        own("d1", 3);
        GDriveModel model = new GDriveModel((Application) context);
        model.saveToDrive(drive[0]);
        await(model.getData(), v -> context.getString(R.string.saved).equals(v[0]));

        model.query(drive[0]);
        Triple<String[], String[], String[]> list = await(model.getList(), l -> true);
        assertEquals(1, list.getSecond().length);

        new MyFireDatabase(context).getWritableDatabase().delete("mycoins", null, null);
        model.restoreFromDrive(list.getSecond()[0], drive[0]);
        String[] restored = await(model.getData(), v -> context.getString(R.string.restored).equals(v[0]));
        assertEquals("MainActivity", restored[1]);
        assertEquals(3, owned("d1"));
    }

    @Test
    public void aLocalCopyIsSentThroughTheFileProvider() throws Exception {
        own("l1", 2);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        GDriveFragment fragment = new GDriveFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.findPreference("saveLocal").performClick();
        Intent chooser = null;
        for (int i = 0; i < 200 && chooser == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(25);
        }
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.belnolor.coins.FileProvider", uri.getAuthority());
        File sent = new File(context.getExternalFilesDir(null), uri.getLastPathSegment());
        assertTrue(sent.length() > 0);
    }
}
