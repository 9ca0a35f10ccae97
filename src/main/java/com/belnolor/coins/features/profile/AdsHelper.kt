/*
 * Tracks whether ads are hidden, using the default shared preferences. A nonzero "PREMIUM" int
 * hides them indefinitely. An "adsDisable" end time in epoch millis hides them until it passes.
 * The disable methods push that end time forward, capped at seven days from now, and the read
 * methods turn it into a remaining time and localized text.
 */
package com.belnolor.coins.features.profile

import android.content.Context

import androidx.core.content.edit

import android.preference.PreferenceManager

import com.belnolor.coins.base.R


import java.util.concurrent.TimeUnit

import kotlin.math.max

object AdsHelper {
    private const val ONE_HOUR: Long = 1000 * 60 * 60
    /**
     * Seven days, 604,800,000 ms, used both as the week-long duration and as the furthest ahead
     * the end time may be set.
     */
    private const val DISABLE_MILLIS: Long = ONE_HOUR * 24 * 7


    // Установить время отключения рекламы
    private fun disableAds(context: Context, duration: Long) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val currentTime = System.currentTimeMillis()

        // Получаем текущее значение или текущее время, если оно меньше
        val baseTime = max(currentTime, prefs.getLong("adsDisable", 0))

        // Добавляем указанное время отключения
        val newTime = baseTime + duration

        // Если превышает DISABLE_MILLIS (7 дней), то устанавливаем максимально допустимое время отключения
        val finalTime = if (newTime > currentTime + DISABLE_MILLIS) {
            // Example: 6.5 days left plus a week would give 13.5 days, so the end time is clipped
            // to exactly 7 days from now.
            currentTime + DISABLE_MILLIS
        } else {
            newTime
        }

        prefs.edit {
            putLong("adsDisable", finalTime)
        }
    }

    // Отключить рекламу на 1 час
    @JvmStatic
    fun disableAdsForHour(context: Context) {
        disableAds(context, ONE_HOUR)
    }

    // Отключить рекламу на 7 дней
    @JvmStatic
    fun disableAdsForWeek(context: Context) {
        disableAds(context, DISABLE_MILLIS)
    }

    // Узнать оставшееся время отключения рекламы
    @JvmStatic
    fun getAdsDisabledRemainingTime(context: Context): Long {
        val disabledUntil = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
            .getLong("adsDisable", 0) - System.currentTimeMillis()
        // Clamped so that an expired or missing end time reads as 0 rather than a negative value.
        return if (disabledUntil > 0) disabledUntil else 0
    }

    @JvmStatic
    fun formatRemainingAdsTime(context: Context): String {
        // Premium wins and gets a fixed label; an empty string means ads are currently shown.
        return if (isAdsDisabledPermanently(context)) {
            "Реклама скрыта"
        } else {
            val remainingMillis = getAdsDisabledRemainingTime(context)
            if (remainingMillis > 0) {
                // toMinutes truncates, so 59 seconds left becomes 0 minutes and produces the
                // less-than-a-minute text.
                val totalMinutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis)
                context.getAdFreeTimeText(totalMinutes)
            } else {
                ""
            }
        }
    }

    @JvmStatic
    fun isAdsDisabledPermanently(context: Context): Boolean {
        return context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).getInt(
            "PREMIUM",
            0
        ) != 0
    }

    // Проверить, отключена ли реклама
    @JvmStatic
    fun isAdsDisabled(context: Context): Boolean {
        return isAdsDisabledPermanently(context) || getAdsDisabledRemainingTime(context) > 0
    }

    fun Context.getAdFreeTimeText(totalMinutes: Long): String {
        // Example: 125 minutes gives 2 hours plus 5 minutes, while 120 gives the hours part alone.
        return if (totalMinutes >= 60) {
            val hours = totalMinutes / 60
            val remainingMinutes = totalMinutes % 60

            val hourString = resources.getQuantityString(R.plurals.hours, hours.toInt(), hours)
            val minuteString = if (remainingMinutes > 0) {
                " " + resources.getQuantityString(R.plurals.minutes, remainingMinutes.toInt(), remainingMinutes)
            } else {
                ""
            }

            val resultTime = hourString + minuteString

            getString(R.string.ad_free_time_remaining, resultTime)
        } else if (totalMinutes > 0) {
            val minuteString = resources.getQuantityString(R.plurals.minutes, totalMinutes.toInt(), totalMinutes)
            getString(R.string.ad_free_time_remaining, minuteString)
        } else {
            getString(R.string.less_than_a_minute)
        }
    }
}
