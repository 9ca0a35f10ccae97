/*
 * Opens the search screen from home and submits the query "город". It switches that query's result
 * tab to its third page, where server coins are listed, and waits for rows to appear.
 * Long-pressing the first row starts the action mode, and a menu action leads through two dialogs
 * to a new album named "Города". The test then joins the album tables in myfire.db to check that
 * the album holds exactly the picked coin.
 */
package com.belnolor.coins.features.coins.coinList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.features.coins.AppTest;
import com.belnolor.coins.features.coins.AppScreens;
import com.belnolor.coins.features.coins.adapter.CoinsAdapter;
import com.belnolor.coins.features.coins.search.ListSearchActivity;
import com.belnolor.coins.features.coins.search.SearchFragmentTab;
import com.belnolor.coins.utils.MyObject;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The search's cloud tab: server coins picked in the action mode go into a new album. */
@RunWith(RobolectricTestRunner.class)
public class AllCoinsFragmentServTest extends AppTest {

    @Test
    public void aFoundServerCoinGoesIntoANewAlbum() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListSearchActivity.class).putExtra("caller", "MainActivity");
        ListSearchActivity search = Robolectric.buildActivity(ListSearchActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery("город", true);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the typing's debounced search too
        for (Fragment tab : search.getSupportFragmentManager().getFragments()) {
            // Only the tab whose key's paws equal "mSearch" plus the query is switched.
            // setCurrentItem(2, false) moves to the third page at once, without smooth scrolling.
            if (tab instanceof SearchFragmentTab && ((MyObject) tab.getArguments().getParcelable("key")).getPaws().equals("mSearchгород")) {
                ((ViewPager2) tab.getView().findViewById(R.id.viewpager)).setCurrentItem(2, false);
            }
        }
        // A one-element array lets the polling lambda hand the found list back to the test.
        RecyclerView[] list = new RecyclerView[1];
        AppScreens.idleUntil(() -> {
            for (Fragment page : search.getSupportFragmentManager().getFragments()) {
                MyObject key = page.getArguments() == null ? null : page.getArguments().getParcelable("key");
                // Pages without arguments get a null key. The page must be an AllCoinsFragmentServ
                // with a view, and its key must end with "mSearchгород". The wait ends once that
                // list has at least one laid-out row.
                if (page instanceof AllCoinsFragmentServ && page.getView() != null && key.getPaws().endsWith("mSearchгород")) {
                    list[0] = page.getView().findViewById(R.id.my_recycler_view);
                }
            }
            return list[0] != null && list[0].getChildCount() > 0;
        });

        // Long-pressing row 0 starts the action mode with that coin selected.
        list[0].getChildAt(0).performLongClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The activity's private actionMode field is read by reflection to reach the mode's menu;
        // item5 is the action that brings up the album chooser shown next.
        Field mode = ListSearchActivity.class.getDeclaredField("actionMode");
        mode.setAccessible(true);
        ((ActionMode) mode.get(search)).getMenu().performIdentifierAction(R.id.item5, 0);
        androidx.appcompat.app.AlertDialog albums = AppScreens.shownDialog();
        Shadows.shadowOf(albums.getListView()).performItemClick(0); // the only entry: New album
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog name = AppScreens.shownDialog();
        // type reports whether "Города" could be entered into the name dialog; the positive button
        // then creates the album with the picked coin.
        assertTrue(AppScreens.type(name.getWindow().getDecorView(), "Города"));
        AppScreens.press(name, DialogInterface.BUTTON_POSITIVE);

        // The coin number is taken from the adapter's first item, which belongs to the
        // long-pressed row 0.
        String nomerId = ((CoinsAdapter) list[0].getAdapter()).getCurrentList().get(0).getNomerID();
        SQLiteDatabase db = new MyFireDatabase(search).getReadableDatabase();
        // coinstag rows link a coin number (nomerIDtag) to an album through ynalltag, which is
        // joined to catalog.catid to look the album up by its name.
        try (Cursor album = db.rawQuery("SELECT t.nomerIDtag FROM coinstag t JOIN catalog c ON c.catid = t.ynalltag WHERE c.catalog = ?",
                new String[]{"Города"})) {
            assertTrue(album.moveToFirst());
            assertEquals(nomerId, album.getString(0));
            // Exactly one row is expected, so nothing but the picked coin went into the album.
            assertEquals(1, album.getCount());
        }
    }
}
