package com.belnolor.coins.features.chat;

/**
 * Plain data holder for one series, year or group entry of a catalogue under FireCoins/group: its
 * name, the image of its first coin and a time. The fields follow ChatMessage, with the time given
 * by the caller.
 */
public class ChatMessageArgh {
    private String text;
    private String name;
    private String uid;
    private String photoUrl;
    private String unread;
    private String imgUrl;
    private long timeMessage;

    /**
     * Leaves every String null and timeMessage at 0.
     */
    public ChatMessageArgh() {
    }

    public ChatMessageArgh(String text, String name, String uid, String photoUrl, String unread, String imgUrl, long timeMessage) {
        this.text = text;
        this.name = name;
        this.uid = uid;
        this.photoUrl = photoUrl;
        this.unread = unread;
        this.imgUrl = imgUrl;
        this.timeMessage = timeMessage;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getTimeMessage() {
        return timeMessage;
    }
}
