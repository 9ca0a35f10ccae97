/*
 * Runs the coin editor's photo flow under Robolectric. Each test starts a BackendServer in a
 * temporary folder, registers MediaStoreStandIn for the "media" authority, and installs a fake
 * gallery or camera app in the shadow package manager. editorIntentFromCoinEditor() taps the
 * obverse in DetailActivityEdit to obtain the intent it starts. pick() opens ImageEditorActivity
 * with that intent and answers its chooser, and saveCrop() waits for the image, saves it and
 * returns the stored file. The tests check that a 1600 by 1000 picture is saved as a 600 by 600
 * square, cover the camera's output Uri, and check a cancelled pick.
 */
package com.belnolor.coins.features.coins.coinEdit;

import com.belnolor.coins.features.coins.AppScreens;
import static com.belnolor.coins.features.coins.coinEdit.EditApp.idle;
import static com.belnolor.coins.features.coins.AppScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.belnolor.coins.base.R;
import com.canhub.cropper.CropImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** A coin photo picked in the gallery (or taken by a camera app), cropped and saved from the coin editor. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorActivityTest {

    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;
    private MediaStoreStandIn media;

    @Before
    public void start() throws Exception {
        server = AppScreens.startServer(folder.newFolder("server"));
        // "media" is the MediaStore authority, so the editor's image writes reach this provider,
        // where media.file() can look them up.
        media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // FileProvider keeps the folders of the first test's app; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible and read with a null
        // instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        AppScreens.firstStart();
    }

    @After
    public void stop() {
        // The server is stopped after each test, before the next test starts its own.
        AppScreens.stopServer(server);
    }

    /** An app on the device that answers the intent. */
    private static void install(Intent intent, String pkg) {
        // Without a matching ResolveInfo, the shadow package manager resolves the intent to no app
        // at all.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** The coin editor of coin 5111-0001: tap the obverse, confirm, choose "file"; the editor's intent. */
    private static Intent editorIntentFromCoinEditor() {
        Intent edit = new Intent().putExtra("cNomerViewmd", "5111-0001").putExtra("mCatalog", "1").putExtra("CaseId", "cat");
        DetailActivityEdit editor = Robolectric.buildActivity(DetailActivityEdit.class, edit).setup().get();
        idle();
        // Taps the obverse image, confirms the first dialog, then picks item 0 of the source list.
        editor.findViewById(R.id.imageAvers).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        Shadows.shadowOf(sources).performItemClick(0);
        idle();
        // The activity the editor started, which pick() then launches as ImageEditorActivity.
        return Shadows.shadowOf(editor).getNextStartedActivity();
    }

    private static void photo(OutputStream out) throws Exception {
        // A blank 1600 by 1000 picture, wider than tall, so the square crop and the scaling both
        // show in the saved size. Closing the stream completes the write.
        ImageIO.write(new BufferedImage(1600, 1000, BufferedImage.TYPE_INT_RGB), "png", out);
        out.close();
    }

    /** Opens the photo editor as the coin editor does and answers its source chooser with the given result. */
    private ImageEditorActivity pick(int resultCode, Intent data) {
        ImageEditorActivity activity = Robolectric.buildActivity(ImageEditorActivity.class, editorIntentFromCoinEditor()).setup().get();
        // On start, the editor launches a chooser for a result.
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Shadows.shadowOf(activity).receiveResult(chooser.intent, resultCode, data);
        return activity;
    }

    private File saveCrop(ImageEditorActivity activity) throws Exception {
        CropImageView crop = activity.findViewById(R.id.cropImageView);
        // The crop view loads the image asynchronously, so saving waits until it reports a
        // non-empty image rectangle.
        idleUntil(() -> crop.getWholeImageRect() != null && !crop.getWholeImageRect().isEmpty());
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_save);
        idle();
        // Finishing shows that the save went through.
        assertTrue(activity.isFinishing());
        // Returns null when nothing was stored under this name.
        return media.file("i51110001ra.jpg");
    }

    @Test
    public void aGalleryPhotoIsCroppedToASquareAndSavedAsTheCoinsObverse() throws Exception {
        install(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "gallery.app");
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        photo(new FileOutputStream(picked));
        ImageEditorActivity activity = pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        BufferedImage saved = ImageIO.read(saveCrop(activity));
        // The 1600 by 1000 input comes back as 600 by 600: a square crop scaled to 600.
        assertEquals(600, saved.getWidth());
        assertEquals(600, saved.getHeight());
    }

    @Test
    public void aCameraAppWritesThePhotoToTheFileTheEditorGaveIt() throws Exception {
        install(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "camera.app");
        ImageEditorActivity activity = Robolectric.buildActivity(ImageEditorActivity.class, editorIntentFromCoinEditor()).setup().get();
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // The chooser carries the camera intent in EXTRA_INTENT, and that intent's EXTRA_OUTPUT is
        // the Uri the editor prepared.
        Intent camera = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test acts as the camera app and writes the photo to that Uri before the result
        // arrives.
        photo(activity.getContentResolver().openOutputStream(output));
        // The result carries no data, because the photo is already in the output file.
        Shadows.shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);

        assertEquals(600, ImageIO.read(saveCrop(activity)).getWidth());
    }

    @Test
    public void aCancelledPickLeavesNothingToSave() throws Exception {
        install(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "gallery.app");
        ImageEditorActivity activity = pick(Activity.RESULT_CANCELED, null);
        idle();
        // Save is tapped with no picture loaded.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_save);
        idle();
        // No file is written, and the editor stays open.
        assertNull(media.file("i51110001ra.jpg"));
        assertTrue(!activity.isFinishing());
    }
}
