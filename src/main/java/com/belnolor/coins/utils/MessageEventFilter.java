package com.belnolor.coins.utils;

/** An EventBus message that carries a coin list filter ("filter", "actionMode", ...). */
public class MessageEventFilter {

    public final String message;
    public final String selection;
    public final String[] selectionArgs;

    public MessageEventFilter(String message, String selection, String[] selectionArgs) {
        this.message = message;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }
}
