// Stand-in for Google Identity Services (play-services-auth; a sign-in service that Play services answers on a device): where the app gets its authorization client.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;

public final class Identity {
    private Identity() {
    }

    public static AuthorizationClient getAuthorizationClient(Activity activity) {
        return new AuthorizationClient();
    }
}
