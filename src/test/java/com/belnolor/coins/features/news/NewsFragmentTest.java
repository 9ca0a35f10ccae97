/*
 * Robolectric test, run with the Russian locale, that starts the main screen, waits for the news
 * badge on the bottom navigation to show that news was fetched at start, opens the news tab and
 * checks the order of the first two titles. It also checks that a news row starts the detail
 * screen with its coin and catalogue.
 */
package com.belnolor.coins.features.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.belnolor.coins.features.coins.AppTest;
import com.belnolor.coins.features.coins.AppScreens;
import com.belnolor.coins.features.coins.MainActivity;
import com.belnolor.coins.features.coins.coinDetail.DetailActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The news tab of the main screen (shown in Russian). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru")
public class NewsFragmentTest extends AppTest {

    /** Opens the news tab once the badge shows that the start fetched news; the list of the tab. */
    private static RecyclerView openNews(MainActivity main) throws Exception {
        BottomNavigationView bottom = main.findViewById(R.id.bottom_navigation);
        assertTrue(bottom.getMenu().findItem(R.id.item_news).isVisible());
        // The badge shows once the start-up fetch has finished, so selecting the tab earlier could
        // show an empty list.
        AppScreens.idleUntil(() -> bottom.getBadge(R.id.item_news) != null && bottom.getBadge(R.id.item_news).isVisible());
        bottom.setSelectedItemId(R.id.item_news);
        // Runs the tab switch now so the container holds the news fragment before its list is
        // looked up.
        main.getSupportFragmentManager().executePendingTransactions();
        // the news tab's own list: the catalogues' list of the tab before has the same id
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.container).requireView()
                .findViewById(R.id.my_recycler_view);
        AppScreens.idleUntil(() -> list.getChildCount() >= 2);
        return list;
    }

    private static String title(RecyclerView list, int row) {
        return ((android.widget.TextView) list.getChildAt(row).findViewById(R.id.item_title)).getText().toString();
    }

    @Test
    public void serverNewsFetchedAtStartAreListedNewestFirstAndOpenTheirCoin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openNews(main);
        assertEquals("Обновление каталога", title(list, 0));
        assertEquals("Новый каталог", title(list, 1));

        // The second row's button starts the detail screen with the coin n1 of catalogue 101.
        View row = list.getChildAt(1).findViewById(R.id.LinearLayout_button);
        row.performClick();
        Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n1", detail.getStringExtra("cNomerViewmd"));
        assertEquals("101", detail.getStringExtra("catalog"));
    }
}
