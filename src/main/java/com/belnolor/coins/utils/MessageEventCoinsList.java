package com.belnolor.coins.utils;

import com.google.firebase.database.Query;

/** An EventBus message handing a coin list on as the Realtime Database query that yields it. */
public class MessageEventCoinsList {

    public final String message;
    public final Query query;

    public MessageEventCoinsList(String message, Query query) {
        this.message = message;
        this.query = query;
    }
}
