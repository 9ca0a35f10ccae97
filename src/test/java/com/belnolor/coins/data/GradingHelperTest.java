package com.belnolor.coins.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;

import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.viewModel.CoinsListRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Builds a graded copy and a grade label by hand. The catalog's list must then show the copy's
 * grade and count, and GradingHelper must turn the grade code into the catalog's label. A code
 * without a label comes back unchanged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GradingHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aGradedCopyShowsItsGradeAndTheCatalogsLabel() throws Exception {
        String catid = Rows.newCatalog(context, "Graded");
        Rows.coin(context, "g1", catid);
        // A graded copy, as the grading screen adds it: mint in prim1, grade in prim2.
        ContentValues copy = new ContentValues();
        copy.put("mynomer", "g1");
        copy.put("mynomerID", "g1");
        copy.put("mynomerID2", "g1");
        copy.put("prim1", "");
        copy.put("prim2", "MS63");
        // kolvo 1 is the copy count that the list later shows as myCoinCount "1".
        copy.put("kolvo", "1");
        copy.put("yn", "1");
        CollectionHelper.insertMyProvider(copy, context);
        // The catalog's label for the grade, as the grading editor saves it.
        ContentValues label = new ContentValues();
        // Labels are mycoinsprim rows whose yn is "grading" followed by the catalog id, so each
        // catalog keeps its own labels; mynomer holds the grade code and prim2 the label text.
        label.put("yn", "grading" + catid);
        label.put("mynomer", "MS63");
        label.put("prim2", "Mint state 63");
        new MyFireDatabase(context).getWritableDatabase().insertOrThrow("mycoinsprim", null, label);

        CoinsDetail coin = new CoinsListRepository(context)
                .loadData(null, new String[0], catid, null, "", null, null).get(0);
        assertEquals("MS63", coin.getGrading());
        assertEquals("1", coin.getMyCoinCount());
        assertEquals("Mint state 63", GradingHelper.getGrading(coin.getGrading(), catid, context));
        // No label row exists for AU50 in this catalog, so the code comes back as it was given.
        assertEquals("AU50", GradingHelper.getGrading("AU50", catid, context));
    }
}
