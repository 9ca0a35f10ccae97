/*
 * Checks CoinsDataEdit's bulk update and distinct-value lookup against the SQLite database opened
 * through MyFireDatabase. Three coins of catalogue 5, all with metal Copper, are seeded into both
 * coins and coins_full. bulkUpdate then sets Silver on b1 and b3, and the test reads each table
 * back in nomerID order.
 */
package com.belnolor.coins.features.coins.coinEdit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.CoinsDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoinsDataEditTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bulkEditWritesTheValueToEachSelectedCoinAndMarksItEdited() {
        SQLiteDatabase db = new MyFireDatabase(context).getWritableDatabase();
        // Both tables get identical rows, because the assertion below expects the update and the
        // mark in each table.
        for (String table : new String[]{"coins", "coins_full"}) {
            for (String id : new String[]{"b1", "b2", "b3"}) {
                ContentValues values = new ContentValues();
                values.put("nomerID", id);
                values.put("ynall", "5");
                values.put("metal", "Copper");
                db.insertOrThrow(table, null, values);
            }
        }
        // The details carry only nomerID and ynall; every other value the update touches lives in
        // the database rows.
        CoinsDetail b1 = new CoinsDetail();
        b1.setNomerID("b1");
        b1.setYnall("5");
        CoinsDetail b3 = new CoinsDetail();
        b3.setNomerID("b3");
        b3.setYnall("5");

        CoinsDataEdit edit = new CoinsDataEdit(context);
        edit.bulkUpdate("metal", "Silver", Arrays.asList(b1, b3));

        for (String table : new String[]{"coins", "coins_full"}) {
            // A null dopinfo10 would be appended as "null". The expected empty text for b2 means
            // its column reads as an empty string.
            Cursor c = db.rawQuery("SELECT nomerID, metal, dopinfo10 FROM " + table + " ORDER BY nomerID", null);
            StringBuilder rows = new StringBuilder();
            while (c.moveToNext()) rows.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2)).append(';');
            c.close();
            // Worked case: b1 and b3 become "Silver edited", while b2, not selected, keeps
            // "Copper" with an empty mark.
            assertEquals("b1 Silver edited;b2 Copper ;b3 Silver edited;", rows.toString());
        }
        // Catalogue 5 now holds both metals, so the lookup returns exactly Copper and Silver.
        assertEquals(Arrays.asList("Copper", "Silver"), sorted(edit.getDistinctValues("metal", "5")));
    }

    /**
     * Sorts in place and returns the same list, so the list passed in must be modifiable.
     */
    private static java.util.List<String> sorted(java.util.List<String> list) {
        Collections.sort(list);
        return list;
    }
}
