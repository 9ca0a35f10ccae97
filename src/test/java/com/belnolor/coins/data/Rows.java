package com.belnolor.coins.data;

import android.content.ContentValues;
import android.content.Context;

import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.viewModel.CatalogListRepository;

import java.util.List;

/** Rows the tests start from: a user catalog made by the app, and a coin of it in the coins table. */
final class Rows {

    private Rows() {
    }

    /** Creates a catalog as the "new catalog" dialog does and returns its id. */
    static String newCatalog(Context context, String name) {
        CatalogHelper.createNewCatalog(name, context);
        List<Catalog> list = new CatalogListRepository(context).loadData("myCatalog", "0");
        for (Catalog catalog : list) {
            if (catalog.getCatalog().equals(name)) return catalog.getCatid();
        }
        throw new AssertionError("catalog not listed: " + name);
    }

    /** A coin row as a downloaded catalog leaves it in coins; nomer equals nomerID. */
    static void coin(Context context, String nomerID, String catalogId) {
        ContentValues values = new ContentValues();
        values.put("cointsID", "1");
        values.put("nomerID", nomerID);
        values.put("nomer", nomerID);
        values.put("name", "Coin " + nomerID);
        values.put("seriyagrup", "Series");
        values.put("god", "2001");
        values.put("ynall", catalogId);
        new MyFireDatabase(context).getWritableDatabase().insertOrThrow("coins", null, values);
    }
}
