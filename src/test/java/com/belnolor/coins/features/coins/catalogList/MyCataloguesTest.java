/*
 * Works on MainActivity's catalogue list through its RecyclerView and CatalogAdapter, after the
 * AppTest base has prepared the app. Helpers read names and catids from the adapter, scroll a
 * named row into view, and fire a long-press popup item through the Robolectric shadow. Other
 * helpers pick dialog list entries and fill and confirm text dialogs through AppScreens. Each test
 * acts as a user would, then checks both the adapter's rows and what CatalogHelper reads back from
 * storage. The folder test repoints the list field at CatalogActivity's list, so the same helpers
 * work inside a folder.
 */
package com.belnolor.coins.features.coins.catalogList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.CatalogHelper;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.features.coins.AppTest;
import com.belnolor.coins.features.coins.AppScreens;
import com.belnolor.coins.features.coins.MainActivity;
import com.belnolor.coins.features.coins.adapter.CatalogAdapter;
import com.belnolor.coins.features.coins.coinList.ListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPopupMenu;

/** The user's catalogues on the main screen (CatalogFragment): create, rename, hide, move to a folder, sort. */
@RunWith(RobolectricTestRunner.class)
public class MyCataloguesTest extends AppTest {

    private MainActivity main;
    private RecyclerView list;

    /**
     * Waits until the list holds "Памятные монеты России", taken as the sign that the catalogues
     * have loaded, before any test touches a row.
     */
    @Before
    public void start() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.my_recycler_view);
        AppScreens.idleUntil(() -> names().contains("Памятные монеты России"));
    }

    /**
     * Reads the adapter's items by position, so rows and names follow the adapter's order.
     */
    private List<Catalog> rows() {
        CatalogAdapter adapter = (CatalogAdapter) list.getAdapter();
        List<Catalog> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) rows.add(adapter.getItemAt(i));
        return rows;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (Catalog catalog : rows()) names.add(catalog.getCatalog());
        return names;
    }

    /** The row of the catalog with that name, scrolled into view. */
    private View row(String name) throws Exception {
        // indexOf gives the first row with that name. If the name is missing, the assertion
        // message lists every name present.
        int position = names().indexOf(name);
        assertTrue(name + " in " + names(), position >= 0);
        list.scrollToPosition(position);
        // The holder exists only once the scrolled row is laid out, hence the wait.
        AppScreens.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses a row and picks an item of its menu. */
    private void menu(String name, int item) throws Exception {
        row(name).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the item of that id. findItem gives
        // null for an item the menu does not have.
        Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static void save(String text) throws Exception {
        AlertDialog dialog = AppScreens.shownDialog();
        // type must find a text field in the dialog. Its result is asserted, so a dialog without a
        // field fails here and not later.
        assertTrue(AppScreens.type(dialog.getWindow().getDecorView(), text));
        AppScreens.press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void pick(int item) throws Exception {
        ListView items = AppScreens.shownDialog().getListView();
        // performItemClick needs a view, so the adapter builds one for that position. Idling the
        // main looper runs whatever the click posted.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private String catid(String name) {
        // Gives null when no row has that name.
        for (Catalog catalog : rows()) if (catalog.getCatalog().equals(name)) return catalog.getCatid();
        return null;
    }

    @Test
    public void aNewCatalogueIsListedAndCanBeRenamed() throws Exception {
        // The row "Новый каталог" opens a name dialog. The catalogue created from it gets a catid
        // beginning with mycatalog1.
        row("Новый каталог").performClick();
        save("Мои монеты");
        AppScreens.idleUntil(() -> names().contains("Мои монеты"));
        String catid = catid("Мои монеты");
        assertTrue(catid, catid.startsWith("mycatalog1"));

        // Renaming keeps the same catid; the new name is read back from storage through
        // CatalogHelper.
        menu("Мои монеты", R.id.rename);
        save("Мои рубли");
        AppScreens.idleUntil(() -> names().contains("Мои рубли"));
        assertEquals("Мои рубли", CatalogHelper.catalogName(catid, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aBuiltInCatalogueCanOnlyBeHiddenOrMoved() throws Exception {
        // A built-in catalogue's popup has neither rename nor delete. Hiding it removes it from
        // the list and stores visible "0" for catid 2.
        row("Монеты СССР").performLongClick();
        Menu items = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertNull(items.findItem(R.id.rename));
        assertNull(items.findItem(R.id.delete));

        menu("Монеты СССР", R.id.hide);
        AppScreens.idleUntil(() -> !names().contains("Монеты СССР"));
        assertEquals("0", CatalogHelper.getCatalog("2", RuntimeEnvironment.getApplication()).getVisible());
    }

    @Test
    public void aCatalogueMovedToANewFolderIsShownInsideItAndOpens() throws Exception {
        // Move opens a list whose entry 0 is a new folder, and the name typed next becomes the
        // folder. The folder's row replaces the catalogue's, and catalogue 3's folder field holds
        // the folder's catid.
        menu("Монеты Беларуси", R.id.move);
        pick(0); // the only entry: a new folder
        save("Соседи");
        AppScreens.idleUntil(() -> names().contains("Соседи") && !names().contains("Монеты Беларуси"));
        assertEquals(catid("Соседи"), CatalogHelper.getCatalog("3", RuntimeEnvironment.getApplication()).getFolder());

        // Tapping the folder starts CatalogActivity, which is titled with the folder's name and
        // lists the moved catalogue.
        row("Соседи").performClick();
        Intent opened = AppScreens.nextStarted(main);
        assertEquals(CatalogActivity.class.getName(), opened.getComponent().getClassName());
        CatalogActivity inside = Robolectric.buildActivity(CatalogActivity.class, opened).setup().get();
        // Repoints the shared list field, so rows, names and row read the folder screen's list
        // from here on.
        list = inside.findViewById(R.id.my_recycler_view);
        AppScreens.idleUntil(() -> names().contains("Монеты Беларуси"));
        assertEquals("Соседи", inside.getTitle().toString());

        row("Монеты Беларуси").performClick();
        Intent coins = AppScreens.nextStarted(inside);
        assertEquals(ListActivity.class.getName(), coins.getComponent().getClassName());
        assertEquals("Монеты Беларуси", coins.getStringExtra("nameseria"));
        // Opening the catalogue makes catid 3 current and starts the list screen. The list screen
        // is then built from that intent.
        assertEquals("3", AppScreens.repository().getCurrentCatalog().getCatid());
        Robolectric.buildActivity(ListActivity.class, coins).setup();
    }

    @Test
    public void sortingByNameOrdersTheList() throws Exception {
        // The sorting chip opens a choice dialog where entry 1 sorts by name. Once the expected
        // first name is on top, the names must equal their natural String order, which is what
        // sort(null) gives.
        list.getRootView().findViewById(R.id.chipSorting).performClick();
        pick(1);
        AppScreens.idleUntil(() -> names().get(0).equals("Монеты Армении"));
        List<String> sorted = new ArrayList<>(names());
        sorted.sort(null);
        assertEquals(sorted, names());
    }
}
