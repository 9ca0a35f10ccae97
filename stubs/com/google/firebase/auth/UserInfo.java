// Stand-in for Firebase Auth (not served here): a user's profile as one provider holds it.
package com.google.firebase.auth;

import android.net.Uri;

public interface UserInfo {
    String getUid();

    String getDisplayName();

    Uri getPhotoUrl();

    String getEmail();
}
