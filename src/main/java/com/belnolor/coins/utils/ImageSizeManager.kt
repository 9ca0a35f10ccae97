package com.belnolor.coins.utils

import android.content.Context

object ImageSizeManager {

    /** The size in pixels that coin and catalog thumbnails are loaded at: 120 dp. */
    @JvmStatic
    fun getSizePx(context: Context): Int = (120 * context.resources.displayMetrics.density).toInt()
}
