// Stand-in for Google Identity Services (play-services-auth, sign-in service): a granted authorization, its access token.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

public final class AuthorizationResult {
    private final String accessToken;

    AuthorizationResult(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Nothing is left for the user to consent to here. */
    public PendingIntent getPendingIntent() {
        return null;
    }
}
