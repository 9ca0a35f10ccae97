/*
 * Drives the catalogue upload screen under Robolectric, using the test app and stub server set up
 * by AppTest. Each test signs in a fresh Firebase user as needed and signs out afterwards. Helpers
 * add coins flagged new, open the screen with the catalogue injected into its repository, and
 * press send and confirm. The results are read back from the server's SQLite files and from the
 * local dopinfo10 mark. The cases are an author sending to their own catalogue file, a user
 * without rights sending drafts, a signed-out user, an editor with no changes, and the coin
 * editor's publish prompt.
 */
package com.belnolor.coins.features.coins.coinEdit;

import com.belnolor.coins.features.coins.AppTest;
import static com.belnolor.coins.features.coins.coinEdit.EditApp.idle;
import static com.belnolor.coins.features.coins.AppScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.CatalogHelper;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.databaseUpdate.CoinsEditHelper;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** A catalogue's new and edited coins sent to the server by those who may, as drafts by everyone else. */
@RunWith(RobolectricTestRunner.class)
public class UploadCatalogActivityTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    private static String signIn() {
        // Each sign-up uses an email built from nanoTime, so every call creates a distinct
        // account. The uid is read at once, without waiting on the task the create call returns.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("up" + System.nanoTime() + "@example.com", "secret1");
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** A coin added to the catalogue, marked new as the coin editor marks it. */
    private void addCoin(String catalogId, String nomerID, String name) {
        CoinsDetail coin = new CoinsDetail();
        coin.setNomerID(nomerID);
        coin.setNomer(nomerID);
        coin.setName(name);
        coin.setYnall(catalogId);
        coin.setData("2020");
        // The "new" flag is what marks the coin as a change to send. After sending, the tests
        // expect the local mark in dopinfo10 to be cleared to an empty string.
        coin.setModFlag("new");
        // The coin is saved through both helpers, saveCoin and then saveCoinFull, as the test sets
        // it up.
        CoinsEditHelper.saveCoin(coin, context);
        CoinsEditHelper.saveCoinFull(coin, context);
    }

    /** The screen opened from the coin list, where the catalogue is the open one. */
    private static UploadCatalogActivity open(Catalog catalog) {
        Intent intent = new Intent().putExtra("catalog", catalog.getCatid()).putExtra("catalogName", catalog.getCatalog());
        ActivityController<UploadCatalogActivity> controller = Robolectric.buildActivity(UploadCatalogActivity.class, intent);
        UploadCatalogActivity activity = controller.get();
        // The context-available listener runs before onCreate while setup() proceeds. That ensures
        // coinsRepository already holds the catalogue when the screen first reads it.
        activity.addOnContextAvailableListener(c -> activity.coinsRepository.setCurrentCatalog(catalog));
        controller.setup();
        idle();
        return activity;
    }

    private static String send(UploadCatalogActivity activity) throws Exception {
        Button button = activity.findViewById(R.id.button);
        // Fails at once if sending is disabled, rather than waiting out idleUntil on a log that
        // will never change.
        assertTrue(button.isEnabled());
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView log = activity.findViewById(R.id.textView);
        // Waits until the log begins with "Готово". The button label is read only after that, so
        // callers can compare it with the finished-state strings.
        idleUntil(() -> log.getText().toString().startsWith("Готово"));
        return button.getText().toString();
    }

