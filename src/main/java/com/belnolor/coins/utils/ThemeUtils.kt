/*
 * Keeps the chosen colour theme and night-mode setting in memory and applies them. Both values
 * come from Application the first time this object is used. The night-mode setter pushes its value
 * to AppCompatDelegate at once. The theme setter only stores its value, and activities must call
 * onActivityCreateSetTheme themselves.
 */
package com.belnolor.coins.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.belnolor.coins.Application
import com.belnolor.coins.base.R

object ThemeUtils {

    /**
     * These are read from Application once, when the object is first touched; later changes to
     * Application fields are not seen here.
     */
    private var sTheme: String? = Application.currentTheme
    private var sNightMode: String = Application.currentNightMode

    @JvmStatic
    fun changeToNightMode(nightMode: String) {
        sNightMode = nightMode
        applyNightModeFromSettings()
    }

    @JvmStatic
    fun changeToTheme(theme: String) {
        // The change shows only in activities that call onActivityCreateSetTheme afterwards,
        // usually when they are recreated.
        sTheme = theme
    }

    @JvmStatic
    fun isDarkTheme(context: Context): Boolean {
        // This reads Application.currentNightMode, not sNightMode, so a value passed to
        // changeToNightMode is not reflected here unless Application holds it too. With "system",
        // the answer comes from the night bits of the context's current uiMode.
        return when (Application.currentNightMode) {
            "dark" -> true
            "light" -> false
            "system" -> {
                val config = context.resources.configuration
                val nightModeFlags = config.uiMode and Configuration.UI_MODE_NIGHT_MASK
                nightModeFlags == Configuration.UI_MODE_NIGHT_YES
            }
            else -> false
        }
    }


    @JvmStatic
    fun onActivityCreateSetTheme(activity: Activity) {
        // Any unknown or null theme name falls back to the base AppTheme.
        when (sTheme) {
            "green" -> activity.setTheme(R.style.AppThemeGreen)
            "brown" -> activity.setTheme(R.style.AppThemeBrown)
            "purple" -> activity.setTheme(R.style.AppThemePurple)
            "indigo" -> activity.setTheme(R.style.AppThemeIndigo)
            "blue" -> activity.setTheme(R.style.AppThemeBlue)
            else -> activity.setTheme(R.style.AppTheme)
        }
    }

    fun applyNightModeFromSettings() {
        // Any value other than "light" or "dark", such as "system", follows the device setting.
        when (sNightMode) {
            "light" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            "dark"  -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else    -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
}
