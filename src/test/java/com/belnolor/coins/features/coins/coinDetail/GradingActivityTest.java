/*
 * Drives the grading screen in Robolectric, starting from the coin screen that launches it, with
 * the DetailScreens rule supplying the stub backend and the coin screen. Each test calls
 * AppScreens.firstStart and opens a coin through the rule before openGrading presses the coin
 * screen's button and builds the grading activity from the intent that was started. The notes
 * helper reads mycoinsprim and the shared copies helper reads mycoins, so assertions check what
 * the screens wrote to the local database. The tests cover counting graded copies with a price and
 * note, renaming the grades of a user's own catalogue through the grading editor, and a mint total
 * that does not match, which hands the coin to the search screen.
 */
package com.belnolor.coins.features.coins.coinDetail;

import com.belnolor.coins.features.coins.AppScreens;
import static com.belnolor.coins.features.coins.coinDetail.DetailScreens.copies;
import static com.belnolor.coins.features.coins.AppScreens.idleUntil;
import static com.belnolor.coins.features.coins.coinDetail.DetailScreens.ownCatalogue;
import static com.belnolor.coins.features.coins.coinDetail.DetailScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.databaseUpdate.CoinsEditHelper;
import com.belnolor.coins.data.CollectionHelper;
import com.belnolor.coins.features.coins.coinEdit.GradingEditActivity;
import com.belnolor.coins.features.coins.search.ListSearchActivity;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The grading screen as the coin screen's button opens it: counts per grade, price and note, the catalogue's own grade names. */
@RunWith(RobolectricTestRunner.class)
public class GradingActivityTest {

    /**
     * The rule gives each test a fresh stub backend in its own temporary folder and removes both
     * afterwards.
     */
    @Rule public DetailScreens app = new DetailScreens();

    /**
     * Robolectric records a started activity instead of launching it, so the grading activity is
     * built from the recorded intent and receives whatever extras the coin screen put in it.
     */
    private static GradingActivity openGrading(DetailActivity detail) {
        detail.findViewById(R.id.dtFAB).performClick();
        return Robolectric.buildActivity(GradingActivity.class, started(detail, GradingActivity.class)).setup().get();
    }

