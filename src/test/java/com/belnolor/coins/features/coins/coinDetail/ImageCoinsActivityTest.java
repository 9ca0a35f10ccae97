/*
 * Exercises the coin photo screen in Robolectric, reached by tapping the coin screen's picture,
 * against the stub backend from DetailScreens. The backend's root folder acts as the image host,
 * and the local Realtime Database replacement is read back through value. openPhotos opens a coin
 * and builds the photo screen from the recorded intent; reverse returns the first pager page,
 * photoMenu drives that page's popup menu, and cropPicked carries a file picked in a gallery into
 * the cropper. Tests write JPEGs into the host folder, app storage or external storage before the
 * screen opens, so the screen finds them when it loads. The cases cover loading from the host,
 * complaints that remove a photo, uploading an own photo, setting a photo from an address, the
 * obverse's uploader, leaving during a download, and cropping, resetting or cancelling a picked
 * picture.
 */
package com.belnolor.coins.features.coins.coinDetail;

import com.belnolor.coins.features.coins.AppScreens;
import static com.belnolor.coins.features.coins.AppScreens.idleUntil;
import static com.belnolor.coins.features.coins.coinDetail.DetailScreens.started;
import static com.belnolor.coins.features.coins.coinDetail.DetailScreens.value;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.data.remote.NetworkClient;
import com.belnolor.coins.databaseUpdate.CoinsEditHelper;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.features.coins.coinEdit.ImageEditorActivity;
import com.belnolor.coins.features.coins.coinEdit.MediaStoreStandIn;
import com.canhub.cropper.CropImageView;
import com.google.firebase.database.FirebaseDatabase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The coin's photos as the coin screen's picture opens them: loaded from the image host, voted on, uploaded, set from an address. */
@RunWith(RobolectricTestRunner.class)
public class ImageCoinsActivityTest {

