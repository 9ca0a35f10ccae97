package com.belnolor.coins.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * coinsdownload.db: one catalog file as the catalog server serves it (coins in the server's columns,
 * the notes in mycoinsprim and the ids to delete in coinsDelete). A downloaded file replaces it
 * whole; the tables are created only where the file lacks them.
 */
public class DownloadCoinsDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "coinsdownload.db";
    private static final int DATABASE_VERSION = 1;

    public DownloadCoinsDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS coins (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " cointsID TEXT, nomerID TEXT UNIQUE, nomer TEXT, name TEXT, seriyagrup TEXT, seriya TEXT,"
                + " ynall TEXT, img TEXT, god TEXT, namecbr TEXT, data TEXT, nominal TEXT, kachectvo TEXT,"
                + " metal TEXT, massa TEXT, himmassa TEXT, diametr TEXT, tolchina TEXT, tirazh TEXT,"
                + " seriyacbr TEXT, avers TEXT, revers TEXT, dopinfo TEXT, dopinfo1 TEXT, dopinfo2 TEXT,"
                + " dopinfo3 TEXT, md TEXT, dopinfo4 TEXT, partner1 TEXT, dopinfo6 TEXT, dopinfo6no TEXT,"
                + " uptime INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS mycoinsprim (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " mynomer TEXT, mynomerID TEXT, mynomerID2 TEXT, kolvo INTEGER, yn TEXT,"
                + " prim1 TEXT, prim2 TEXT, prim3 TEXT, prim4 TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS coinsDelete (_id INTEGER PRIMARY KEY AUTOINCREMENT, nomerID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** A served file may carry a newer version number than this helper; it is read as it is. */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
