// Stand-in for AppMetrica (not served here): activation is logged; nothing is sent.
package io.appmetrica.analytics;

import android.content.Context;
import android.util.Log;

public final class AppMetrica {
    private AppMetrica() {
    }

    public static void activate(Context context, AppMetricaConfig config) {
        Log.d("AppMetrica", "activated");
    }
}
