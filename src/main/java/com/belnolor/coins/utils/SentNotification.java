/*
 * Every public method funnels into queue. queue pushes a map of title, from, body and a
 * server-side timestamp to a new child under notifications/<recipient>. The write is started but
 * not awaited, and its result is not checked.
 */
package com.belnolor.coins.utils;

import android.content.Context;

import com.belnolor.coins.data.models.Catalog;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's notifications: each one is queued under notifications/<recipient> in the
 * Realtime Database, from where the messaging service delivers it ("admin", "editor<catalog>",
 * a user's uid, or a channel).
 */
public final class SentNotification {
    private SentNotification() {
    }

    public static void sendNotificationToAdmin(String message) {
        queue("admin", "", "", message);
    }

    public static void sendNotification(String message, String uid) {
        queue(uid, "", "", message);
    }

    public static void sendNotificationToEditor(String message, Catalog catalog) {
        // The recipient key is "editor" joined directly to the catalog id. For example, catid
        // "mycatalog5" gives "editormycatalog5".
        queue("editor" + catalog.getCatid(), "", "", message);
    }

    public static void sendPushNotification(String message, String senderName, String senderUid, String recipientUid) {
        queue(recipientUid, senderName, senderUid, message);
    }

    public static void sendToChannel(String name, String channel, String message, Context context) {
        // The channel is used both as the recipient and as the from field, and name becomes the
        // title. The context argument is not used.
        queue(channel, name, channel, message);
    }

    private static void queue(String recipient, String title, String senderUid, String message) {
        // A null or empty recipient writes nothing and reports nothing.
        if (recipient == null || recipient.isEmpty()) {
            return;
        }
        Map<String, Object> notification = new HashMap<>();
        notification.put("title", title);
        notification.put("from", senderUid);
        notification.put("body", message);
        notification.put("time", ServerValue.TIMESTAMP);
        // push() creates a unique, time-ordered key, so repeated messages to one recipient never
        // overwrite each other.
        FirebaseDatabase.getInstance().getReference("notifications").child(recipient).push().setValue(notification);
    }
}
