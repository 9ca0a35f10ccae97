package com.belnolor.coins.features.profile;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.belnolor.coins.data.CollectionHelper;
import com.belnolor.coins.data.local.MyFireDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelStatisticTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /** Catalog "st": three coins, two of them in the collection (s1 twice, s2 once). */
    @Before
    public void collection() {
        SQLiteDatabase db = new MyFireDatabase(context).getWritableDatabase();
        String[][] coins = {{"s1", "1 500"}, {"s2", ""}, {"s3", "100"}};
        for (String[] coin : coins) {
            ContentValues values = new ContentValues();
            values.put("nomerID", coin[0]);
            values.put("nomer", coin[0]);
            values.put("seriyagrup", "Series");
            values.put("ynall", "st");
            values.put("dopinfo5", coin[1]);
            db.insertOrThrow("coins", null, values);
        }
        CollectionHelper.plusOne("s1", "s1", context);
        CollectionHelper.plusOne("s1", "s1", context);
        CollectionHelper.plusOne("s2", "s2", context);
    }

    @Test
    public void theChosenCatalogGetsItsCollectedAndTotalCounts() {
        ModelStatistic model = model();
        model.loadStatistic("st");
        // catalog, nominal sum (only catalogs 1 and 2), collected, total, added by the user, copies
        assertArrayEquals(new String[]{"st", "0", "2", "3", "0", "3"}, await(model.getStatistic()));
    }

    @Test
    public void theCollectionIsPricedFromTheCatalogPrices() {
        ModelStatistic model = model();
        model.loadPrice("st");
        // rare coins, 2 x 1500, one owned coin without a price, no coin missing its price column
        assertArrayEquals(new String[]{"0", "3000", "1", "0"}, await(model.getPriceStat()));
    }

    /**
     * As StatisticsFragment gets it: from the default factory of a view-model store. The shared factory
     * (getInstance) keeps the application of the first test that asked for it, so this test makes its own.
     */
    private ModelStatistic model() {
        return new ViewModelProvider(new ViewModelStore(), new ViewModelProvider.AndroidViewModelFactory(context))
                .get(ModelStatistic.class);
    }

    private static <T> T await(LiveData<T> data) {
        long end = System.currentTimeMillis() + 10000;
        while (data.getValue() == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return data.getValue();
    }
}
