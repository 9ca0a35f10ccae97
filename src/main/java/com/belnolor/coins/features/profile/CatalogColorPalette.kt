package com.belnolor.coins.features.profile

/** Colours of the catalogues in the statistics chart; a catalogue id picks one by its hash. */
object CatalogColorPalette {
    val colors = intArrayOf(
        0xFFF44336.toInt(), 0xFFE91E63.toInt(), 0xFF9C27B0.toInt(), 0xFF3F51B5.toInt(),
        0xFF2196F3.toInt(), 0xFF009688.toInt(), 0xFF4CAF50.toInt(), 0xFFFF9800.toInt()
    )
}
