package com.belnolor.coins.features.chat.data;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Plain data holder for one user in the contact list, read from users/<uid>. reviewsCountI is the
 * negated number of reviews and online the time the user was last seen.
 */
@IgnoreExtraProperties
public class ChatMessageContact {
    private String name;
    private String uid;
    private String photoUrl;
    private long online;
    private long reviewsCountI;

    /**
     * Leaves every String null and both numbers at 0.
     */
    public ChatMessageContact() {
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

    public long getOnline() {
        return online;
    }

    public long getReviewsCountI() {
        return reviewsCountI;
    }
}
