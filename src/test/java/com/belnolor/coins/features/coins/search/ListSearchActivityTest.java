package com.belnolor.coins.features.coins.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.belnolor.coins.base.R;
import com.belnolor.coins.features.coins.AppScreens;
import com.belnolor.coins.features.coins.catalogList.CatalogFragmentL;
import com.belnolor.coins.features.coins.coinList.AllCoinsFragmentServ;
import com.belnolor.coins.features.coins.coinList.AllFilterCoinsFragment;
import com.belnolor.coins.utils.MyObject;

import java.time.Duration;
import java.util.Collections;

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

import stubserver.BackendServer;

/** J12: the search screen as the main screen and the catalogue store open it (SearchHelper's "caller"). */
@RunWith(RobolectricTestRunner.class)
public class ListSearchActivityTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppScreens.startServer(folder.newFolder("server"));
        AppScreens.firstStart();
    }

    @After
    public void stop() {
        AppScreens.stopServer(server);
    }

    private static ListSearchActivity open(String caller) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListSearchActivity.class).putExtra("caller", caller);
        ListSearchActivity search = Robolectric.buildActivity(ListSearchActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    private static SearchView searchView(ListSearchActivity search) {
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
    }

    private static void submit(ListSearchActivity search, String query) {
        SearchView view = searchView(search);
        view.setQuery(query, true);
    }

    /** The texts of the result list of the fragment of that class which was given the query. */
    private static String results(ListSearchActivity search, Class<?> type, String query) throws Exception {
        StringBuilder texts = new StringBuilder();
        AppScreens.idleUntil(() -> {
            texts.setLength(0);
            for (Fragment page : search.getSupportFragmentManager().getFragments()) {
                MyObject key = page.getArguments() == null ? null : page.getArguments().getParcelable("key");
                if (type.isInstance(page) && key != null && page.getView() != null
                        && (key.getName() + key.getPaws()).contains("mSearch" + query)) {
                    texts(page.getView().findViewById(R.id.my_recycler_view), texts);
                }
            }
            return texts.length() > 0;
        });
        return texts.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void findsCataloguesLocalCoinsAndServerCoinsAndKeepsTheQuery() throws Exception {
        ListSearchActivity search = open("MainActivity");
        submit(search, "город");
        assertEquals(Collections.singletonList("город"), new SearchHistoryManager(search).getQueries());

        assertTrue(results(search, CatalogFragmentL.class, "город"), results(search, CatalogFragmentL.class, "город").contains("Древние города"));
        ViewPager2 tabs = null;
        for (Fragment tab : search.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SearchFragmentTab) tabs = tab.getView().findViewById(R.id.viewpager); // the last one added
        }
        tabs.setCurrentItem(1, false);
        assertTrue(results(search, AllFilterCoinsFragment.class, "город").contains("Города воинской славы"));
        tabs.setCurrentItem(2, false);
        String server = results(search, AllCoinsFragmentServ.class, "город");
        assertTrue(server, server.contains("Великий Новгород") && server.contains("Выборг"));
    }

    @Test
    public void fromTheStoreOnlyCataloguesAreSearchedAndShortTypingWaits() throws Exception {
        ListSearchActivity search = open("AddActivity");
        SearchView view = searchView(search);
        int pages = search.getSupportFragmentManager().getFragments().size();
        view.setQuery("кр", false);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(pages, search.getSupportFragmentManager().getFragments().size());

        view.setQuery("красн", false);
        String found = results(search, CatalogFragmentL.class, "красн");
        assertTrue(found, found.contains("Красная книга"));
        assertFalse(found, found.contains("Древние города"));
        assertEquals(pages + 1, search.getSupportFragmentManager().getFragments().size());
        for (Fragment page : search.getSupportFragmentManager().getFragments()) {
            assertTrue(page.getClass().getName(), page instanceof CatalogFragmentL);
        }
        assertEquals(Collections.emptyList(), new SearchHistoryManager(search).getQueries());
    }
}
