/*
 * Content provider for the coin collection data, backed by two SQLite databases opened through
 * MyFireDatabase and MyFireDatabaseFull. Both accepted URI forms sit under the coins path: the
 * bare path, and a path ending in a number. That number is not a row id; it picks the target table
 * for writes or a HAVING filter for reads. insert, update and delete run the same statement on
 * both databases and return the first one's result. They then notify observers and, except for
 * updates outside mycoins, record the change time under gDriveUpdate. query reads only the first
 * database and turns its sortOrder argument into an ORDER BY and GROUP BY pair.
 */
package com.belnolor.coins.data.local;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import java.util.Date;

public class MyContactsProvider extends ContentProvider {
    private static final String LOG_TAG = "myLogs";
    private static final String AUTHORITY = "com.belnolor.coins.provider";
    private static final String TABLE_NAME = "coins";
    private static final String MY_CONTACT_TABLE = "mycoins";
    private static final String CATALOG_TABLE = "catalog";
    private static final String CAT_CONTACT_TABLE = "catalog";
    /**
     * Used as the table argument in query. The left join keeps every coins row and leaves the
     * mycoins columns null where no row has a matching mynomerID; sort keys use the PL and PS
     * aliases.
     */
    private static final String CONTACT_TABLE =
            "coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID";
    private static final String CONTACT_PATH = TABLE_NAME;
    /**
     * Base URI for cursor notifications and for the URI that insert returns; it uses the coins
     * path even when the row went into another table.
     */
    private static final Uri CONTACT_CONTENT_URI = Uri.parse("content://"
            + AUTHORITY + "/" + CONTACT_PATH);

    private static final String CONTACT_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.belnolor.coins.provider."
            + TABLE_NAME;

    private static final String CONTACT_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.belnolor.coins.provider."
            + TABLE_NAME;

