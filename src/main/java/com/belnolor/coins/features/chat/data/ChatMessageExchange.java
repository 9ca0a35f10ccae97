/*
 * Plain holder for one exchange message: text, city, comment, kolvo, name, uid, photo URL,
 * exchange and catalog strings, plus timeMessage and timeOnline. There are no setters, so values
 * are fixed at construction. Both times come from the caller rather than the clock. The empty
 * constructor leaves every field at its default.
 */
package com.belnolor.coins.features.chat.data;

public class ChatMessageExchange {
    private String text;
    private String city;
    private String comment;
    private String kolvo;
    private String name;
    private String uid;
    private String photoUrl;
    private String catalog;
    private String exchange;
    private long timeMessage;
    private long timeOnline;

    /**
     * Leaves every string null and both times 0.
     */
    public ChatMessageExchange() {
    }

    public String getCatalog() {
        return catalog;
    }

    public String getExchange() {
        return exchange;
    }

    public String getKolvo() {
        return kolvo;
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

    public long getTimeOnline() {
        return timeOnline;
    }

    public String getcity() {
        return city;
    }

    public String getcomment() {
        return comment;
    }

    public String getuid() {
        return uid;
    }

    /**
     * The parameter order is not the field order: exchange comes before catalog and timeOnline
     * before timeMessage, so positional callers must follow this signature or the values land in
     * the wrong fields.
     */
    public ChatMessageExchange(String text, String city, String comment, String kolvo, String name, String uid, String photoUrl, String exchange, String catalog, long timeOnline, long timeMessage) {
        this.text = text;
        this.city = city;
        this.comment = comment;
        this.kolvo = kolvo;
        this.name = name;
        this.uid = uid;
        this.photoUrl = photoUrl;
        this.timeMessage = timeMessage;
        this.timeOnline = timeOnline;
        this.exchange = exchange;
        this.catalog = catalog;
    }

}