    /** The rows of mycoinsprim with yn as "mynomer prim1 prim2 prim3 prim4". */
    private static List<String> notes(String where, String arg) {
        List<String> rows = new ArrayList<>();
        // The selection has a single placeholder filled with arg, so callers pass either
        // "mynomerID = ?" with a coin id or "yn = ?" with a grading key. Ordering by _id keeps
        // rows in insertion order, which makes list comparisons stable.
        try (Cursor cursor = new MyFireDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query("mycoinsprim", new String[]{"mynomer", "prim1", "prim2", "prim3", "prim4"}, where, new String[]{arg}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                // A NULL column comes back as null and concatenates to the text "null", which the
                // expected strings rely on, for example "5111-0001 null null Gift 150".
                rows.add(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2) + " "
                        + cursor.getString(3) + " " + cursor.getString(4));
            }
        }
        return rows;
    }

    @Test
    public void gradedCopiesPriceAndNoteAreKeptAndShownOnTheCoinScreen() throws Exception {
        AppScreens.firstStart();
        ActivityController<DetailActivity> detail = app.openCoin("1", "5111-0001");
        GradingActivity grading = openGrading(detail.get());

        // The assertion after this click shows the mint's add button reveals that mint's UNC row,
        // which must be visible before its plus and minus buttons are used.
        grading.findViewById(R.id.Add_MMD).performClick();
        assertEquals(View.VISIBLE, grading.findViewById(R.id.tableRow_UNC_MMD).getVisibility());
        // Two plus clicks and one minus give 0 + 1 + 1 - 1 = 1. The count is checked in mycoins
        // while the screen is still open, so each click is expected to write at once.
        grading.findViewById(R.id.plusbutton_UNC_MMD).performClick();
        grading.findViewById(R.id.plusbutton_UNC_MMD).performClick();
        grading.findViewById(R.id.minusbutton_UNC_MMD).performClick();
        assertEquals(List.of("ММД/UNC=1"), copies("5111-0001"));
        assertEquals("1", ((TextView) grading.findViewById(R.id.kolvo_UNC_MMD)).getText().toString());
        // The grade counter and the mint's total both read 1, so the mint total is expected to
        // follow its grade rows.
        assertEquals("1", ((TextView) grading.findViewById(R.id.kolvo_MMD)).getText().toString());

        ((EditText) grading.findViewById(R.id.price_edit)).setText("150");
        // Price and note are each saved by their own button. Both land in one mycoinsprim row for
        // the coin, the note in prim3 and the price in prim4, with prim1 and prim2 left null.
        grading.findViewById(R.id.button_Price).performClick();
        ((EditText) grading.findViewById(R.id.prim_edit)).setText("Gift");
        grading.findViewById(R.id.button_Prim).performClick();
        assertEquals(List.of("5111-0001 null null Gift 150"), notes("mynomerID = ?", "5111-0001"));

        // Back is expected to finish the grading screen. Pausing and resuming the coin screen
        // mimics the user returning to it, after which it must show the new price, note and count.
        grading.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(grading.isFinishing());
        detail.pause().resume();
        TextView price = detail.get().findViewById(R.id.priceView);
        // The price text is awaited rather than read at once because it appears after background
        // work. It is built from the app's string resources, as "<price label>: 150 <currency
        // label>".
        idleUntil(() -> price.getText().toString().equals(grading.getString(R.string.price) + ": 150 " + grading.getString(R.string.rub)));
        assertEquals(grading.getString(R.string.note) + ": Gift", ((TextView) detail.get().findViewById(R.id.noteView)).getText().toString());
        assertEquals("1", ((TextView) detail.get().findViewById(R.id.kolvoView)).getText().toString());
    }

    @Test
    public void anOwnCatalogueNamesItsGradesAndAnEmptyNameRemovesOne() throws Exception {
        AppScreens.firstStart();
        Context context = RuntimeEnvironment.getApplication();
        // The id is generated when the catalogue is created, so it is read back and then used both
        // as the coin's ynall and as the catalog extra.
        String mine = ownCatalogue("Мои жетоны");
        CoinsDetail token = new CoinsDetail();
        token.setNomer("mt-1");
        token.setNomerID("mt-1");
        token.setName("Жетон метро");
        token.setYnall(mine);
        // The token is written through both helpers before the coin screen opens it. Its number
        // doubles as its id.
        CoinsEditHelper.saveCoin(token, context);
        CoinsEditHelper.saveCoinFull(token, context);

        DetailActivity detail = app.openCoin(mine, "mt-1").get();
        GradingActivity grading = openGrading(detail);
        // For a catalogue of the user's own, the grading screen shows the edit button that leads
        // to the grading editor.
        assertEquals(View.VISIBLE, grading.findViewById(R.id.edit_grading).getVisibility());
        grading.findViewById(R.id.edit_grading).performClick();
        Intent intent = started(grading, GradingEditActivity.class);
        assertEquals(mine, intent.getStringExtra("catalog"));

        ActivityController<GradingEditActivity> editor = Robolectric.buildActivity(GradingEditActivity.class, intent).setup();
        ((EditText) editor.get().findViewById(R.id.PF1_MMD_c)).setText("CC");
        ((EditText) editor.get().findViewById(R.id.PF1_MMD_coins)).setText("Coin card");
        ((EditText) editor.get().findViewById(R.id.UNC_MMD_c)).setText("UNC");
        ((EditText) editor.get().findViewById(R.id.UNC_MMD_coins)).setText("Mint");
        // Saving from the options menu finishes the editor and writes one mycoinsprim row per
        // filled grade, keyed by yn = "grading" + catalogue id. Each row holds the grade code in
        // mynomer, the long name in prim1 and the short name in prim2; PF1 with "CC" and "Coin
        // card" becomes "PF1 Coin card CC null null".
        Shadows.shadowOf(editor.get()).clickMenuItem(R.id.action_save);
        assertTrue(editor.get().isFinishing());
        assertEquals(List.of("PF1 Coin card CC null null", "UNC Mint UNC null null"), notes("yn = ?", "grading" + mine));

        // Reopening the grading screen picks up the saved names. A plus click on the renamed PF1
        // row records one copy under that grade.
        GradingActivity again = openGrading(detail);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tableRow_PF1_MMD).getVisibility());
        assertEquals("CC", ((TextView) again.findViewById(R.id.PF1_MMD_c)).getText().toString());
        assertEquals("Coin card", ((TextView) again.findViewById(R.id.PF1_MMD_coins)).getText().toString());
        again.findViewById(R.id.plusbutton_PF1_MMD).performClick();
        assertEquals(List.of("ММД/PF1=1"), copies("mt-1"));

        // A second editor built from the same intent loads the stored names. Clearing the UNC long
        // name and saving is expected to delete that grade's row while PF1 stays.
        ActivityController<GradingEditActivity> second = Robolectric.buildActivity(GradingEditActivity.class, intent).setup();
        assertEquals("Mint", ((EditText) second.get().findViewById(R.id.UNC_MMD_coins)).getText().toString());
        ((EditText) second.get().findViewById(R.id.UNC_MMD_coins)).setText("");
        Shadows.shadowOf(second.get()).clickMenuItem(R.id.action_save);
        assertEquals(List.of("PF1 Coin card CC null null"), notes("yn = ?", "grading" + mine));
    }

    @Test
    public void aTotalThatTheMintsDoNotAddUpToSendsTheCoinToTheSearch() throws Exception {
        AppScreens.firstStart();
        Context context = RuntimeEnvironment.getApplication();
        String mine = ownCatalogue("Мои рубли");
        // Both coins share the number "mr-1", and their ids differ by mint suffix: "mr-1mmd" and
        // "mr-1spmd".
        for (String mint : new String[]{"mmd", "spmd"}) { // one coin struck at two mints
            CoinsDetail coin = new CoinsDetail();
            coin.setNomer("mr-1");
            coin.setNomerID("mr-1" + mint);
            coin.setName("Рубль");
            coin.setYnall(mine);
            CoinsEditHelper.saveCoin(coin, context);
            CoinsEditHelper.saveCoinFull(coin, context);
        }
        // Without prim1 the copy names no mint, so the count of 2 is not assigned to either mint.
        ContentValues graded = new ContentValues(); // a graded copy with no mint named
        graded.put("mynomer", "mr-1");
        graded.put("mynomerID", "mr-1mmd");
        graded.put("prim2", "UNC");
        graded.put("kolvo", "2");
        CollectionHelper.insertMyProvider(graded, context);

        // Opening grading for this coin is expected to start the search screen at once, with
        // caller "mSearch" + number ("mSearchmr-1"), and to set the boolean preference "md" +
        // catalogue id to true.
        GradingActivity grading = openGrading(app.openCoin(mine, "mr-1mmd").get());
        assertEquals("mSearchmr-1", started(grading, ListSearchActivity.class).getStringExtra("caller"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("md" + mine, false));
    }
}
