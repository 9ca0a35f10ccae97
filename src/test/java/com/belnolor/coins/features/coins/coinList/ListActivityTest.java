/*
 * Robolectric tests that open the built-in commemorative catalogue from a fresh first start
 * against a stub backend, then drive the coin list the way a user would and check the collection
 * tables, the coins table and the stored preferences. Each test starts from the list that the
 * setup opens. Helpers here tap a row's plus area, start the action mode, or fire one of its
 * items, and each then drains the main looper so the posted work is done before the next
 * assertion. The data checks go straight to SQL through the shared query helper, so the assertions
 * do not depend on what the screen shows.
 */
package com.belnolor.coins.features.coins.coinList;

import static com.belnolor.coins.features.coins.AppScreens.idleUntil;
import static com.belnolor.coins.features.coins.coinList.CoinListApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.CatalogHelper;
import com.belnolor.coins.data.CollectionHelper;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.databaseUpdate.CoinsEditHelper;
import com.belnolor.coins.features.coins.AppScreens;
import com.belnolor.coins.features.coins.MainActivity;
import com.belnolor.coins.features.coins.coinDetail.DetailActivity;
import com.belnolor.coins.features.coins.coinDetail.GradingActivity;
import com.belnolor.coins.viewModel.CoinsListViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The coin list of a built-in catalogue, opened from the home screen as the user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // tall enough to show every coin of the catalogues
public class ListActivityTest {

    /**
     * JUnit gives each test a new folder and deletes it afterwards, so the stub server never sees
     * the data of an earlier test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;
    private Intent intent;
    private ListActivity list;

    @Before
    public void openCatalogue() throws Exception {
        // Started before any screen is built, so the first start can fetch from it.
        server = AppScreens.startServer(folder.newFolder("server"));
        // The intent that tapping the catalogue's row on the home screen would start; tests reuse
        // it to reopen the list after changing the database.
        intent = tapRow(firstStart(), "Памятные монеты России");
        list = open(intent, "Гагарин");
    }

    @After
    public void stopServer() {
        AppScreens.stopServer(server);
    }

    /**
     * SQL sum over no rows gives NULL, so a null result means no copy of that coin is held at all,
     * not a count of zero.
     */
    private String count(String nomerId) {
        return query(list, "SELECT sum(kolvo) FROM mycoins WHERE mynomerID = ?", nomerId);
    }

    /** Waits until the list the screen shows holds the coin with this count of the collection. */
    private void awaitListed(String nomerId, String count) throws Exception {
        // Polls the repository behind the screen instead of the views, so it also works for rows
        // that are not laid out yet; the count is compared as the string the model stores.
        idleUntil(() -> list.getCoinsRepository().getCoinsList().stream()
                .anyMatch(c -> nomerId.equals(c.getNomerID()) && count.equals(c.getMyCoinCount())));
    }