    private String serverCoins(String file) {
        // Opens a server-side database file read-only under the stub server's root. Each row
        // becomes "nomerID name ynall;", for example "u77-1 Жетон метро user77;". The result is an
        // empty string when the table has no rows.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(server.root().toFile(), file).getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT nomerID, name, ynall FROM coins", null)) {
            StringBuilder out = new StringBuilder();
            while (c.moveToNext()) out.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2)).append(';');
            return out.toString();
        }
    }

    private String localMark(String nomerID) {
        try (Cursor c = new MyFireDatabase(context).getReadableDatabase().rawQuery("SELECT dopinfo10 FROM coins WHERE nomerID = ?", new String[]{nomerID})) {
            // Returns null when the coin has no local row, which keeps it apart from the cleared
            // mark, an empty string.
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    @Test
    public void theAuthorSendsTheNewCoinsOfTheirCatalogueToTheServer() throws Exception {
        Catalog own = new Catalog();
        own.setCatid("user77");
        own.setCatalog("Жетоны");
        // Making the signed-in user the catalogue's author is what the test expects to produce the
        // sentButton1 label, not the draft label.
        own.setAuthorUid(signIn());
        CoinsEditHelper.insertOrUpdateOneCatalog(own, context);
        addCoin("user77", "u77-1", "Жетон метро");

        UploadCatalogActivity activity = open(CatalogHelper.getCatalog("user77", context));
        assertEquals(activity.getString(R.string.sentButton1), ((Button) activity.findViewById(R.id.button)).getText().toString());
        assertEquals(activity.getString(R.string.done), send(activity));
        // The coin is written to a server file named after the catalogue id,
        // userCatalog/cataloguser77.db, keeping its own ynall.
        assertEquals("u77-1 Жетон метро user77;", serverCoins("userCatalog/cataloguser77.db"));
        assertEquals("", localMark("u77-1"));

        // Once sending is done, the same button finishes the screen instead of sending again.
        activity.findViewById(R.id.button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutRightsTheChangesGoToTheServerAsDrafts() throws Exception {
        signIn();
        // Catalogue "1" belongs to no signed-in author, so the coin goes to db/coinsdraft1.db, and
        // its ynall is expected to read "draft1" there.
        addCoin("1", "5111-0099", "Байкал");
        UploadCatalogActivity activity = open(CatalogHelper.getCatalog("1", context));
        assertEquals(activity.getString(R.string.sentDraft), ((Button) activity.findViewById(R.id.button)).getText().toString());
        send(activity);
        assertEquals("5111-0099 Байкал draft1;", serverCoins("db/coinsdraft1.db"));
        assertEquals("", localMark("5111-0099"));
    }

    @Test
    public void signedOutNothingCanBeSent() {
        addCoin("1", "5111-0099", "Байкал");
        UploadCatalogActivity activity = open(CatalogHelper.getCatalog("1", context));
        assertFalse(activity.findViewById(R.id.button).isEnabled());
        assertEquals(activity.getString(R.string.need_login), ((TextView) activity.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void anEditorWithNoChangedCoinsHasNothingToSend() {
        String uid = signIn();
        // Writing the user's uid under FireCatalog/editor/2 is expected to grant editor rights on
        // catalogue 2. With no coins marked new, the button stays disabled and the log starts with
        // no_coins_update.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("FireCatalog/editor/2/" + uid + "/uid").setValue(uid);
        UploadCatalogActivity activity = open(CatalogHelper.getCatalog("2", context));
        assertFalse(activity.findViewById(R.id.button).isEnabled());
        assertTrue(((TextView) activity.findViewById(R.id.textView)).getText().toString().startsWith(activity.getString(R.string.no_coins_update)));
    }

    @Test
    public void theCoinEditorOffersToPublishASavedCoinAndSendsItAsADraft() throws Exception {
        Intent intent = new Intent().putExtra("cNomerViewmd", "0").putExtra("mCatalog", "1").putExtra("CaseId", "cat");
        DetailActivityEdit editor = Robolectric.buildActivity(DetailActivityEdit.class, intent).setup().get();
        idle();
        String[] fields = {"Байкал", "Природа", "10 рублей", "2008"};
        int[] ids = {R.id.cName, R.id.cSeria, R.id.cNominalView, R.id.cDataView};
        // The texts and view ids are paired by index: name, series, nominal, then year.
        for (int i = 0; i < ids.length; i++) ((TextView) editor.findViewById(ids[i])).setText(fields[i]);
        // Saving with Button3 is expected to reveal the publish prompt card.
        editor.findViewById(R.id.Button3).performClick();
        idle();
        View prompt = editor.findViewById(R.id.card_publish_prompt);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        editor.findViewById(R.id.btn_publish).performClick();
        // The prompt hides once publishing finishes. The saved coin is expected as the last row of
        // the draft file, with ynall set to draft1.
        idleUntil(() -> prompt.getVisibility() == View.GONE);
        assertTrue(serverCoins("db/coinsdraft1.db").endsWith("Байкал draft1;"));
    }
}
