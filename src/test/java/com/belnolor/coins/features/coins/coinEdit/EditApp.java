package com.belnolor.coins.features.coins.coinEdit;

import android.os.Looper;

import org.robolectric.Shadows;

/** What the editor tests share beside AppScreens: running what is due on the main looper. */
final class EditApp {

    private EditApp() {
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
