/*
 * Turns every row of a cursor into a CoinsDetail that sets only name, img, ynall, nomerID and
 * uptime. toList walks the rows with moveToFirst and moveToNext and finds each column by name. The
 * caller keeps ownership of the cursor and must close it.
 */
package com.belnolor.coins.viewModel

import android.database.Cursor

import com.belnolor.coins.data.models.CoinsDetail

class ModelLoadVkNewsToList {

    companion object {
        @JvmStatic
        fun toList(cursor: Cursor): List<CoinsDetail> {

            val list = mutableListOf<CoinsDetail>()
            // An empty cursor makes moveToFirst return false, so an empty list comes back.
            if (cursor.moveToFirst()) {
                do {
                    // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                    // absent, so the query must select name, img, ynall, dopinfo7 and nomerID.
                    val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                    val img = cursor.getString(cursor.getColumnIndexOrThrow("img"))
                    // A null ynall is replaced by "ads1".
                    val ynall = if (cursor.getString(cursor.getColumnIndexOrThrow("ynall")) == null) "ads1" else cursor.getString(
                        cursor.getColumnIndexOrThrow("ynall")
                    )
                    // An empty dopinfo7 gives uptime 0; otherwise the text is parsed, e.g. "1700"
                    // becomes 1700L, and non-numeric text throws NumberFormatException.
                    val aid = if (cursor.getString(cursor.getColumnIndexOrThrow("dopinfo7"))
                            .equals("")
                    )
                        0L else cursor.getString(cursor.getColumnIndexOrThrow("dopinfo7")).toLong()
                    val nomerid = cursor.getString(cursor.getColumnIndexOrThrow("nomerID"))


                    list.add(
                        CoinsDetail(
                            ynall = ynall,
                            img = img,
                            nomerID = nomerid,
                            name = name,
                            uptime = aid
                        )
                    )
                } while (cursor.moveToNext())
            }

            return list
        }

    }
}
