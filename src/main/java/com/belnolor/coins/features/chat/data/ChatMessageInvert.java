package com.belnolor.coins.features.chat.data;

/**
 * Plain data holder for one conversation in a user's list (user/<owner>/<other>): the last message
 * text, the other party's name, uid and photo, and the unread mark ("0" sent by the owner, "1"
 * unread by the owner, "2" read).
 */
public class ChatMessageInvert {
    private String text;
    private String name;
    private String uid;
    private String photoUrl;
    private String unread;
    private long timeMessage;

    /**
     * Leaves every String null and timeMessage at 0.
     */
    public ChatMessageInvert() {
    }

    public ChatMessageInvert(String text, String name, String uid, String photoUrl, String unread) {
        this.text = text;
        this.name = name;
        this.uid = uid;
        this.photoUrl = photoUrl;
        this.unread = unread;
        // Negated so that the list, ordered by timeMessage, starts with the latest conversation.
        timeMessage = System.currentTimeMillis() * -1;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return name;
    }

    public String getuid() {
        return uid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getunread() {
        return unread;
    }

    public long getTimeMessage() {
        return timeMessage;
    }
}
