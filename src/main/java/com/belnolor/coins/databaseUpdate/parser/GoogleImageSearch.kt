/*
 * Sends one synchronous image query to the Google Custom Search JSON API and turns the returned
 * items into ImageResult values. searchImages builds the request URL, runs it on the shared
 * NetworkClient.client with execute(), which blocks the calling thread, and parses the JSON body.
 * hasValidExtension then filters each item, preferring its full link over its thumbnail.
 */
package com.belnolor.coins.databaseUpdate.parser

import android.util.Log
import com.belnolor.coins.data.remote.NetworkClient
import okhttp3.Request
import java.net.URLEncoder
import org.json.JSONObject

object GoogleImageSearch {

    private val client = NetworkClient.client

    /**
     * Matching uses endsWith on the lowercased URL, so a URL followed by a query string, such as
     * ".jpg?w=200", does not match.
     */
    private val validExtensions = listOf(".jpg", ".jpeg", ".png", ".gif", ".webp")

    private fun hasValidExtension(url: String): Boolean {
        val lowerUrl = url.lowercase()
        return validExtensions.any { lowerUrl.endsWith(it) }
    }

    /**
     * Returns at most 10 results because the request sets num=10. It throws on a non-success HTTP
     * status and returns an empty list when the body has no "items" array.
     */
    fun searchImages(query: String, cx: String, key: String): List<ImageResult> {
        val encodedQuery = URLEncoder.encode(query, "UTF-8")
        val url = "https://www.googleapis.com/customsearch/v1?q=$encodedQuery&cx=$cx&key=$key&searchType=image&num=10"

        Log.d("ImageResult", url)

        val request = Request.Builder().url(url).build()

        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw Exception("HTTP error ${response.code}")

            val body = response.body!!.string()
            val json = JSONObject(body)
            val items = json.optJSONArray("items") ?: return emptyList()

            val results = mutableListOf<ImageResult>()

            for (i in 0 until items.length()) {
                val item = items.getJSONObject(i)
                // The title falls back to "Untitled" and is cut to its first 20 characters.
                val title = item.optString("title", "Untitled").take(20)
                val link = item.optString("link", "")
                val thumbnail = item.optJSONObject("image")?.optString("thumbnailLink", "")

                // Фильтруем по допустимым расширениям
                val isValidLink = hasValidExtension(link)
                // A missing "image" object gives a null thumbnail, which is checked as an empty
                // string and so never matches.
                val isValidThumbnail = hasValidExtension(thumbnail ?: "")

                if (isValidLink || isValidThumbnail) {
                    // The thumbnail branch runs only when isValidThumbnail is true, which needs a
                    // non-null thumbnail.
                    val finalLink = if (isValidLink) link else thumbnail!!
                    Log.d("ImageResult", "link: $finalLink")
                    results.add(ImageResult(title, finalLink))
                }
            }
            return results
        }
    }
}
