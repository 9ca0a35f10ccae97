/*
 * Holds one coin's descriptive record as a mutable data class whose fields are nearly all nullable
 * strings, so counts and measurements are kept as text; equality, copy and hashing are generated
 * over every constructor field.
 */
package com.belnolor.coins.data.models

/**
 * Every parameter has a default, so the class can be built with no arguments. Price takes whatever
 * partner1 was given at construction and does not follow later reassignments of partner1. Source
 * starts as "firebase", and both coin counts start as "0".
 */
data class CoinsDetail(
    var cointsID: String? = "",
    var nomerID: String? = "",
    var nomer: String? = "",
    var name: String? = "",
    var seriyagrup: String? = "",
    var seriya: String? = "",
    var ynall: String? = "",
    var img: String? = "",
    var god: String? = "",
    var namecbr: String? = "",
    var data: String? = "",
    var nominal: String? = "",
    var kachectvo: String? = "",
    var metal: String? = "",
    var massa: String? = "",
    var himmassa: String? = "",
    var diametr: String? = "",
    var tolchina: String? = "",
    var tirazh: String? = "",
    var seriyacbr: String? = "",
    var avers: String? = "",
    var revers: String? = "",
    var dopinfo: String? = "",
    var dopinfo1: String? = "",
    var dopinfo2: String? = "",
    var dopinfo3: String? = "",
    var md: String? = "",
    var dopinfo4: String? = "",
    var partner1: String? = "",
    // По умолчанию цена берётся из partner1
    var price: String? = partner1,
    var dopinfo6: String? = "",

    var dopinfo8: String? = null,
    var dopinfo9: String? = null,
    var dopinfo12: String? = null,
    var grading: String? = null,
    var uptime: Long? = 0L,

    // Поле для категории
    var catName: String? = null,

    // Источник данных, по умолчанию "firebase"
    var source: String = "firebase",
    var myCoinCount: String? = "0",
    var catalogCoinCount: String? = "0",
    var modFlag: String? = ""

)
