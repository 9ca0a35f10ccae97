package com.belnolor.coins.data.local;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's working database myfire.db: the catalogs and coins copied from the asset coins.db or
 * downloaded, the full coin texts (coins_full), the collection (mycoins), notes and grades
 * (mycoinsprim), album links (coinstag), coin history and the news cache. The other local
 * databases (myfirefull.db, mycoins.db) hold the same tables.
 */
public class MyFireDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "myfire.db";
    private static final int DATABASE_VERSION = 1;

    /** The text columns of coins, coins_full and news, in the order the app writes them. */
    static final String[] COIN_COLUMNS = {"cointsID", "nomerID", "nomer", "name", "seriyagrup", "seriya",
            "ynall", "img", "god", "poisk", "namecbr", "data", "nominal", "kachectvo", "metal", "massa",
            "himmassa", "diametr", "tolchina", "tirazh", "seriyacbr", "avers", "revers", "dopinfo",
            "dopinfo1", "dopinfo2", "dopinfo3", "md", "dopinfo4", "partner1", "dopinfo5", "dopinfo6",
            "dopinfo7", "dopinfo8", "dopinfo9", "dopinfo10", "dopinfo11", "dopinfo12"};

    public MyFireDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    MyFireDatabase(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

    /** A query on this database whose cursor is already on its first row (the statistics read one). */
    public Cursor getName(String table, String[] columns, String selection, String[] selectionArgs,
                          String groupBy, String having, String orderBy) {
        Cursor cursor = getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        cursor.moveToFirst();
        return cursor;
    }

    /** "CREATE TABLE IF NOT EXISTS name (_id ..., each column TEXT DEFAULT '', extra)". */
    static String coinsTable(String name, String extra) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COIN_COLUMNS) {
            sql.append(", ").append(column).append(" TEXT DEFAULT ''");
        }
        return sql.append(extra).append(")").toString();
    }

    static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS catalog (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " catid TEXT UNIQUE, aid TEXT, catalog TEXT, catalog2 TEXT, img TEXT, img2 TEXT,"
                + " prim TEXT, prim2 TEXT, prim3 TEXT, prim4 TEXT, prim5 TEXT, prim6 TEXT, catver TEXT,"
                + " visidle TEXT, download TEXT, web TEXT, url TEXT)");
        db.execSQL(coinsTable("coins", ", UNIQUE (nomerID)"));
        db.execSQL(coinsTable("coins_full", ""));
        db.execSQL(coinsTable("news", ", UNIQUE (nomerID)"));
        for (String table : new String[]{"mycoins", "mycoinsprim"}) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " mynomer TEXT, mynomerID TEXT, mynomerID2 TEXT, kolvo INTEGER, yn TEXT,"
                    + " prim1 TEXT, prim2 TEXT, prim3 TEXT, prim4 TEXT)");
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS coinstag (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " cointsIDtag TEXT, nomerIDtag TEXT, nomertag TEXT, ynalltag TEXT)");
        StringBuilder history = new StringBuilder(
                "CREATE TABLE IF NOT EXISTS history (_id INTEGER PRIMARY KEY AUTOINCREMENT, nomer TEXT");
        for (int i = 1; i <= 12; i++) {
            history.append(", history").append(i).append(" TEXT DEFAULT ''");
        }
        db.execSQL(history.append(")").toString());
    }
}
