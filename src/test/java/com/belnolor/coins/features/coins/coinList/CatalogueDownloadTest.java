/*
 * Exercises the store catalogue flow against a stub server started in a temporary folder. Each
 * test starts the app fresh and waits until catalogue "101" from the server's list is synced
 * locally. openFromStore acts as a store tap would, and awaitDownloaded waits for the progress
 * dialog to close after showing "Готово" at 100%. The tests cover the first download with browsing
 * by series and year, a failed download, pull-to-refresh update checks, collection filtering and
 * sorting, the publish prompt, and opening a Firebase draft. Afterwards the draft node one test
 * writes is removed and the server stops.
 */
package com.belnolor.coins.features.coins.coinList;

import static com.belnolor.coins.features.coins.AppScreens.idleUntil;
import static com.belnolor.coins.features.coins.coinList.CoinListApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.CatalogHelper;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.features.coins.AppScreens;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.features.coins.MainActivity;
import com.belnolor.coins.features.coins.coinEdit.UploadCatalogActivity;

import com.google.firebase.database.FirebaseDatabase;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.nio.file.Path;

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
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** A store catalogue is downloaded from the catalogue server with progress when its list first opens, and later checked for updates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // tall enough to show every coin of the catalogues
public class CatalogueDownloadTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = AppScreens.startServer(folder.newFolder("server"));
        main = firstStart();
        // getCatalog returns catid "101" only after home has synced the server's catalogue list,
        // so the condition is polled rather than checked once.
        idleUntil(() -> "101".equals(CatalogHelper.getCatalog("101", main).getCatid())); // the server's list, synced by home
    }

    @After
    public void stopServer() {
        // Removes the draft that the draft test writes under FireCoins/group/draft101 before the
        // server is stopped.
        FirebaseDatabase.getInstance().getReference("FireCoins/group/draft101").removeValue();
        AppScreens.stopServer(server);
    }

    /** What the store does on a tap of a catalogue: marks it visible, makes it current and opens its list. */
    private ListActivity openFromStore(String catid) {
        Catalog catalog = CatalogHelper.getCatalog(catid, main);
        // The catalogue is made visible and set as current before the launch; the list screen then
        // works on whatever catalogue the repository holds.
        catalog.setVisible("1");
        main.getCoinsRepository().setCurrentCatalog(catalog);
        // These extras are the ones the store passes: parent and CaseId "cat", the catalogue's
        // display name, and its id.
        Intent intent = new Intent(main, ListActivity.class).putExtra("parent", "cat").putExtra("CaseId", "cat")
                .putExtra("nameseria", catalog.getCatalog()).putExtra("catalog", catid);
        return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void awaitDownloaded() throws Exception {
        // Waits until a latest dialog exists and is no longer showing, meaning the progress dialog
        // was shown and then dismissed. Its title and percent views are then read from the
        // dismissed dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Готово", text(ShadowDialog.getLatestDialog(), R.id.dialogTitle));
        assertEquals("100%", text(ShadowDialog.getLatestDialog(), R.id.dialogPercent));
    }

    @Test
    public void aStoreCatalogueIsDownloadedWithProgressThenItsSeriesAndYearsOpenTheirCoins() throws Exception {
        ListActivity list = openFromStore("101");
        awaitDownloaded();
        // After the download, both the catalogue's download column and the number of its coins in
        // myfire.db are expected to be 3.
        assertEquals("3", query(list, "SELECT download FROM catalog WHERE catid = ?", "101"));
        assertEquals("3", query(list, "SELECT count(*) FROM coins WHERE ynall = ?", "101"));
        Intent series = tapRow(list, "Красная книга");
        // Tapping a series row starts another list with parent "SeriaFragment1". That list waits
        // for "Бобр" and is expected to show Дрофа, Рысь, Бобр in this order.
        assertEquals("SeriaFragment1", series.getStringExtra("parent"));
        ListActivity coins = open(series, "Бобр");
        awaitNames(coins, "Дрофа", "Рысь", "Бобр");
        ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(1).select(); // the tab of its years
        // The 2009 year row is expected to open a list holding only Рысь.
        Intent year = tapRow(list, "2009");
        awaitNames(open(year, "Рысь"), "Рысь");
    }

    @Test
    public void aFailedDownloadOffersCloseWhichLeavesTheList() throws Exception {
        main.getCoinsRepository().createCurrentCatalog("999", "Нет такого"); // as the coin detail's update does
        // Catalogue "999" is created locally only, and the intent carries no "catalog" extra. The
        // download started for parent "update" is therefore expected to fail and show the error
        // state.
        Intent intent = new Intent(main, ListActivity.class).putExtra("parent", "update").putExtra("CaseId", "cat")
                .putExtra("nameseria", "Нет такого");
        ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        // The close button becomes visible only in the error state, so the wait ends there rather
        // than on a still-running progress dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogCloseButton).getVisibility() == View.VISIBLE);
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.dialogTitle).startsWith(list.getString(R.string.loading_error)));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogCloseButton).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Close both dismisses the dialog and finishes the list screen.
        assertTrue(list.isFinishing());
    }

    @Test
    public void pullingTheListChecksTheServerAndDownloadsANewerVersion() throws Exception {
        openFromStore("101");
        awaitDownloaded();
        // The version of the download is asked of the server after "done" shows; the check compares with it.
        idleUntil(() -> !"0".equals(androidx.preference.PreferenceManager.getDefaultSharedPreferences(main).getString("uptime101", "0")));
        // After the reset, getLatestDialog stays null unless a new dialog appears, which lets the
        // test prove the reopened list downloads nothing.
        ShadowDialog.reset();
        ListActivity list = openFromStore("101"); // downloaded now: no download, the update check waits for a pull
        ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(2).select(); // the tab of all its coins
        idleUntil(() -> row(list, "Бобр") != null);
        assertEquals(null, ShadowDialog.getLatestDialog());
        // With the server unchanged, the first pull is expected to end in a view showing
        // update_complete, without a download dialog.
        pull(list);
        idleUntil(() -> !AppScreens.views(list, list.getString(R.string.update_complete)).isEmpty());

        Path catalogs = server.root().resolve("catalogs.json");
        // One quoted value in the server's catalogs.json is replaced with a larger one. The
        // server's version then differs from the stored uptime101, so the next pull downloads
        // again with the progress dialog.
        Files.writeString(catalogs, Files.readString(catalogs).replace("\"1767225600000\"", "\"1767225700000\""));
        pull(list);
        awaitDownloaded();
    }

    /** The pull-down gesture on the tab of all coins. */
    private static void pull(ListActivity list) throws Exception {
        // The list fragment's child fragment tagged "f2" is the third page of its ViewPager2, the
        // tab of all coins, and it holds the swipe layout.
        SwipeRefreshLayout swipe = list.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager()
                .findFragmentByTag("f2").requireView().findViewById(R.id.swipe_refresh_layout);
        // The private mListener is read by reflection and onRefresh is called on it directly. That
        // fires the same refresh a pull would, without simulating the gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void theSeriesListsMenuFiltersToTheCollectionAndSortsByName() throws Exception {
        ListActivity list = openFromStore("101");
        awaitDownloaded();
        ListActivity coins = open(tapRow(list, "Красная книга"), "Бобр");
        row(coins, "Рысь").findViewById(R.id.LinearLayout_itemint).performClick(); // one Рысь into the collection
        // My narrows the series list to coins in the collection, so only the Рысь just added
        // remains; All then restores every coin before sorting.
        Shadows.shadowOf(coins).clickMenuItem(R.id.My);
        awaitNames(coins, "Рысь");
        Shadows.shadowOf(coins).clickMenuItem(R.id.All);
        Shadows.shadowOf(coins).clickMenuItem(R.id.sort);
        pick(3); // by name
        awaitNames(coins, "Бобр", "Дрофа", "Рысь");
    }

    @Test
    public void aNewCoinOfTheCatalogueBringsThePublishPromptWhichOpensPublishing() throws Exception {
        openFromStore("101");
        awaitDownloaded();
        // Sets dopinfo10 to "new" on coin 101-0001 directly in myfire.db. Reopening the list then
        // finds a coin to publish and shows the prompt with its publish button.
        new MyFireDatabase(main).getWritableDatabase().execSQL("UPDATE coins SET dopinfo10 = ? WHERE nomerID = ?", new Object[] {"new", "101-0001"});
        ListActivity list = openFromStore("101");
        View card = list.findViewById(R.id.card_publish_prompt);
        idleUntil(() -> card.getVisibility() == View.VISIBLE && list.findViewById(R.id.btn_publish).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.btn_publish).performClick();
        // The publish press is expected to start UploadCatalogActivity for catalogue "101" and
        // hide the prompt card.
        Intent publish = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(UploadCatalogActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("101", publish.getStringExtra("catalog"));
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void aDraftOfTheCatalogueOpensFromItsCardAndListsTheDraftCoins() throws Exception {
        Map<String, Object> coin = new HashMap<>();
        coin.put("name", "Выдра");
        coin.put("text", "Красная книга");
        coin.put("kolvo", "");
        coin.put("city", "2024");
        coin.put("comment", "");
        // The draft's uid, 101-0009, is the coin number that tapping its row later passes as
        // cNomerViewmd.
        coin.put("uid", "101-0009");
        coin.put("catalog", "101");
        coin.put("exchange", "");
        coin.put("photoUrl", "");
        // push adds one entry under a generated key inside draft101/0/coin, which is what the list
        // is expected to detect as a draft of catalogue 101.
        FirebaseDatabase.getInstance().getReference("FireCoins/group/draft101/0/coin").push().setValue(coin);
        ListActivity list = openFromStore("101");
        awaitDownloaded();
        View chip = list.findViewById(R.id.chipDraft);
        // Both the prompt card and the draft chip must be visible before the chip is tapped; the
        // card can show before the draft has been found.
        idleUntil(() -> list.findViewById(R.id.card_publish_prompt).getVisibility() == View.VISIBLE && chip.getVisibility() == View.VISIBLE);
        chip.performClick();
        Intent draft = Shadows.shadowOf(list).getNextStartedActivity();
        // The chip opens a list with CaseId "fire". That list is expected to make "draft101" the
        // current catalogue and show the draft coin Выдра.
        assertEquals("fire", draft.getStringExtra("CaseId"));
        ListActivity drafts = open(draft, "Выдра");
        assertEquals("draft101", drafts.getCoinsRepository().getCurrentCatalog().getCatid());
        row(drafts, "Выдра").performClick(); // the row is its layoutBackground
        assertEquals("101-0009", Shadows.shadowOf(drafts).getNextStartedActivity().getStringExtra("cNomerViewmd"));
    }
}
