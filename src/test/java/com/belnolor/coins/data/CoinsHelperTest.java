package com.belnolor.coins.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.viewModel.CoinsListRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Hides one of two coins of a fresh catalog. The catalog's list, loaded with no filters, must then
 * hold only the other coin, and countHiddenCoins must report one hidden coin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoinsHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aHiddenCoinLeavesTheListAndIsCountedAsHidden() {
        String catid = Rows.newCatalog(context, "Hiding");
        Rows.coin(context, "h1", catid);
        Rows.coin(context, "h2", catid);

        // The coin to hide is picked by column nomerID and value h1.
        CoinsHelper.hideCoins("nomerID", "h1", "1", context);

        List<CoinsDetail> list = new CoinsListRepository(context)
                .loadData(null, new String[0], catid, null, "", null, null);
        assertEquals(1, list.size());
        assertEquals("h2", list.get(0).getNomerID());
        assertEquals(1, CoinsHelper.countHiddenCoins(catid, context));
    }
}
