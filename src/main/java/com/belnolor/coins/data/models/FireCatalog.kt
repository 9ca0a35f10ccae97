/*
 * Holds one catalog record read from Firebase Realtime Database, with every field optional.
 */
package com.belnolor.coins.data.models

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Defaults give the no-argument constructor that Firebase mapping needs, and stored keys with no
 * matching property are ignored rather than warned about.
 */
@IgnoreExtraProperties
data class FireCatalog(
    val aid: String? = null,
    val catid: String? = null,
    val catalog: String? = null,
    val catalog2: String? = null,
    val img: String? = null,
    val img2: String? = null,
    val visidle: String? = null,
    val download: String? = null,
    val web: String? = null,
    val catver: String? = null,
    val prim: String? = null,
    val prim2: String? = null,
    val uptime: Long = 0L
)
