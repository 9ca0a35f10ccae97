package com.belnolor.coins.features.chat;

/**
 * Plain data holder for one review of a user (userRewiews/<user>/<author>). The fields follow
 * ChatMessageExchange: comment holds the review text, kolvo the rating as text ("4.5"), and name,
 * uid and photoUrl the author.
 */
public class ChatMessageReviews {
    private String text;
    private String city;
    private String comment;
    private String kolvo;
    private String name;
    private String uid;
    private String photoUrl;
    private String exchange;
    private String catalog;
    private long timeMessage;

    /**
     * Leaves every String null and timeMessage at 0.
     */
    public ChatMessageReviews() {
    }

    public ChatMessageReviews(String text, String city, String comment, String kolvo, String name, String uid, String photoUrl, String exchange, String catalog) {
        this.text = text;
        this.city = city;
        this.comment = comment;
        this.kolvo = kolvo;
        this.name = name;
        this.uid = uid;
        this.photoUrl = photoUrl;
        this.exchange = exchange;
        this.catalog = catalog;
        // Negated so that the reviews, ordered by timeMessage, start with the latest one.
        timeMessage = System.currentTimeMillis() * -1;
    }

    public String getcity() {
        return city;
    }

    public String getcomment() {
        return comment;
    }

    public String getKolvo() {
        return kolvo;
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

    public long getTimeMessage() {
        return timeMessage;
    }
}
