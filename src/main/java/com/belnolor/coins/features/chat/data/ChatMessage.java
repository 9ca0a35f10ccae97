/*
 * Plain holder for one chat message: text, sender name, uid, photo URL, an unread marker and an
 * image URL, plus a creation time. There are no setters, so values are fixed once an instance is
 * built. The empty constructor leaves every string null and timeMessage at 0.
 */
package com.belnolor.coins.features.chat.data;

public class ChatMessage {
    private String text;
    private String name;
    private String uid;
    private String photoUrl;
    private String unread;
    private String imgUrl;
    private long timeMessage;
    /**
     * Leaves all fields at their defaults: each string null and timeMessage 0.
     */
    public ChatMessage() {

    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
    public String getText() {
        return text;
    }
    public long getTimeMessage() {
        return timeMessage;
    }
    public String getUid() {
        return uid;
    }
    /**
     * The unread value is returned exactly as stored; nothing in this class reads or changes it.
     */
    public String getUnread() {
        return unread;
    }

    /**
     * Every argument is stored as given, with no null checks.
     */
    public ChatMessage(String text, String name, String uid, String photoUrl, String unread, String imgUrl) {
        this.text = text;
        this.name = name;
        this.uid = uid;
        this.photoUrl = photoUrl;
        this.unread = unread;
        // The timestamp comes from System.currentTimeMillis() when the message is built, not from a
        // caller.
        timeMessage = System.currentTimeMillis();
        this.imgUrl = imgUrl;
    }
}
