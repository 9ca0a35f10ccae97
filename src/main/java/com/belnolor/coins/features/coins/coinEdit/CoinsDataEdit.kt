/*
 * Writes and reads coin columns in the local SQLite database opened through MyFireDatabase.
 * bulkUpdate sets one column, by nomerID, for a list of coins in both the coins and coins_full
 * tables. Unless the last coin's string form contains "mycatalog", it also sets dopinfo10 to
 * "edited". getDistinctValues lists the existing values of one column in coins_full for one ynall
 * value.
 */
package com.belnolor.coins.features.coins.coinEdit

import android.content.Context
import androidx.core.database.sqlite.transaction
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.CoinsDetail

class CoinsDataEdit(context: Context) {
    private val dbHelper = MyFireDatabase(context)

    fun bulkUpdate(column: String, value: String, coins: List<CoinsDetail>) {
        if (coins.isEmpty()) return

        // Преобразуем List<CoinsDetail> в List<String> id
        val ids = coins.map { it.nomerID }
        val db = dbHelper.writableDatabase

        // The args below append every id after the value, so the IN list needs one placeholder per
        // id.
        val condition = "nomerID IN (${ids.joinToString(",", transform = CoinsFieldMapper(0) as (String?) -> CharSequence)})"

        val sql = if (coins.last().toString().contains("mycatalog")) {
            "UPDATE coins SET $column = ? WHERE $condition"
        } else {
            "UPDATE coins SET dopinfo10 = ?, $column = ? WHERE $condition"
        }
        val sql1 = if (coins.last().toString().contains("mycatalog")) {
            "UPDATE coins_full SET $column = ? WHERE $condition"
        } else {
            "UPDATE coins_full SET dopinfo10 = ?, $column = ? WHERE $condition"
        }


        val args = if (coins.last().toString().contains("mycatalog")) {
            arrayOf(value, *ids.toTypedArray())
        } else {
            // For three coins this gives ["edited", value, id1, id2, id3], matching dopinfo10, the
            // column and the three placeholders.
            arrayOf("edited", value, *ids.toTypedArray())
        }



        // The column name goes into the SQL text as is, so it must exist in both tables. Each
        // table is updated in its own transaction, coins first.
        db.transaction { execSQL(sql, args) }

        db.transaction { execSQL(sql1, args) }

    }

    fun getDistinctValues(column: String, catalogId: String): List<String> {
        val db = dbHelper.readableDatabase

        // column is also placed directly in the text; rows whose value is null or empty are left
        // out.
        val query = "SELECT DISTINCT $column FROM coins_full WHERE $column IS NOT NULL AND $column != '' AND ynall = ?"

        val cursor = db.rawQuery(query, arrayOf(catalogId))
        val list = mutableListOf<String>()
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0))
        }
        cursor.close()
        return list
    }

    companion object {
        /** One "?" per id of the IN list (CoinsFieldMapper runs it). */
        @JvmStatic
        fun toPlaceholder(id: String?): Any = "?"
    }
}
