/*
 * Holds one news entry as string fields; post defaults to an empty string.
 */
package com.belnolor.coins.data.models

data class News(
	val nomer: String,
	val text: String,
	val ynall: String,
	val img: String,
	val uptime: String,
	val post: String? = "",
	val push: String
)
