package com.belnolor.coins.utils;

/** An EventBus message such as "notifyChange", "selectAll" or a count to show. */
public class MessageEvent {

    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
