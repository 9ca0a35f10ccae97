// Stand-in for Firebase Crashlytics (not served here): crash-log lines go to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d("FirebaseCrashlytics", message);
    }

    public void setUserId(String identifier) {
        Log.d("FirebaseCrashlytics", "user " + identifier);
    }
}
