package com.belnolor.coins.utils

import android.os.Build
import com.belnolor.coins.Application
import com.google.android.material.color.DynamicColors

object DynamicColorManager {
    fun applyIfAvailable(application: Application) {
        // Below API 31 nothing is set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Включаем Dynamic Color, если ОС поддерживает
            // Registered on the application, so it covers every activity created afterwards.
            DynamicColors.applyToActivitiesIfAvailable(application)
        }
    }
}
