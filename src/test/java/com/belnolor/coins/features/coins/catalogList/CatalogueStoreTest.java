/*
 * Exercises AddActivity, started with CaseId "1", on top of the shared AppTest base. The row
 * helper looks through every CatalogFragmentL page for a catalogue id, both in the activity's
 * fragment manager and inside each CatalogFragmentTab's child manager. It then scrolls to that row
 * and polls until the row's view holder exists, so tests click real row views. The tests check the
 * list screen that gets started, the visible flag stored for a catalogue, and the search
 * suggestion provider.
 */
package com.belnolor.coins.features.coins.catalogList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.CatalogHelper;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.features.coins.AppTest;
import com.belnolor.coins.features.coins.AppScreens;
import com.belnolor.coins.features.coins.adapter.CatalogLoadAdapter;
import com.belnolor.coins.features.coins.coinList.ListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The catalogue store (AddActivity, as the main screen opens it), its region tabs and the tap that takes a catalogue. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueStoreTest extends AppTest {

    private AddActivity store;

    /**
     * Each test gets a fresh store started with CaseId "1". The search test replaces it with one
     * started by a search intent.
     */
    @Before
    public void start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddActivity.class).putExtra("CaseId", "1");
        store = Robolectric.buildActivity(AddActivity.class, intent).setup().get();
    }

    /** The row of the catalogue in the list of the region tab shown, once it is there. */
    private View row(String catid) throws Exception {
        // One-element arrays carry the position and list out of the lambda, which can capture only
        // effectively final locals. The position stays -1 until some page lists the id.
        int[] position = {-1};
        RecyclerView[] list = {null};
        AppScreens.idleUntil(() -> {
            List<Fragment> pages = new ArrayList<>(store.getSupportFragmentManager().getFragments());
            // The region tabs hold their pages in the tab fragment's own fragment manager.
            for (Fragment tab : store.getSupportFragmentManager().getFragments()) {
                // The pages of the region tabs sit in the tab fragment's child manager, so they
                // are added next to the top-level fragments.
                if (tab instanceof CatalogFragmentTab) pages.addAll(tab.getChildFragmentManager().getFragments());
            }
            for (Fragment page : pages) {
                // A page whose view is not created yet is skipped, and the next poll looks again.
                if (!(page instanceof CatalogFragmentL) || page.getView() == null) continue;
                list[0] = page.getView().findViewById(R.id.my_recycler_view);
                CatalogLoadAdapter adapter = (CatalogLoadAdapter) list[0].getAdapter();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    // The index of the last match becomes the row's position.
                    if (adapter.getCurrentList().get(i).getCatid().equals(catid)) position[0] = i;
                }
            }
            if (position[0] < 0) return false;
            // A RecyclerView only binds holders for rows in view, so the list scrolls to the row
            // and the poll succeeds once the holder at that position exists.
            list[0].scrollToPosition(position[0]);
            return list[0].findViewHolderForAdapterPosition(position[0]) != null;
        });
        return list[0].findViewHolderForAdapterPosition(position[0]).itemView;
    }

    @Test
    public void takingAServerCatalogueMarksItVisibleAndOpensItsList() throws Exception {
        // The row's imageButton takes the catalogue: the list screen opens for 101, and the
        // repository's current catalogue becomes 101 with visible "1".
        row("101").findViewById(R.id.imageButton).performClick();

        Intent list = AppScreens.nextStarted(store);
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("101", list.getStringExtra("catalog"));
        assertEquals("Красная книга", list.getStringExtra("nameseria"));
        Catalog current = AppScreens.repository().getCurrentCatalog();
        assertEquals("101", current.getCatid());
        assertEquals("1", current.getVisible());
    }

    @Test
    public void theCheckBoxOfATakenCatalogueHidesAndShowsIt() throws Exception {
        // Catalogue 2 shows a checkbox on its row. Each click flips its stored visible flag, from
        // "1" to "0" and back to "1".
        View box = row("2").findViewById(R.id.checkBox);
        assertTrue(box.getVisibility() == View.VISIBLE);
        box.performClick();
        assertEquals("0", CatalogHelper.getCatalog("2", RuntimeEnvironment.getApplication()).getVisible());
        box.performClick();
        assertEquals("1", CatalogHelper.getCatalog("2", RuntimeEnvironment.getApplication()).getVisible());
    }

    @Test
    public void aSearchOfTheStoreListsTheFoundCataloguesAndKeepsTheQuery() throws Exception {
        // A search intent with the query in SearchManager.QUERY gives the store that query as its
        // title, and row 101 is shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddActivity.class)
                .setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Красная");
        store = Robolectric.buildActivity(AddActivity.class, intent).setup().get();
        assertEquals("Красная", store.getTitle().toString());
        assertTrue(row("101").isShown());
        // Queries the app's suggestion provider at the search_suggest_query path with the prefix
        // as selection argument, polling until exactly one row comes back.
        Uri uri = Uri.parse("content://com.belnolor.coins.MySuggestionProvider/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        AppScreens.idleUntil(() -> {
            try (Cursor rows = store.getContentResolver().query(uri, null, " ?", new String[] {"Крас"}, null)) {
                return rows.getCount() == 1;
            }
        });
    }
}
