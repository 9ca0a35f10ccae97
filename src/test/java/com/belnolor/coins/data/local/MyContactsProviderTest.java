/*
 * Drives MyContactsProvider through a ContentResolver, as another app would. setUp registers the
 * provider under its authority and writes coins p1 and p2 into MyFireDatabase. The test then
 * inserts, updates and deletes a collection row for p1 and reads totals back through counts, where
 * the last path segment of the query URI chooses which coins are listed. The update is also
 * checked in MyFireDatabaseFull, and a URI with another path is refused.
 */
package com.belnolor.coins.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The collection as other apps reach it: content://com.belnolor.coins.provider/coins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyContactsProviderTest {

    private static final Uri COINS = Uri.parse("content://com.belnolor.coins.provider/coins");
    private final Context context = RuntimeEnvironment.getApplication();
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registers the provider with Robolectric under this authority, so that the resolver
        // routes COINS to it.
        Robolectric.setupContentProvider(MyContactsProvider.class, "com.belnolor.coins.provider");
        resolver = context.getContentResolver();
        for (String id : new String[]{"p1", "p2"}) {
            ContentValues coin = new ContentValues();
            coin.put("nomerID", id);
            coin.put("nomer", id);
            coin.put("name", "Coin " + id);
            // The coins go straight into the coins table; only the collection row later goes
            // through the provider.
            new MyFireDatabase(context).getWritableDatabase().insertOrThrow("coins", null, coin);
        }
    }

    /** kolvo of each coin, grouped by nomerID, through the path id that picks the HAVING filter. */
    private String counts(String path) {
        StringBuilder result = new StringBuilder();
        // The projection uses the aliases PL and PS, and sum gives each coin's total kolvo, which
        // is null when the coin has no collection row.
        try (Cursor cursor = resolver.query(Uri.withAppendedPath(COINS, path),
                new String[]{"PL.nomerID", "sum(PS.kolvo) as kolvo"}, null, null, "nomerID")) {
            while (cursor.moveToNext()) {
                // getString of a null sum returns null, which StringBuilder writes as the text
                // null, as in p2=null.
                result.append(cursor.getString(0)).append('=').append(cursor.getString(1)).append(' ');
            }
        }
        return result.toString().trim();
    }

    @Test
    public void insertUpdateAndDeleteReachTheCollectionAndBothDatabases() {
        ContentValues mine = new ContentValues();
        mine.put("mynomer", "p1");
        mine.put("mynomerID", "p1");
        mine.put("kolvo", 1);
        Uri inserted = resolver.insert(COINS, mine);
        // The returned URI ends in the new row's id, which must not be -1.
        assertNotEquals("-1", inserted.getLastPathSegment());
        // A write through the provider also stores a nonzero gDriveUpdate value in the default
        // preferences.
        assertNotEquals(0L, PreferenceManager.getDefaultSharedPreferences(context).getLong("gDriveUpdate", 0));

        // After the insert, path 2 lists only p1 with one copy, path 4 only p2 with none, and path
        // 3 nothing; once kolvo is 3, path 3 lists p1=3.
        assertEquals("p1=1", counts("2"));
        assertEquals("p2=null", counts("4"));
        assertEquals("", counts("3"));

        ContentValues more = new ContentValues();
        more.put("kolvo", 3);
        // update returns the number of rows changed, here the one row of p1.
        assertEquals(1, resolver.update(COINS, more, "mynomerID = ?", new String[]{"p1"}));
        assertEquals("p1=3", counts("3"));
        // The same change must show in the mycoins table of MyFireDatabaseFull, so the provider
        // writes both databases.
        try (Cursor full = new MyFireDatabaseFull(context).getReadableDatabase()
                .query("mycoins", new String[]{"kolvo"}, "mynomerID = ?", new String[]{"p1"}, null, null, null)) {
            full.moveToFirst();
            assertEquals(3, full.getInt(0));
        }

        assertEquals(1, resolver.delete(COINS, "mynomerID = ?", new String[]{"p1"}));
        // After the delete, path 1 still lists both coins, now with null totals, so it returns
        // coins whether or not they have copies.
        assertEquals("p1=null p2=null", counts("1"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void anotherPathIsRefused() {
        // Only the coins path is served; the catalog path is refused.
        resolver.insert(Uri.parse("content://com.belnolor.coins.provider/catalog"), new ContentValues());
    }
}
