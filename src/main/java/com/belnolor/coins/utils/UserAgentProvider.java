/*
 * Builds a user-agent string once, on the first getValue call, through a Kotlin Lazy held in a
 * static field, and serves it through the singleton INSTANCE.
 */
package com.belnolor.coins.utils;

import android.os.Build;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class UserAgentProvider {

    public static final UserAgentProvider INSTANCE = new UserAgentProvider();
    /**
     * The lambda runs only on the first getValue; later calls return the cached string.
     */
    private static final Lazy<String> value = LazyKt.lazy(() -> userAgent());

    private UserAgentProvider() {}

    public final String getValue() {
        return value.getValue();
    }

    private static String userAgent() {
        // On API level 34 this yields "com.belnolor.coins/26.0416 (Android 34; release)".
        return "com.belnolor.coins/26.0416 (Android " + Build.VERSION.SDK_INT + "; release)";
    }
}
