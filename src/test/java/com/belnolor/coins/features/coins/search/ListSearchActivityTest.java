/*
 * Robolectric tests of the search screen, opened either from the main screen's toolbar or from the
 * catalogue store, as the "caller" extra tells it. Queries are typed or submitted through the
 * toolbar's SearchView. Result fragments are found in the fragment manager by the "mSearch" plus
 * query text carried in their parcelable "key" argument, and their rows are read as the texts of
 * all TextViews below the list. The tests cover the three result tabs and the opening of a server
 * result, the saving and suggesting of recent queries, the store's catalogue-only search, and the
 * keeping of one result list across repeated searches, recreation and a pause.
 */
package com.belnolor.coins.features.coins.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belnolor.coins.base.R;
import com.belnolor.coins.features.coins.AppTest;
import com.belnolor.coins.features.coins.AppScreens;
import com.belnolor.coins.features.coins.MainActivity;
import com.belnolor.coins.features.coins.coinDetail.DetailActivity;
import com.belnolor.coins.features.coins.catalogList.CatalogFragmentL;
import com.belnolor.coins.features.coins.coinList.AllCoinsFragmentServ;
import com.belnolor.coins.features.coins.coinList.AllFilterCoinsFragment;
import com.belnolor.coins.utils.MyObject;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The search screen as the main screen and the catalogue store open it (SearchHelper's "caller"). */
@RunWith(RobolectricTestRunner.class)
public class ListSearchActivityTest extends AppTest {

    /**
     * Idles the main looper after setup so work posted during creation is done before the caller
     * uses the screen.
     */
    private static ActivityController<ListSearchActivity> open(String caller) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListSearchActivity.class).putExtra("caller", caller);
        ActivityController<ListSearchActivity> search = Robolectric.buildActivity(ListSearchActivity.class, intent).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    /** The search screen as the search item of the main screen's toolbar opens it. */
    private static ListSearchActivity fromMain() throws Exception {
        // The start is done by the main screen's own menu handler; the intent it records is then
        // replayed into a new search screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_search, 0);
        Intent intent = AppScreens.nextStarted(main);
        assertEquals("MainActivity", intent.getStringExtra("caller"));
        ListSearchActivity search = Robolectric.buildActivity(ListSearchActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    /** The recent queries the search bar offers for what is typed, asked as its searchable configuration asks them. */
    private static String offered(String typed) {
        Uri uri = Uri.parse("content://com.belnolor.coins.MySuggestionProvider/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        StringBuilder queries = new StringBuilder();
        // The suggestion provider is queried with the typed text as its only selection argument;
        // try-with-resources closes the cursor.
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, " ?", new String[] {typed}, null)) {
            while (rows.moveToNext()) queries.append(rows.getString(rows.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_QUERY))).append(';');
        }
        return queries.toString();
    }

    private static SearchView searchView(ListSearchActivity search) {
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
    }

    private static void submit(ListSearchActivity search, String query) {
        SearchView view = searchView(search);
        view.setQuery(query, true);
    }

    /** The result list, once it shows rows, of the fragment of that class which was given the query. */
    private static RecyclerView list(ListSearchActivity search, Class<?> type, String query) throws Exception {
        // A one-element array because the lambda cannot assign a local variable.
        RecyclerView[] found = {null};
        AppScreens.idleUntil(() -> {
            for (Fragment page : search.getSupportFragmentManager().getFragments()) {
                // Fragments without arguments or without a "key" are skipped, as are those not yet
                // given a view.
                MyObject key = page.getArguments() == null ? null : page.getArguments().getParcelable("key");
                if (type.isInstance(page) && key != null && page.getView() != null
                        && (key.getName() + key.getPaws()).contains("mSearch" + query)) {
                    RecyclerView list = page.getView().findViewById(R.id.my_recycler_view);
                    // A list is taken only once it has laid out a row, so callers never read an
                    // empty list that is still loading.
                    if (list.getChildCount() > 0) found[0] = list;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The texts of that result list. */
    private static String results(ListSearchActivity search, Class<?> type, String query) throws Exception {
        StringBuilder texts = new StringBuilder();
        texts(list(search, type, query), texts);
        return texts.toString();
    }

    /**
     * Walks the view tree depth-first and joins every TextView's text with " | ", so contains()
     * checks can match any row.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void findsCataloguesLocalCoinsAndServerCoinsOpensOneAndOffersTheQueryNextTime() throws Exception {
        ListSearchActivity search = fromMain();
        submit(search, "город");
        // Submitting stores the query in the history, and it is the only entry there.
        assertEquals(Collections.singletonList("город"), new SearchHistoryManager(search).getQueries());

        assertTrue(results(search, CatalogFragmentL.class, "город"), results(search, CatalogFragmentL.class, "город").contains("Древние города"));
        ViewPager2 tabs = null;
        for (Fragment tab : search.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SearchFragmentTab) tabs = tab.getView().findViewById(R.id.viewpager); // the last one added
        }
        // Tab 1 shows local coins and tab 2 server coins; the same query's fragment is looked up
        // in each.
        tabs.setCurrentItem(1, false);
        assertTrue(results(search, AllFilterCoinsFragment.class, "город").contains("Города воинской славы"));
        tabs.setCurrentItem(2, false);
        String server = results(search, AllCoinsFragmentServ.class, "город");
        assertTrue(server, server.contains("Великий Новгород") && server.contains("Выборг"));

        list(search, AllCoinsFragmentServ.class, "город").getChildAt(0).performClick();
        Intent detail = AppScreens.nextStarted(search);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        Robolectric.buildActivity(DetailActivity.class, detail).setup();

        // A second visit from the main screen; the earlier query is offered when "гор" is typed.
        fromMain();
        AppScreens.idleUntil(() -> offered("гор").contains("город;"));
    }

    @Test
    public void fromTheStoreOnlyCataloguesAreSearchedAndShortTypingWaits() throws Exception {
        ListSearchActivity search = open("AddActivity").get();
        SearchView view = searchView(search);
        int pages = search.getSupportFragmentManager().getFragments().size();
        Fragment first = search.getSupportFragmentManager().findFragmentById(R.id.container);
        // Two typed letters with no submit, even after a second of idling, leave both the fragment
        // count and the container's fragment unchanged.
        view.setQuery("кр", false);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(pages, search.getSupportFragmentManager().getFragments().size());
        assertSame(first, search.getSupportFragmentManager().findFragmentById(R.id.container));

        // Typing five letters without submitting is enough to search, and from the store only
        // catalogues are found.
        view.setQuery("красн", false);
        String found = results(search, CatalogFragmentL.class, "красн");
        assertTrue(found, found.contains("Красная книга"));
        assertFalse(found, found.contains("Древние города"));
        assertEquals(pages, search.getSupportFragmentManager().getFragments().size());
        for (Fragment page : search.getSupportFragmentManager().getFragments()) {
            assertTrue(page.getClass().getName(), page instanceof CatalogFragmentL);
        }
        // Queries typed without submitting are not added to the history.
        assertEquals(Collections.emptyList(), new SearchHistoryManager(search).getQueries());
    }

    /** The fragments that the container of the search screen shows. */
    private static int shown(ListSearchActivity search) {
        int shown = 0;
        for (Fragment page : search.getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.container) shown++;
        }
        return shown;
    }

    @Test
    public void eachSearchAndATurnOfThePhoneLeaveOneResultList() throws Exception {
        ActivityController<ListSearchActivity> controller = open("AddActivity");
        submit(controller.get(), "красн");
        submit(controller.get(), "город");
        assertTrue(results(controller.get(), CatalogFragmentL.class, "город").contains("Древние города"));
        assertEquals(1, shown(controller.get()));

        // recreate stands for turning the phone; afterwards the container still holds exactly one
        // result list.
        controller.recreate();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown(controller.get()));
    }

    @Test
    public void aQueryTypedJustBeforeGoingToAnotherAppIsShownOnReturn() throws Exception {
        ActivityController<ListSearchActivity> controller = open("AddActivity");
        searchView(controller.get()).setQuery("красн", false);
        // The query is typed just before the screen is paused, stopped and its state saved, then a
        // second of idling lets delayed work run.
        controller.pause().stop().saveInstanceState(new Bundle());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        controller.restart().resume();
        String found = results(controller.get(), CatalogFragmentL.class, "красн");
        assertTrue(found, found.contains("Красная книга"));
    }
}
