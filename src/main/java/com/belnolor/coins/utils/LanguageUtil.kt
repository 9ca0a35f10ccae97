package com.belnolor.coins.utils

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import java.util.Locale

/**
 * Utility object for handling language/locale changes in the application.
 */
object LanguageUtil {

    /**
     * Apply language changes using AppCompatDelegate for Android 13+ (API 33)
     *
     * @param languageCode The language code to apply
     */
    @JvmStatic
    fun applyLanguageForAndroid13Plus(languageCode: String) {
        // The code is taken as a bare language with no region. The locale is applied app-wide
        // through AppCompat, not just to the calling screen.
        val appLocale = LocaleListCompat.create(Locale(languageCode))
        AppCompatDelegate.setApplicationLocales(appLocale)
    }
}
