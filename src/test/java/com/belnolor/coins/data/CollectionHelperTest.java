package com.belnolor.coins.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.viewModel.CatalogListRepository;
import com.belnolor.coins.viewModel.CoinsListRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Checks the counts of owned copies kept by CollectionHelper. plusOne returns the count after
 * adding a copy. updateCoinCount writes only when the caller's expected old count matches the
 * stored one. The list and the catalog read the results back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollectionHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aCoinAddedToTheCollectionIsCountedInItsListAndCatalog() {
        String catid = Rows.newCatalog(context, "Collection");
        Rows.coin(context, "c1", catid);
        Rows.coin(context, "c2", catid);

        // Each plusOne returns the count after adding, so the first copy gives 1 and the second
        // gives 2.
        assertEquals(1, CollectionHelper.plusOne("c1", "c1", context));
        assertEquals(2, CollectionHelper.plusOne("c1", "c1", context));

        List<CoinsDetail> list = new CoinsListRepository(context)
                .loadData(null, new String[0], catid, null, "", null, null);
        assertEquals(2, list.size());
        for (CoinsDetail coin : list) {
            // c2 has no copies, and its count comes back as the string "0".
            assertEquals(coin.getNomerID().equals("c1") ? "2" : "0", coin.getMyCoinCount());
        }
        assertTrue(new CatalogListRepository(context).recountCatalog());
        Catalog catalog = CatalogHelper.getCatalog(catid, context);
        // The catalog counts one owned coin even though c1 has two copies; catalogCoinCount counts
        // both coins.
        assertEquals("1", catalog.getMyCoinCount());
        assertEquals("2", catalog.getCatalogCoinCount());
    }

    @Test
    public void aStaleCountWritesNothing() {
        // The coin is filed under catalog id "1" without any catalog row; only its counts are
        // checked here.
        Rows.coin(context, "s1", "1");
        CollectionHelper.plusOne("s1", "s1", context);
        CollectionHelper.plusOne("s1", "s1", context);

        // The stored count is 2, so an update that expects 1 is refused with -1 and writes
        // nothing.
        assertEquals(-1, CollectionHelper.updateCoinCount("s1", "s1", 5, 1, context));
        // Expecting 2 matches: the call returns 2 and stores 5, as minusOne then going from 5 to 4
        // shows.
        assertEquals(2, CollectionHelper.updateCoinCount("s1", "s1", 5, 2, context));
        assertEquals(4, CollectionHelper.minusOne("s1", context));
    }

    @Test
    public void removingTheLastCopyDeletesTheRow() {
        Rows.coin(context, "r1", "1");
        CollectionHelper.plusOne("r1", "r1", context);

        // Going from 1 to 0 returns 0. The row is gone after that, so a further minusOne finds
        // nothing and returns -1.
        assertEquals(0, CollectionHelper.minusOne("r1", context));
        assertEquals(-1, CollectionHelper.minusOne("r1", context));
    }
}
