package com.belnolor.coins.features.backup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceFragmentCompat;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.features.profile.Screens;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The backup screen as the settings' Drive item opens it. */
@RunWith(RobolectricTestRunner.class)
public class GDriveActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** FileProvider keeps the folders it resolved at first use, and each test has folders of its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private int owned(String nomerID) {
        try (Cursor c = new MyFireDatabase(context).getReadableDatabase().query("mycoins", new String[]{"kolvo"},
                "mynomerID = ?", new String[]{nomerID}, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Test
    public void aSentCopyPickedAgainRestoresTheCollection() throws Exception {
        ContentValues mine = new ContentValues();
        mine.put("mynomer", "g1");
        mine.put("mynomerID", "g1");
        mine.put("kolvo", 4);
        new MyFireDatabase(context).getWritableDatabase().insertOrThrow("mycoins", null, mine);

        GDriveActivity activity = Robolectric.buildActivity(GDriveActivity.class).setup().get();
        assertEquals(context.getString(R.string.gDrive), activity.getTitle().toString());
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.container);

        screen.findPreference("saveLocal").performClick();
        Intent[] chooser = {null};
        Screens.idleUntil(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Uri sent = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);

        new MyFireDatabase(context).getWritableDatabase().delete("mycoins", null, null);
        screen.findPreference("openLocal").performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The document comes from the picker's provider; its content is the file that was sent.
        shadowOf(context.getContentResolver()).registerInputStream(sent,
                new FileInputStream(new File(context.getExternalFilesDir(null), sent.getLastPathSegment())));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(sent));

        Intent[] start = {null};
        Screens.idleUntil(() -> (start[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("com.belnolor.coins.features.coins.MainActivity", start[0].getComponent().getClassName());
        assertEquals(4, owned("g1"));
    }

    @Test
    public void withoutPlayServicesDriveEndsInTheSignInErrorOnTheScreen() throws Exception {
        GDriveActivity activity = Robolectric.buildActivity(GDriveActivity.class).setup().get();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.container);

        screen.findPreference("saveGDrive").performClick();
        assertEquals(context.getString(R.string.loading), screen.findPreference("status").getSummary().toString());
        Screens.idleUntil(() -> screen.findPreference("status").getSummary().toString().startsWith(context.getString(R.string.error_gd)));
    }
}