    /**
     * Match codes: 1 for the bare coins path, 2 for coins/ followed by digits. The '#' wildcard
     * accepts only digits, so any other suffix gives NO_MATCH and the methods throw.
     */
    private static final int URI_CONTACTS = 1;
    private static final int URI_TWO_ID = 2;

    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, CONTACT_PATH, URI_CONTACTS);
        uriMatcher.addURI(AUTHORITY, CONTACT_PATH + "/#", URI_TWO_ID);
    }

    private MyFireDatabase dbHelper;
    /**
     * Reassigned from the helpers on every call rather than opened once in onCreate.
     */
    private SQLiteDatabase db;
    private MyFireDatabaseFull dbHelperFull;
    private SQLiteDatabase dbFull;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table1;
        switch (uriMatcher.match(uri)) {
            case URI_CONTACTS:
                // не работает ни с чем, кроме таблицы "mycoins"
                table1 = MY_CONTACT_TABLE;
                break;
            case URI_TWO_ID:
                // Segment 3 targets catalog and 4 targets coins; any other number, e.g. coins/7,
                // falls back to mycoins.
                String id = uri.getLastPathSegment();
                switch (id) {
                    case "3":
                        table1 = CATALOG_TABLE;
                        break;
                    case "4":
                        table1 = TABLE_NAME;
                        break;
                    default:
                        table1 = MY_CONTACT_TABLE;
                        break;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        // получаем базу данных
        db = dbHelper.getWritableDatabase();
        // удаляем записи
        int cnt = db.delete(table1, selection, selectionArgs);
        // получаем базу данных
        dbFull = dbHelperFull.getWritableDatabase();
        // удаляем записи
        dbFull.delete(table1, selection, selectionArgs);

        // Observers of the given URI are notified even when cnt is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        // commit() writes the timestamp synchronously, so the new gDriveUpdate value is stored
        // before delete returns; the count returned comes from the first database only.
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        prefs.putLong("gDriveUpdate", new Date().getTime()); //сохраним дату изменения данных
        prefs.commit();
        return cnt;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case URI_CONTACTS:
                return CONTACT_CONTENT_TYPE;
            case URI_TWO_ID:
                return CONTACT_CONTENT_ITEM_TYPE;
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table1;
        switch (uriMatcher.match(uri)) {
            case URI_CONTACTS:
                table1 = MY_CONTACT_TABLE;
                break;
            case URI_TWO_ID:
                String id = uri.getLastPathSegment();
                // Only segment 5 picks catalog here, whereas delete and update use 3 for catalog;
                // coins/3 therefore inserts into mycoins.
                if (id.equals("5")) {
                    table1 = CATALOG_TABLE;
                } else {
                    table1 = MY_CONTACT_TABLE;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        // получаем базу данных
        db = dbHelper.getWritableDatabase();
        // вставляем запись
        long rowID = db.insert(table1, null, values);
        // получаем базу данных
        dbFull = dbHelperFull.getWritableDatabase();
        // вставляем запись
        dbFull.insert(table1, null, values);
        // формируем Uri
        Uri resultUri = ContentUris.withAppendedId(CONTACT_CONTENT_URI, rowID);
        // уведомляем ContentResolver, что данные по адресу resultUri изменились
        getContext().getContentResolver().notifyChange(resultUri, null);
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        prefs.putLong("gDriveUpdate", new Date().getTime()); //сохраним дату изменения данных
        prefs.commit();
        // rowID comes from the first database. SQLiteDatabase.insert returns -1 on failure, which
        // then becomes the last segment of the returned URI. The second database's row id is not
        // used.
        return resultUri;
    }

    @Override
    public boolean onCreate() {
        // Only builds the helpers; each operation's getWritableDatabase() call opens the databases
        // when they are first needed.
        dbHelper = new MyFireDatabase(getContext());
        dbHelperFull = new MyFireDatabaseFull(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Starts as the contacts table on every call; the catid key switches it to catalog.
        String table = CONTACT_TABLE;
        // ключ сортировки по умолчанию служит и столбцом группировки
        String groupBy = sortOrder;
        String having = null;

        // sortOrder arrives as a key, not SQL, and groupBy starts as that raw key unless a case
        // below replaces it. For example, 'god' sorts by PL.god DESC and groups by god, and
        // 'nomername' sorts by PL.name and groups by nomer. An empty key gives no grouping and no
        // order.
        if (TextUtils.isEmpty(sortOrder)) {
            groupBy = null;
            sortOrder = null;
        } else {
            if (sortOrder.equals("god")) {
                sortOrder = "PL.god DESC";
            } else if (sortOrder.equals("dopinfo6")) {
                sortOrder = "PL.dopinfo6";
            } else if (sortOrder.equals("mynomer")) {
                // The mynomer key keeps GROUP BY mynomer but drops the ordering.
                sortOrder = null;
            } else {
                switch (sortOrder) {
                    case "nomer":
                    case "nomerID":
                        sortOrder = "PL.cointsID";
                        break;
                    case "nomername":
                        sortOrder = "PL.name";
                        groupBy = "nomer";
                        break;
                    case "nomerIDname":
                        sortOrder = "PL.name";
                        groupBy = "nomerID";
                        break;
                    case "nomeryear":
                        sortOrder = "PL.cointsID";
                        groupBy = "nomer";
                        break;
                    case "nomerIDyear":
                        sortOrder = "PL.cointsID";
                        groupBy = "nomerID";
                        break;
                    case "nomeryear0":
                        sortOrder = "PL.god DESC";
                        groupBy = "nomer";
                        break;
                    case "nomerIDyear0":
                        sortOrder = "PL.god DESC";
                        groupBy = "nomerID";
                        break;
                    case "nomeryea_rDESC":
                        sortOrder = "PL.cointsID DESC";
                        groupBy = "nomer";
                        break;
                    case "nomerIDyea_rDESC":
                        sortOrder = "PL.cointsID DESC";
                        groupBy = "nomerID";
                        break;
                    case "nomeryea_rDESC0":
                        sortOrder = "PL.god";
                        groupBy = "nomer";
                        break;
                    case "nomerIDyea_rDESC0":
                        sortOrder = "PL.god";
                        groupBy = "nomerID";
                        break;
                    // Groups by seriyagrup, the raw key, with no ordering.
                    case "seriyagrup":
                        sortOrder = null;
                        break;
                    case "seriyagrupreg":
                        sortOrder = "PL.nomerID DESC";
                        groupBy = "seriyagrup";
                        break;
                    //каталог
                    case "catid":
                        // Queries catalog alone instead of the join, grouped by catid.
                        table = CATALOG_TABLE;
                        sortOrder = "aid, catalog";
                        break;
                    // An unknown key still groups by itself, e.g. 'abc' gives GROUP BY abc with no
                    // ORDER BY.
                    default:
                        sortOrder = null;
                        break;
                }
            }
        }


        switch (uriMatcher.match(uri)) {
            case URI_CONTACTS:
                break;
            case URI_TWO_ID:
                // The trailing number picks a HAVING filter on the groups: 2 keeps groups whose
                // kolvo sum is above 0, 3 those above 1, and 4 those where kolvo is null. Any
                // other number adds no filter.
                String id = uri.getLastPathSegment();
                switch (id) {
                    case "2":
                        having = "sum(kolvo) > 0";
                        break;
                    case "3":
                        having = "sum(kolvo) > 1";
                        break;
                    case "4":
                        having = "kolvo IS NULL";
                        break;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        // Reads only the first database; dbFull is not consulted.
        db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(table, projection, selection,
                selectionArgs, groupBy, having, sortOrder);
        // Each cursor watches the coins URI whatever table was queried, so change notices from
        // insert, update and delete can make it reload.
        cursor.setNotificationUri(getContext().getContentResolver(),
                CONTACT_CONTENT_URI);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table1;
        switch (uriMatcher.match(uri)) {
            case URI_CONTACTS:
                // не работает ни с чем, кроме таблицы "mycoins"
                table1 = MY_CONTACT_TABLE;
                break;
            case URI_TWO_ID:
                // Same table choice as delete: 3 picks catalog, 4 picks coins, and any other
                // number picks mycoins.
                String id = uri.getLastPathSegment();
                switch (id) {
                    case "3":
                        table1 = CATALOG_TABLE;
                        break;
                    case "4":
                        table1 = TABLE_NAME;
                        break;
                    default:
                        table1 = MY_CONTACT_TABLE;
                        break;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        // получаем базу данных
        db = dbHelper.getWritableDatabase();
        // обновляем записи
        int count = db.update(table1, values, selection, selectionArgs);
        // получаем базу данных
        dbFull = dbHelperFull.getWritableDatabase();
        // обновляем записи
        dbFull.update(table1, values, selection, selectionArgs);

        // уведомляем ContentResolver, что данные по адресу uri изменились
        getContext().getContentResolver().notifyChange(uri, null);
        // The change time is stored only for mycoins updates. Updates to coins or catalog leave
        // gDriveUpdate as it was, while delete and insert record it for every table.
        if (table1.equals(MY_CONTACT_TABLE)) {
            SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
            prefs.putLong("gDriveUpdate", new Date().getTime()); //сохраним дату изменения данных
            prefs.commit();
        }
        // Count from the first database only; the second update's count is ignored.
        return count;
    }
}
