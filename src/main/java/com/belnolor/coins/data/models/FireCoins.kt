/*
 * Holds one record mapped to and from Firebase Realtime Database as a flat set of nullable text
 * fields plus a numeric uptime; every constructor parameter has a default, so Kotlin generates the
 * no-argument constructor that Firebase's mapper needs before it fills the var properties.
 */
package com.belnolor.coins.data.models

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Database keys with no matching property are skipped instead of being logged as warnings; a
 * missing key leaves its field null, or 0 for uptime.
 */
@IgnoreExtraProperties
data class FireCoins(
    var cointsID: String? = null,
    var nomerID: String? = null,
    var nomer: String? = null, // номер
    var name: String? = null, // название
    var seriyagrup: String? = null, // серия группировки
    var seriya: String? = null, // серия
    var ynall: String? = null,
    var img: String? = null, // картинка
    var god: String? = null, // год
    var namecbr: String? = null,
    var data: String? = null, // дата
    var nominal: String? = null, // номинал
    var kachectvo: String? = null, // качество
    var metal: String? = null, // металл
    var massa: String? = null, // масса
    var himmassa: String? = null,
    var diametr: String? = null, // диаметр
    var tolchina: String? = null, // толщина
    var tirazh: String? = null, // тираж
    var seriyacbr: String? = null,
    var avers: String? = null, // аверс
    var revers: String? = null, // реверс
    var dopinfo: String? = null,
    var dopinfo1: String? = null,
    var dopinfo2: String? = null,
    var dopinfo3: String? = null,
    var md: String? = null,
    var dopinfo4: String? = null, // доп информация
    var partner1: String? = null, // партнер
    var dopinfo6: String? = null,

    var uptime: Long = 0
)
