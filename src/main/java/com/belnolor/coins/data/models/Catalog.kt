/*
 * Holds one catalog's record in mutable fields that all have defaults, so an empty instance can be
 * built and filled in later.
 */
package com.belnolor.coins.data.models

/**
 * Counts and dates are kept as text that defaults to "0".
 */
data class Catalog(
    var catid: String = "",
    var defaultSort: String = "",
    var catalog: String = "",
    var authorUid: String = "",
    var img: String = "",
    var visible: String = "",
    var download: String = "",
    var web: String = "",
    var myCoinCount: String = "0",
    var authorName: String = "",
    var catalogCoinCount: String = "0",
    var category: String = "",
    var folder: String = "0",
    var updateDate: String = "0",
    var url: String = "",
    var customSort: Int? = null,
    var checkDate: String = "0",
    var app: String = ""
)
