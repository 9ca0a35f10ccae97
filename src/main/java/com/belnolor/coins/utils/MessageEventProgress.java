package com.belnolor.coins.utils;

/** An EventBus message with the progress of a long task: message done of message2. */
public class MessageEventProgress {

    public final int message;
    public final int message2;

    public MessageEventProgress(int message, int message2) {
        this.message = message;
        this.message2 = message2;
    }
}
