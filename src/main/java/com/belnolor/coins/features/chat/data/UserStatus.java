/*
 * Plain data holder for one user's chat status, read from and written to Firebase Realtime
 * Database. Unknown keys in a stored record are ignored rather than failing the mapping.
 */
package com.belnolor.coins.features.chat.data;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class UserStatus {

    public String userName;
    public String userStatus;
    public long online;

    /**
     * Firebase needs this public no-argument constructor to build instances when reading records.
     */
    public UserStatus(){}

    public long getOnline() {
        return online;
    }

    public String getUserName() {
        return userName;
    }

    public String getuserStatus() {
        return userStatus;
    }

    public UserStatus(String userStatus, long online, boolean val, String userName) {
        this.userStatus = userStatus;
        this.online = online;
        this.userName = userName;
    }
}
