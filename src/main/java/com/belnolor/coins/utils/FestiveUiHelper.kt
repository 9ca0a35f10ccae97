/*
 * Decorates activity titles with a holiday emoji chosen from today's date and shows a rotating New
 * Year greeting as a Toast. Both methods use java.time, so they act only on API 26 and above;
 * below that the title stays plain and no greeting appears. The greeting rotation is kept in a
 * counter on the object, shared by every caller for as long as the process lives.
 */
package com.belnolor.coins.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.widget.Toast
import java.time.LocalDate
import java.time.Month

object FestiveUiHelper {

    /**
     * Counts greetings shown so far; it only grows, and the modulo in showHolidayEasterEgg maps it
     * onto whichever list is current.
     */
    private var easterEggIndex = 0

    @JvmStatic
    fun setFestiveTitle(context: Context, activity: Activity, titleResId: Int) {
        val baseTitle = context.getString(titleResId)
        activity.title = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val today = LocalDate.now()
            val month = today.month
            val day = today.dayOfMonth
            val year = today.year
            // The season runs from November 1 to January 6, so in January it began the previous
            // November; example: on January 3 of year Y the range is November 1 of Y-1 to January
            // 6 of Y.
            val newYearStart = LocalDate.of(if (month == Month.JANUARY) year - 1 else year, Month.NOVEMBER, 1)
            val newYearEnd = LocalDate.of(if (month == Month.JANUARY) year else year + 1, Month.JANUARY, 6)

            val suffix = when {
                (!today.isBefore(newYearStart) && !today.isAfter(newYearEnd)) ->
                    if ((month == Month.DECEMBER && day == 31) || (month == Month.JANUARY && day == 1)) {
                        val newYearSuffixes = listOf("🎄❄️⭐", "🎁✨🎄")
                        // Indexing by epoch day keeps the emoji the same all day and changes it
                        // the next day; example: epoch day 20000 picks index 0 here and index 0
                        // from the five-item list below.
                        newYearSuffixes[(today.toEpochDay() % newYearSuffixes.size).toInt()]
                    } else {
                        val suffixes = listOf("🎄", "❄️", "⭐", "🎁", "✨")
                        suffixes[(today.toEpochDay() % suffixes.size).toInt()]
                    }

                month == Month.JANUARY && day == 7 -> "🎄❄️✨"   // Рождество
                month == Month.FEBRUARY && day == 23 -> "🎖️"    // 23 февраля
                month == Month.MARCH && day == 8 -> "🌷"         // 8 марта
                month == Month.MAY && day == 1 -> "🌸"           // 1 мая
                month == Month.MAY && day == 9 -> "🎖️"          // 9 мая
                month == Month.JUNE && day == 12 -> "🎆"         // 12 июня
                month == Month.NOVEMBER && day == 4 -> "🤝"      // 4 ноября

                else -> null
            }

            if (suffix != null) "$baseTitle $suffix" else baseTitle
        } else baseTitle
    }

    // Пасхальное яйцо — праздничное сообщение в новогодние дни
    @JvmStatic
    fun showHolidayEasterEgg(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val today = LocalDate.now()
            val month = today.month
            val day = today.dayOfMonth

            // Outside December 25–31 and January 1–6 the method returns early, leaving the counter
            // unchanged.
            val messages: List<String> = when {
                month == Month.DECEMBER && day in 25..31 -> listOf(
                    "С наступающим, нумизмат! 🎄",
                    "Скоро Новый год! ❄️",
                    "Пусть ваши монеты множатся! 💰",
                    "Пусть каждый каталог радует! ⭐",
                    "Скоро праздник! 🎁",
                    "Новогоднее настроение уже рядом! ✨",
                    "Готовим коллекцию к Новому году! 🎄",
                    "Пусть ваши монеты сияют в Новый год! ❄️",
                    "Скоро чудеса и подарки! 🎁",
                    "Счастья, радости и редких монет! 💫"
                )
                month == Month.JANUARY && day in 1..6 -> listOf(
                    "С Новым годом, нумизмат! 🎄",
                    "Пусть коллекция растёт! ❄️",
                    "Счастья и новых монет! 💰",
                    "С праздником! ⭐",
                    "Пусть каждый каталог радует! 🎁",
                    "Новый год — новые редкие находки! ✨",
                    "Пусть монеты приносят радость! 🎄",
                    "Здоровья, удачи и коллекционных побед! ❄️",
                    "Новый год — новые впечатления! 🎉",
                    "Пусть коллекция сверкает ярче! 💫"
                )
                else -> return // Не новогодний период — Easter Egg не появляется
            }
            // Example: after 12 greetings idx is 12 % 10 = 2, the third message; the counter is
            // shared by both lists, so the rotation carries on from December into January.
            val idx = easterEggIndex % messages.size
            Toast.makeText(context, messages[idx], Toast.LENGTH_SHORT).show()
            easterEggIndex++
        }
    }
}
