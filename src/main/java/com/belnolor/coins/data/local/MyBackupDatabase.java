package com.belnolor.coins.data.local;

import android.content.Context;

/** mycoins.db: the local backup of the collection (mycoins, mycoinsprim, coins, catalog). */
public class MyBackupDatabase extends MyFireDatabase {

    public MyBackupDatabase(Context context) {
        super(context, "mycoins.db");
    }
}
