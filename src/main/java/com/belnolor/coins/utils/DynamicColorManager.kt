package com.belnolor.coins.utils

import android.os.Build
import com.belnolor.coins.Application
import wd.d_2
import wd.e_2
import wd.f_2

object DynamicColorManager {
    fun applyIfAvailable(application: Application) {
        // Below API 31 nothing is set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Включаем Dynamic Color, если ОС поддерживает
            val attributes = e_2.a
            f_2()
            // Registered on the application, so it covers every activity created afterwards.
            application.registerActivityLifecycleCallbacks(d_2())
        }
    }
}