    private void plusButton(String name) throws Exception {
        // The row may not be bound yet right after opening, so the click waits for it first.
        idleUntil(() -> row(list, name) != null);
        row(list, name).findViewById(R.id.LinearLayout_itemint).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A long press on a row starts the action mode with that row selected.
     */
    private void startActionMode(String name) {
        row(list, name).performLongClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private void action(int item) {
        actionMode(list).performIdentifierAction(item, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCatalogueListsItsCoinsAndPlusAddsOneToTheCollection() throws Exception {
        assertEquals("Памятные монеты России", list.getTitle().toString());
        assertEquals(View.GONE, list.findViewById(R.id.myFAB).getVisibility()); // nothing to add to a built-in catalogue
        awaitNames(list, "Города воинской славы", "Гагарин");
        plusButton("Гагарин");
        assertEquals("1", count("5111-0001"));
        assertNull(count("5111-0002"));
    }

    /** In a catalogue of 599 coins the end of the list shows the last coin. */
    @Test
    public void theEndOfAListOf599CoinsShowsTheLastCoin() throws Exception {
        // The recursive CTE yields i = 1..597, and the cross join with the single row 5111-0001
        // copies that coin's fields into 597 new coins; with the catalogue's 2 coins this makes
        // 599.
        new MyFireDatabase(list).getWritableDatabase().execSQL("INSERT INTO coins (nomerID, nomer, name, god, seriyagrup, ynall, "
                + "nominal, himmassa, md, dopinfo3, metal, massa, diametr, tolchina, dopinfo6, dopinfo8, dopinfo11) WITH RECURSIVE n(i) AS "
                + "(SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 597) SELECT 'x-' || i, 'x-' || i, 'Монета ' || i, god, seriyagrup, "
                + "ynall, nominal, himmassa, md, dopinfo3, metal, massa, diametr, tolchina, dopinfo6, dopinfo8, dopinfo11 FROM n, coins "
                + "WHERE nomerID = '5111-0001'"); // 597 more coins
        // A new screen is opened because the one from setup has already read the shorter list.
        ListActivity full = open(intent, "Гагарин");
        RecyclerView rows = full.findViewById(R.id.my_recycler_view);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        // Index 598 is the last of 599 rows (0..598), the same position that was scrolled to.
        String last = full.getCoinsRepository().getCoinsList().get(598).getName();
        idleUntil(() -> names(full).contains(last));
    }

    @Test
    public void plusOnAnOwnedCoinOpensDialogAddWhichCountsUpAndDown() throws Exception {
        plusButton("Гагарин");
        // The second tap has to find the coin already owned, so the first add must reach the list
        // before it; otherwise the second tap would add again instead of opening the dialog.
        awaitListed("5111-0001", "1");
        plusButton("Гагарин");
        DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("dlg1");
        // Each plus adds one copy: 1 after the first tap on the row, then 2, then 3; minus takes
        // it back to 2.
        dialog.requireView().findViewById(R.id.plusbutton).performClick();
        dialog.requireView().findViewById(R.id.plusbutton).performClick();
        assertEquals("3", count("5111-0001"));
        dialog.requireView().findViewById(R.id.minusbutton).performClick();
        assertEquals("2", count("5111-0001"));
    }

    @Test
    public void minusInDialogAddOpensGradingWhenOnlyGradedCopiesAreHeld() throws Exception {
        // A single copy with a grade in prim2, written straight into the collection.
        ContentValues graded = new ContentValues();
        graded.put("mynomerID", "5111-0001");
        graded.put("mynomer", "5111-0001");
        graded.put("kolvo", 1);
        graded.put("prim2", "VF");
        CollectionHelper.insertMyProvider(graded, list);
        // Reopened so the list reads the graded copy.
        list = open(intent, "Гагарин");
        awaitListed("5111-0001", "1");
        plusButton("Гагарин");
        DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("dlg1");
        // With only a graded copy held, minus starts the grading screen for that coin and does not
        // remove anything, so the count stays 1.
        dialog.requireView().findViewById(R.id.minusbutton).performClick();
        Intent grading = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(GradingActivity.class.getName(), grading.getComponent().getClassName());
        assertEquals("5111-0001", grading.getStringExtra("nomcoin2"));
        assertEquals("1", count("5111-0001"));
    }

    @Test
    public void actionModeAddsAndTakesOneFromEachSelectedCoin() throws Exception {
        // After item1 and then item3, both coins of the catalogue hold one copy; item4 in a new
        // action mode started on Города takes 5111-0002 back to none while 5111-0001 keeps its
        // copy.
        startActionMode("Гагарин");
        action(R.id.item1);
        action(R.id.item3);
        assertEquals("1", count("5111-0001"));
        assertEquals("1", count("5111-0002"));
        startActionMode("Города");
        action(R.id.item4);
        assertNull(count("5111-0002"));
        assertEquals("1", count("5111-0001"));
    }

    @Test
    public void actionModeHidesTheSelectedCoin() throws Exception {
        startActionMode("Гагарин");
        action(R.id.item2);
        // Hiding writes "1" to dopinfo11 of the coin, and the list then shows only the other coin.
        assertEquals("1", query(list, "SELECT dopinfo11 FROM coins WHERE nomerID = ?", "5111-0001"));
        awaitNames(list, "Города воинской славы");
    }

    @Test
    public void actionModePutsTheSelectedCoinIntoANewAlbum() throws Exception {
        startActionMode("Гагарин");
        action(R.id.item5);
        pick(0); // the only entry: a new album
        ((android.widget.EditText) ShadowDialog.getLatestDialog().getWindow().getDecorView().findFocus()).setText("Космос");
        press(DialogInterface.BUTTON_POSITIVE);
        // The new album is looked up by the typed name, and its id is then used to read which
        // coins were tagged into it.
        String album = query(list, "SELECT catid FROM catalog WHERE catalog = ?", "Космос");
        assertEquals("5111-0001", query(list, "SELECT group_concat(nomerIDtag) FROM coinstag WHERE ynalltag = ?", album));
    }

    /** After a coin of an album was opened and left, the add-tag action still takes it out of that album. */
    @Test
    public void theAlbumStillTakesOutItsCoinAfterOneWasOpened() throws Exception {
        // Runs the previous test first, so an album "Космос" holding Гагарин exists.
        actionModePutsTheSelectedCoinIntoANewAlbum();
        Intent albumIntent = tapRow(Robolectric.buildActivity(MainActivity.class).setup().get(), "Космос");
        ActivityController<ListActivity> album = Robolectric.buildActivity(ListActivity.class, albumIntent).setup();
        list = album.get();
        idleUntil(() -> row(list, "Гагарин") != null);
        Intent detail = tapRow(list, "Гагарин");
        // The album screen is stopped before the detail screen runs and restarted after it, the
        // order a user's trip to the coin and back would produce.
        album.pause().stop();
        Robolectric.buildActivity(DetailActivity.class, detail).setup().pause().stop(); // it makes the coin's catalogue current
        album.restart().resume();
        idleUntil(() -> row(list, "Гагарин") != null);
        startActionMode("Гагарин");
        action(R.id.item5);
        // group_concat over no rows gives NULL, so the coin is no longer tagged into any album.
        assertNull(query(list, "SELECT group_concat(nomerIDtag) FROM coinstag WHERE nomerIDtag = ?", "5111-0001"));
    }

    /** The overlap with another collector lists the coins of my offers they wish, but not one I hid. */
    @Test
    public void theOverlapWithACollectorLeavesOutAHiddenCoin() throws Exception {
        // my offers and the collector's wishes, as the coin's exchange page and the exchange sync store them
        new MyFireDatabase(list).getWritableDatabase().execSQL("UPDATE coins SET dopinfo8 = 'offer', dopinfo9 = 'wish' WHERE ynall = '1'");
        // Hides Города through the action mode, the same item that writes dopinfo11 in the hide
        // test.
        startActionMode("Города");
        action(R.id.item2);
        list.getCoinsRepository().createCurrentCatalog("all", "Иван"); // as the chat's overlap chip does
        Intent overlap = new Intent(list, ListActivity.class).putExtra("CaseId", "Overlap").putExtra("parent", "Overlap")
                .putExtra("nameseria", "Иван").putExtra("catalog", "all");
        // Once Гагарин shows, the hidden Города must be absent although it is both an offer and a
        // wish.
        assertNull(row(open(overlap, "Гагарин"), "Города"));
    }

    @Test
    public void bulkEditWritesTheNewValueToTheSelectedCoins() throws Exception {
        startActionMode("Гагарин");
        // item1 before item6 makes the edit reach both coins of the catalogue, which is why the
        // check counts 2.
        action(R.id.item1);
        action(R.id.item6);
        pick(7); // metal
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((AutoCompleteTextView) root.findFocus()).setText("Серебро");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("2", query(list, "SELECT count(*) FROM coins WHERE ynall = '1' AND metal = ?", "Серебро"));
    }

    @Test
    public void bulkEditRefusesADateShorterThanFourCharacters() throws Exception {
        // Read first so the check can show the refused edit left the stored date as it was.
        String date = query(list, "SELECT data FROM coins WHERE nomerID = ?", "5111-0001");
        startActionMode("Гагарин");
        action(R.id.item6);
        pick(3); // date
        ((AutoCompleteTextView) ShadowDialog.getLatestDialog().getWindow().getDecorView().findFocus()).setText("201");
        press(DialogInterface.BUTTON_POSITIVE);
        // "201" has three characters, so the toast shows the error text joined to the
        // four-character hint and nothing is written.
        assertEquals(list.getString(R.string.error) + ". " + list.getString(R.string.need_4), ShadowToast.getTextOfLatestToast());
        assertEquals(date, query(list, "SELECT data FROM coins WHERE nomerID = ?", "5111-0001"));
    }

    @Test
    public void theFilterChipShowsOnlyTheCoinsInTheCollection() throws Exception {
        plusButton("Гагарин");
        list.findViewById(R.id.chipFilter).performClick();
        // Entry 1 of the filter menu is the "in collection" filter, which is also stored under
        // coins_filter.
        pick(1);
        awaitNames(list, "Гагарин");
        assertEquals("in_collection", PreferenceManager.getDefaultSharedPreferences(list).getString("coins_filter", ""));
    }

    @Test
    public void theFilterSheetNarrowsTheListToTheChosenYear() throws Exception {
        list.findViewById(R.id.chipFilter).performClick();
        pick(5);
        // Entry 5 of the menu opens the filter sheet as a fragment under this tag.
        FilterFragment sheet = (FilterFragment) list.getSupportFragmentManager().findFragmentByTag("FilterFragment");
        sheet.requireView().findViewById(R.id.chipGod).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null
                && ShadowDialog.getLatestDialog().isShowing());
        android.widget.ListAdapter years = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        // The position of "2011" is searched for in the adapter instead of being fixed, so it does
        // not depend on how many years the catalogue has.
        int which = 0;
        while (!"2011".equals(years.getItem(which))) which++;
        pick(which);
        sheet.requireView().findViewById(R.id.sendButton).performClick();
        // The sheet's query reaches the shared view model on a background thread, before the next frame on a device.
        java.lang.reflect.Field query = CoinsListViewModel.class.getDeclaredField("selection");
        query.setAccessible(true);
        CoinsListViewModel model = new ViewModelProvider(list).get(CoinsListViewModel.class);
        // Polls the private field for at most 100 × 20 ms, about 2 s, then goes on either way and
        // lets the name check decide.
        for (int i = 0; i < 100 && query.get(model) == null; i++) Thread.sleep(20);
        // Only Города remains in the list after the sheet is sent with 2011 chosen.
        awaitNames(list, "Города воинской славы");
    }

    /** A filter stored earlier ("in collection") stays when the filter sheet is sent without touching a chip. */
    @Test
    public void theFilterSheetSentUntouchedKeepsTheStoredFilter() throws Exception {
        plusButton("Гагарин");
        awaitListed("5111-0001", "1");
        // commit writes synchronously, so the value is stored before the sheet opens and reads it.
        PreferenceManager.getDefaultSharedPreferences(list).edit().putString("coins_filter", "in_collection").commit();
        list.findViewById(R.id.chipFilter).performClick();
        pick(5);
        FilterFragment sheet = (FilterFragment) list.getSupportFragmentManager().findFragmentByTag("FilterFragment");
        sheet.requireView().findViewById(R.id.sendButton).performClick();
        assertEquals("in_collection", PreferenceManager.getDefaultSharedPreferences(list).getString("coins_filter", ""));
        awaitNames(list, "Гагарин");
    }

    @Test
    public void sortingByNameReordersTheList() throws Exception {
        list.findViewById(R.id.chipSorting).performClick();
        // Entry 3 sorts by name: "Гагарин" comes before "Города" because "а" precedes "о".
        pick(3);
        awaitNames(list, "Гагарин", "Города воинской славы");
        assertEquals("name", PreferenceManager.getDefaultSharedPreferences(list).getString("sort", ""));
    }

    @Test
    public void sortingByNominalReadsTheWholeNumber() throws Exception {
        // Гагарин gets nominal "10" and Города gets "5 рублей". Compared as text "10" would sort
        // first, so the expected order Города then Гагарин shows the whole leading number, 5
        // before 10, decides.
        new MyFireDatabase(list).getWritableDatabase().execSQL("UPDATE coins SET nominal = CASE nomerID WHEN '5111-0001' "
                + "THEN '10' ELSE '5 рублей' END WHERE ynall = '1'");
        list.findViewById(R.id.chipSorting).performClick();
        pick(2); // by nominal
        awaitNames(list, "Города воинской славы", "Гагарин");
    }

    @Test
    public void statisticsCountTheCollectionAndListItsCoinsWithoutPrice() throws Exception {
        plusButton("Гагарин");
        String title = list.getString(R.string.title_stat);
        list.getCoinsRepository().createCurrentCatalog("1", title); // as the profile's statistics button does
        Intent intent = new Intent(list, ListActivity.class).putExtra("CaseId", "stat").putExtra("parent", "Statistic")
                .putExtra("nameseria", title);
        ListActivity stat = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        // The statistics load in the background, so the test waits both for the figure and for the
        // sum row to become visible.
        idleUntil(() -> "1".equals(text(stat, R.id.styext8)) && stat.findViewById(R.id.styextSum3).getVisibility() == View.VISIBLE);
        assertEquals("2", text(stat, R.id.styext6));
        assertEquals("2.0", text(stat, R.id.styext4)); // the face value of the one "2 рубля" coin
        // Tapping the sum row narrows the list to the one coin added by plus, Гагарин.
        stat.findViewById(R.id.styextSum3).performClick();
        idleUntil(() -> names(stat).equals(java.util.Collections.singletonList("Гагарин")));
    }

    @Test
    public void aCatalogueGroupedByThemeListsItsThemesAndAThemeOpensItsSeries() throws Exception {
        Catalog themes = new Catalog();
        themes.setCatid("t1"); // one of the catalogues with extra grouping
        themes.setCatalog("Тематика");
        themes.setVisible("1");
        themes.setDownload("1");
        // A visible, downloaded catalogue t1 is stored so the list screen can open it.
        CoinsEditHelper.insertOrUpdateOneCatalog(themes, list);
        // Two coins, each with its own series and its own theme (dopinfo6), so each theme holds
        // exactly one series.
        saveCoin("t1-1", "Ласточка", "Птицы", "Фауна");
        saveCoin("t1-2", "Тюльпан", "Цветы", "Флора");
        list.getCoinsRepository().setCurrentCatalog(CatalogHelper.getCatalog("t1", list)); // as home does on a tap
        Intent intent = new Intent(list, ListActivity.class).putExtra("parent", "cat").putExtra("CaseId", "cat")
                .putExtra("nameseria", "Тематика");
        ListActivity groups = open(intent, "Фауна");
        awaitNames(groups, "Фауна", "Флора");
        // Tapping a theme row starts a list marked by the parent extra asserted below, and that
        // list shows the series of the theme.
        Intent theme = tapRow(groups, "Фауна");
        assertEquals("SeriaFragmentGrup2", theme.getStringExtra("parent"));
        awaitNames(open(theme, "Птицы"), "Птицы");
    }

    /**
     * ynall is set to t1, which ties the coin to the catalogue stored by the caller.
     */
    private void saveCoin(String nomerId, String name, String series, String theme) {
        CoinsDetail coin = new CoinsDetail();
        coin.setNomerID(nomerId);
        coin.setNomer(nomerId);
        coin.setName(name);
        coin.setSeriyagrup(series);
        coin.setDopinfo6(theme);
        coin.setYnall("t1");
        CoinsEditHelper.saveCoin(coin, list);
    }

    private static String text(ListActivity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
