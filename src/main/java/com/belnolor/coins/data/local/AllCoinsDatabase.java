/*
 * Opens the bundled coins.db asset database through SQLiteAssetHelper and names the tables and
 * columns that other classes query. Several constants differ from the column they name: FOLDER is
 * prim3, CATEGORY is prim2, AUTHOR_NAME is img2 and AUTHOR_UID is catalog2.
 */
package com.belnolor.coins.data.local;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class AllCoinsDatabase extends SQLiteAssetHelper {

    public static final String TABLE_QUIZ = "quiz";

    private static final String DATABASE_NAME = "coins.db";
    /**
     * Passed to SQLiteAssetHelper as the database version, so raising it starts the upgrade path
     * on the next open.
     */
    public static final int DATABASE_VERSION = 1775422800;
    /**
     * Holds DATABASE_VERSION multiplied by 1000.
     */
    public static final long DATABASE_VERSION_LONG = 1775422800000L;


    public static final String TABLE_NAME = "coins";
    public static final String NOMER = "nomer";

    public static final String NAME = "name";
    public static final String DIAM = "diametr";
    public static final String MASSA = "massa";
    public static final String REVERS = "revers";
    public static final String WEB = "web";
    public static final String KACHECTVO = "kachectvo";
    public static final String IMG = "img";
    public static final String DOWNLOAD = "download";
    public static final String NOMINAL = "nominal";
    public static final String DOP6 = "dopinfo6no";
    public static final String URL = "url";
    public static final String VISIBLE = "visidle";
    public static final String METAL = "metal";
    public static final String TIRAZH = "tirazh";
    public static final String NOMERID = "nomerID";
    public static final String HIMMASSA = "himmassa";
    public static final String TOL = "tolchina";
    public static final String MD = "md";
    public static final String YNALL = "ynall";

    public static final String TABLE_CATALOG = "catalog";
    public static final String CATID = "catid";
    public static final String CATALOG = "catalog";
    public static final String CATPRIM = "prim";
    public static final String FOLDER = "prim3";
    public static final String CATEGORY = "prim2";
    public static final String AUTHOR_NAME = "img2";

    public static final String AUTHOR_UID = "catalog2";

    public static final String DEFAULT_SORT = "aid";

    public AllCoinsDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // With forced upgrade, SQLiteAssetHelper replaces the on-device database with a fresh copy
        // from assets whenever the stored version is lower than DATABASE_VERSION, and any local
        // changes to it are lost.
        setForcedUpgrade();
    }
}
