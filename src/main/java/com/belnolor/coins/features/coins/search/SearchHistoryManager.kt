/*
 * Keeps up to ten recent queries, newest first, as one JSON array string in private preferences.
 * addQuery reads the whole list via getQueries, moves or inserts the query at the front, trims it
 * and writes it back.
 */
package com.belnolor.coins.features.coins.search

import android.content.Context
import androidx.core.content.edit
import org.json.JSONArray
import org.json.JSONException

class SearchHistoryManager(context: Context) {
    private val prefs = context.getSharedPreferences("search_prefs", Context.MODE_PRIVATE)
    private val key = "recent_queries"
    private val maxSize = 10

    /** Добавить запрос в историю */
    fun addQuery(query: String) {
        // Blank queries are never stored.
        if (query.isBlank()) return

        val current = getQueries().toMutableList()
        // удалить дублирующийся запрос
        current.remove(query)
        // добавить в начало
        current.add(0, query)
        // ограничить размер
        if (current.size > maxSize) {
            // One removal is enough when the stored list was written here: ten entries plus one
            // new query make eleven.
            current.removeAt(current.size - 1)
        }

        // сохранить в JSON
        val json = JSONArray(current).toString()
        // The edit is applied asynchronously.
        prefs.edit {
            putString(key, json)
        }
    }

    /** Получить список последних запросов */
    fun getQueries(): List<String> {
        val json = prefs.getString(key, "[]")
        return try {
            val array = JSONArray(json ?: "[]")
            MutableList(array.length()) { i -> array.getString(i) }
        } catch (_: JSONException) {
            // Unreadable JSON yields an empty list, and the next addQuery overwrites it.
            emptyList()
        }
    }


}
