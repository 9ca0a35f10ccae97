/*
 * Holds one image search hit: a short title and an image URL.
 */
package com.belnolor.coins.databaseUpdate.parser

data class ImageResult(
    val title: String,
    val link: String
)
