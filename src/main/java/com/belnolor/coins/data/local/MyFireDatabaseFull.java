package com.belnolor.coins.data.local;

import android.content.Context;

/** myfirefull.db: the older full copy of the working database, with the same tables. */
public class MyFireDatabaseFull extends MyFireDatabase {

    public MyFireDatabaseFull(Context context) {
        super(context, "myfirefull.db");
    }
}