    /**
     * The rule gives each test its own stub backend and root folder, so files written for one test
     * are gone in the next.
     */
    @Rule public DetailScreens app = new DetailScreens();
    /**
     * The application context gives access to preferences, app storage and the cache folder, which
     * the tests seed and inspect.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Writes a JPEG of the given size. */
    private static void jpeg(File file, int width, int height) throws Exception {
        // The parent folders are created first because ImageIO writes only into an existing
        // folder. The image is black, so only its width and height carry meaning for the
        // assertions.
        Files.createDirectories(file.getParentFile().toPath());
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    /** The photo screen, opened by the coin screen's picture, once its first page (the reverse) is there. */
    private ImageCoinsActivity openPhotos(String catalog, String nomerId) throws Exception {
        DetailActivity detail = app.openCoin(catalog, nomerId).get();
        // Robolectric only records the start, so the photo screen is built from the recorded
        // intent. imageViewFull is then awaited because the pager creates its first page after
        // setup.
        detail.findViewById(R.id.imageView).performClick();
        ImageCoinsActivity photos = Robolectric.buildActivity(ImageCoinsActivity.class, started(detail, ImageCoinsActivity.class)).setup().get();
        idleUntil(() -> photos.findViewById(R.id.imageViewFull) != null);
        return photos;
    }

    private static View reverse(ImageCoinsActivity photos) {
        // The reverse page is taken to be the first fragment the pager has added.
        return photos.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static AlertDialog dialog() {
        // Any dialog the screen shows is read through this; the cast expects the AndroidX
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theReverseComesFromTheImageHost() throws Exception {
        // A 40x10 picture is placed where the test expects the screen to fetch coin 5111-0001's
        // reverse from the host.
        jpeg(app.server.root().resolve("revers/i51110001r.jpg").toFile(), 40, 10);
        AppScreens.firstStart();
        ImageView image = reverse(openPhotos("1", "5111-0001")).findViewById(R.id.imageViewFull);
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        // The host's 4:1 picture, fitted to the view.
        assertEquals(4 * image.getDrawable().getIntrinsicHeight(), image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void votesBelowMinusThreeRemoveAnUploadedPhoto() throws Exception {
        // The stored user id "voter3" is the key under which this user's vote is expected to
        // appear.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("mUid", "voter3").commit();
        // The uploaded photo and its thumbnail both live under firebase-storage in app files, and
        // both must disappear once the photo is removed.
        File stored = new File(context.getFilesDir(), "firebase-storage/revers/i51110002r.jpg");
        File thumbnail = new File(context.getFilesDir(), "firebase-storage/min/i51110002r.jpg");
        jpeg(stored, 8, 8);
        jpeg(thumbnail, 4, 4);
        // The record's key uses a space where the file name has a dot, since Realtime Database
        // keys cannot contain dots.
        String node = "FireCoins/files/revers/i51110002r jpg";
        FirebaseDatabase.getInstance().getReference(node).setValue(new ChatMessageExchange("", "", "", "", "Uploader", "up1",
                "revers/i51110002r.jpg", "", "1", 0, 0));
        // The earlier votes sum to -1 + -2 = -3, so no photo is removed before this user
        // complains.
        FirebaseDatabase.getInstance().getReference(node + "/vote").setValue(Map.of("up8", -1, "up9", -2));
        AppScreens.firstStart();

        View page = reverse(openPhotos("1", "5111-0002"));
        TextView uploader = page.findViewById(R.id.textView7);
        View complain = page.findViewById(R.id.error_button);
        idleUntil(() -> complain.getVisibility() == View.VISIBLE);
        assertEquals("Загрузил: Uploader", uploader.getText().toString());

        complain.performClick();
        idleUntil(() -> dialog() != null && dialog().isShowing());
        // A user who is neither admin nor author gets two complaint items; item 1 is the second of
        // them.
        assertEquals(2, dialog().getListView().getAdapter().getCount()); // neither admin nor author: two complaints
        Shadows.shadowOf(dialog().getListView()).performItemClick(1); // "wrong coin"
        // Removal happens in the background, so the deletion of the stored file is awaited. The
        // complaint is recorded as a vote of -100, which the database returns as a Long.
        idleUntil(() -> !stored.exists());
        assertFalse(thumbnail.exists());
        assertEquals(-100L, value(node + "/vote/voter3"));
        // The uploader label is cleared once the photo is gone.
        idleUntil(() -> uploader.getText().toString().isEmpty());
    }

    @Test
    public void anOwnPhotoOfACoinTheHostLacksIsUploadedAndTheLocalCopyDropped() throws Exception {
        // "owner5" becomes the upload record's uid, as checked at the end.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("mUid", "owner5").commit();
        AppScreens.firstStart();
        // A catalogue downloaded from the server and a coin the user added to it, with a photo of their own.
        Catalog redBook = new Catalog();
        redBook.setCatid("101");
        redBook.setCatalog("Красная книга");
        CoinsEditHelper.insertOrUpdateOneCatalog(redBook, context);
        CoinsDetail sable = new CoinsDetail();
        sable.setNomer("101-0100");
        sable.setNomerID("101-0100");
        sable.setName("Соболь");
        sable.setYnall("101");
        // The image name comes from getImg, so the screen looks for the same name the helper
        // derives.
        sable.setImg(CoinsEditHelper.getImg(sable));
        CoinsEditHelper.saveCoin(sable, context);
        CoinsEditHelper.saveCoinFull(sable, context);
        // The user's own photo is placed in external storage as coins/myjpg/<id>.jpg, a 300x300
        // square.
        File own = new File(Environment.getExternalStorageDirectory(), "coins/myjpg/101-0100.jpg");
        jpeg(own, 300, 300);

        View page = reverse(openPhotos("101", "101-0100"));
        TextView upload = page.findViewById(R.id.upload_button);
        // The upload button is awaited because the screen decides whether to show it only after
        // loading the page.
        idleUntil(() -> upload.getVisibility() == View.VISIBLE);
        upload.performClick();
        // The button text changes to the "done" string when the upload finishes. The full photo is
        // then on the host under revers, while the thumbnail under min is awaited separately
        // because it arrives later.
        idleUntil(() -> upload.getText().toString().equals(context.getString(R.string.done)));
        assertTrue(Files.isRegularFile(app.server.root().resolve("revers/101-0100.jpg")));
        idleUntil(() -> Files.isRegularFile(app.server.root().resolve("min/101-0100.jpg")));
        // The record key is again the uploaded path with its dot turned into a space.
        assertEquals("revers/101-0100.jpg", ((Map<?, ?>) value("FireCoins/files/revers/101-0100 jpg")).get("photoUrl"));
        assertEquals("owner5", ((Map<?, ?>) value("FireCoins/files/revers/101-0100 jpg")).get("uid"));
        // After the upload the local copy in external storage is deleted.
        assertFalse(own.exists());
    }

    @Test
    public void aPhotoSetFromAnAddressGoesToTheCropperAndOtherAddressesAreRefused() throws Exception {
        File web = app.server.root().resolve("img/web.jpg").toFile();
        jpeg(web, 30, 20);
        AppScreens.firstStart();
        ImageCoinsActivity photos = openPhotos("3", "5311-0001");
        View page = reverse(photos);

        // The ftp address is expected to be refused. The https address points at img/web.jpg,
        // which the test expects to be served from the stub host's folder.
        for (String address : new String[]{"ftp://example.org/a.jpg", "https://static.collection.example/img/web.jpg"}) {
            page.findViewById(R.id.foto_button).performClick();
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.url_photo_button, 0);
            idleUntil(() -> dialog() != null && dialog().isShowing());
            // type reports whether it found a field in the dialog to type the address into.
            assertTrue(AppScreens.type(dialog().getWindow().getDecorView(), address));
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleUntil(() -> !dialog().isShowing());
        }
        // The download runs in the background, so the test waits until the screen has started
        // something.
        idleUntil(() -> Shadows.shadowOf(photos).peekNextStartedActivity() != null);
        // The latest toast is the one shown for the refused ftp address.
        assertEquals("Неверный url", ShadowToast.getTextOfLatestToast());
        Intent cropper = started(photos, ImageEditorActivity.class);
        // The downloaded picture is copied into the cache folder under the coin's id. The cropper
        // receives the copy's file URI as cImg and the coin id as cNomerViewmd, and the copy's
        // bytes must match the host's file.
        File copy = new File(context.getCacheDir(), "5311-0001");
        assertEquals(Uri.fromFile(copy).toString(), cropper.getStringExtra("cImg"));
        assertEquals("5311-0001", cropper.getStringExtra("cNomerViewmd"));
        assertArrayEquals(Files.readAllBytes(web.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void theObverseOfAUserCatalogueCoinShowsItsOwnUploader() throws Exception {
        AppScreens.firstStart();
        // The catalogue id "user7" also prefixes the coin's number and the upload paths.
        Catalog shared = new Catalog();
        shared.setCatid("user7");
        shared.setCatalog("Жетоны");
        CoinsEditHelper.insertOrUpdateOneCatalog(shared, context);
        CoinsDetail token = DetailScreens.ownCoin("user7-0001", "Жетон", "2001", "user7");
        token.setImg(CoinsEditHelper.getImg(token));
        CoinsEditHelper.saveCoin(token, context);
        CoinsEditHelper.saveCoinFull(token, context);
        // Each side's record as an upload of it stores it: under the uploaded file's name.
        FirebaseDatabase.getInstance().getReference("FireCoins/files/userCatalog/user7-0001 jpg").setValue(new ChatMessageExchange(
                "", "", "", "", "Reverse uploader", "up1", "userCatalog/user7-0001.jpg", "", "user7", 0, 0));
        // The obverse's record differs from the reverse's by the "a" before the extension.
        FirebaseDatabase.getInstance().getReference("FireCoins/files/userCatalog/user7-0001a jpg").setValue(new ChatMessageExchange(
                "", "", "", "", "Obverse uploader", "up2", "userCatalog/user7-0001a.jpg", "", "user7", 0, 0));

        ImageCoinsActivity photos = openPhotos("user7", "user7-0001");
        ((androidx.viewpager2.widget.ViewPager2) photos.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        idleUntil(() -> photos.getSupportFragmentManager().findFragmentByTag("f1") != null
                && photos.getSupportFragmentManager().findFragmentByTag("f1").getView() != null);
        TextView uploader = photos.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.textView7);
        // The uploader label is filled after the record is read, so it is awaited before the text
        // is compared.
        idleUntil(() -> !uploader.getText().toString().isEmpty());
        assertEquals("Загрузил: Obverse uploader", uploader.getText().toString());
    }

    @Test
    public void leavingWhileAPhotoAddressDownloadsOpensNothingAndDoesNotCrash() throws Exception {
        File web = app.server.root().resolve("img/web.jpg").toFile();
        jpeg(web, 30, 20);
        AppScreens.firstStart();
        DetailActivity detail = app.openCoin("3", "5311-0001").get();
        detail.findViewById(R.id.imageView).performClick();
        ActivityController<ImageCoinsActivity> screen = Robolectric.buildActivity(ImageCoinsActivity.class, started(detail, ImageCoinsActivity.class)).setup();
        ImageCoinsActivity photos = screen.get();
        idleUntil(() -> photos.findViewById(R.id.imageViewFull) != null);
        // A crash on a background thread would reach the default handler, not the test thread, so
        // it is captured here and the earlier handler is restored in the finally block.
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crash.set(error));
        try {
            // A call that OkHttp runs in place enters its dispatcher's lock first: held here, the download waits till the user has left.
            synchronized (NetworkClient.getClient().dispatcher()) {
                photoMenu(reverse(photos), R.id.url_photo_button);
                idleUntil(() -> dialog() != null && dialog().isShowing());
                assertTrue(AppScreens.type(dialog().getWindow().getDecorView(), "https://static.collection.example/img/web.jpg"));
                dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // The screen is destroyed while the lock is still held, so the download can only
                // go on after the user has left.
                screen.pause().stop().destroy();
            }
            File copy = new File(context.getCacheDir(), "5311-0001");
            // The download has finished when the cache copy reaches the host file's length;
            // waiting also ends early if something crashed.
            idleUntil(() -> crash.get() != null || copy.length() == web.length());
            Thread.sleep(500); // what follows the download: its check, then the result handed back
            // Tasks posted to the main thread run here, so any result handed back to the destroyed
            // screen is delivered before the asserts.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(crash.get());
        // No cropper or other screen may start once the user has left.
        assertNull(Shadows.shadowOf(photos).peekNextStartedActivity());
    }

    /** The photo screen's menu: the item of the reverse page's photo button. */
    private static void photoMenu(View page, int item) {
        page.findViewById(R.id.foto_button).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
    }

    /** "Change photo" on the reverse page, the picture file chosen in a gallery app, loaded into the cropper. */
    private ImageEditorActivity cropPicked(ImageCoinsActivity photos) throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache"); // FileProvider keeps an earlier test's folders
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "gallery.app";
        app.activityInfo.name = "gallery.app.Main";
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(gallery, app);
        // The picked picture is 900x700, which is not square.
        File picked = new File(context.getCacheDir(), "picked.jpg");
        jpeg(picked, 900, 700);

        photoMenu(reverse(photos), R.id.change_photo);
        ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class, started(photos, ImageEditorActivity.class)).setup().get();
        // The editor asks for a picture with a result, and the answer is delivered as the picked
        // file's URI.
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        Shadows.shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        CropImageView crop = editor.findViewById(R.id.cropImageView);
        // The cropper is ready once it reports a non-empty rectangle for the whole image.
        idleUntil(() -> crop.getWholeImageRect() != null && !crop.getWholeImageRect().isEmpty());
        return editor;
    }

    /**
     * The ratio check tolerates scaling: widthPerHeight 1 means square, 4 means the host's 4:1
     * picture.
     */
    private static boolean shows(ImageView image, int widthPerHeight) {
        return image.getDrawable() instanceof BitmapDrawable
                && image.getDrawable().getIntrinsicWidth() == widthPerHeight * image.getDrawable().getIntrinsicHeight();
    }

    /**
     * Reads dopinfo7 of the coin's row as a change marker, or null when the coin has no row.
     */
    private String coinChanged(String nomerId) {
        try (android.database.Cursor cursor = new MyFireDatabase(context).getReadableDatabase()
                .query("coins", new String[]{"dopinfo7"}, "nomerID = ?", new String[]{nomerId}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void aPickedPictureIsCroppedSavedShownForTheCoinAndDeleted() throws Exception {
        // The content provider is registered under the authority "media". Its file method returns
        // the saved picture, or null when there is none.
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        jpeg(app.server.root().resolve("revers/i51110001r.jpg").toFile(), 40, 10);
        AppScreens.firstStart();
        ImageEditorActivity editor = cropPicked(openPhotos("1", "5111-0001"));
        Shadows.shadowOf(editor).clickMenuItem(R.id.action_save);
        // The saved picture is expected to be 600 pixels wide.
        assertEquals(600, ImageIO.read(media.file("5111-0001.jpg")).getWidth());

        // The editor returns to the photo screen, which now shows the user's square photo instead of the host's.
        ImageCoinsActivity photos = Robolectric.buildActivity(ImageCoinsActivity.class, started(editor, ImageCoinsActivity.class)).setup().get();
        idleUntil(() -> photos.findViewById(R.id.imageViewFull) != null);
        ImageView image = reverse(photos).findViewById(R.id.imageViewFull);
        // The photo screen is expected to show the user's square picture, at ratio 1, in place of
        // the host's.
        idleUntil(() -> shows(image, 1));

        // Choosing "standard" is expected to delete the saved picture and bring back the host's
        // 4:1 reverse.
        photoMenu(reverse(photos), R.id.standart_button);
        assertNull(media.file("5111-0001.jpg"));
        idleUntil(() -> shows(image, 4));
    }

    @Test
    public void aCancelledCropChangesNothing() throws Exception {
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        AppScreens.firstStart();
        // The marker is read before cropping so the test can show that a cancelled crop leaves the
        // coin's row unchanged.
        String changed = coinChanged("5411-0002");
        ImageEditorActivity editor = cropPicked(openPhotos("4", "5411-0002"));
        // Back in the cropper returns to the photo screen without saving anything to media.
        editor.getOnBackPressedDispatcher().onBackPressed();
        started(editor, ImageCoinsActivity.class);
        assertNull(media.file("5411-0002.jpg"));
        assertEquals(changed, coinChanged("5411-0002"));
    }
}
