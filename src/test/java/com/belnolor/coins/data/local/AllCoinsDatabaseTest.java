/*
 * Opens the asset database through AllCoinsDatabase. For every distinct prim among the catalog
 * rows of the app's language, it checks that the catalog picked for that group has both quiz rows
 * and coins.
 */
package com.belnolor.coins.data.local;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnolor.coins.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shipped asset coins.db, as the first start and the quiz read it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AllCoinsDatabaseTest {

    @Test
    public void theAssetHoldsTheBuiltInCatalogsTheirCoinsAndQuizRows() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new AllCoinsDatabase(context).getReadableDatabase();
        // R.string.lang gives the language of the current resources, and prim3 of the catalog rows
        // is matched against it.
        String lang = context.getString(R.string.lang);

        // The quiz draws its four answers from at least six distinct prim values.
        try (Cursor answers = db.query("catalog", null, "prim != ? AND prim3 = ?", new String[]{"", lang},
                "prim", null, null)) {
            // The query groups by prim, so each cursor row stands for one distinct prim and
            // getCount counts them.
            assertTrue(answers.getCount() >= 6);
            while (answers.moveToNext()) {
                // With GROUP BY and no aggregate, SQLite takes catid from one row of each group.
                String catid = answers.getString(answers.getColumnIndexOrThrow("catid"));
                assertTrue(catid, count(db, "quiz", catid) > 0);
                assertTrue(catid, count(db, "coins", catid) > 0);
            }
        }
    }

    private static int count(SQLiteDatabase db, String table, String catid) {
        // quiz and coins rows point to their catalog through ynall, while the catalog table uses
        // catid itself.
        String column = table.equals("catalog") ? "catid" : "ynall";
        try (Cursor c = db.query(table, null, column + " = ?", new String[]{catid}, null, null, null)) {
            return c.getCount();
        }
    }
}
