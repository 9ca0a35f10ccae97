/*
 * Keeps the user's own collection in the mycoins table, where each row points to a coin by
 * mynomerID and holds its quantity in kolvo. In this file every insert, update and delete goes
 * through the three MyProvider write methods, and each of them also stores the current time under
 * gDriveUpdate in the default shared preferences. The counting methods read the current row
 * through queryMyProvider, limited to rows whose prim2 is empty or NULL. They then insert, change
 * or delete that row to reach the new count.
 */
package com.belnolor.coins.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import androidx.core.content.edit
import com.belnolor.coins.data.local.MyFireDatabase
import androidx.core.content.contentValuesOf
import android.preference.PreferenceManager

object CollectionHelper {

    @JvmStatic
    fun deleteMyProvider(where: String?, selectionArgs: Array<String?>?,context: Context) {
        MyFireDatabase(context).writableDatabase.delete("mycoins",where,selectionArgs)
        // With commit = false the edit is applied asynchronously, so the timestamp changes in
        // memory at once and reaches disk later; it is stamped even when the delete removed no
        // rows.
        context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
            .edit(commit = false) { putLong("gDriveUpdate", System.currentTimeMillis()) }
    }

    @JvmStatic
    fun insertMyProvider(values: ContentValues,context: Context) {
        MyFireDatabase(context).writableDatabase.insert("mycoins",null,values)
        context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
            .edit(commit = false) { putLong("gDriveUpdate", System.currentTimeMillis()) }
    }

    @JvmStatic
    fun updateMyProvider(
        values: ContentValues,
        whereString: String?,
        whereArgs: Array<String?>?,
        context: Context
    ) {
        MyFireDatabase(context).writableDatabase.update("mycoins",values,whereString,whereArgs)
        context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
            .edit(commit = false) { putLong("gDriveUpdate", System.currentTimeMillis()) }
    }

    /**
     * Returns the count found before writing. It gives 0 when a new row was inserted, the stored
     * count when an update or delete ran, and -1 when oldCount no longer matches, in which case
     * nothing is written. For example, stored 3, oldCount 3 and newCount 5 sets kolvo to 5 and
     * returns 3, while stored 4 with oldCount 3 returns -1.
     */
    @JvmStatic
    fun updateCoinCount(
        coinNomerMD: String,
        coinNomer: String,
        newCount: Int,
        oldCount: Int,
        context: Context
    ): Int {
        var storedCount = 0
        val cursor: Cursor? = queryMyProvider(
            null,
            "mynomerID = ? AND (prim2 = ? OR prim2 is null)",
            arrayOf(
                coinNomerMD, ""
            ),
            null, context
        )
        // A stored kolvo of 0 is handled the same as having no row, so an insert follows.
        if (cursor != null && cursor.count != 0) {
            cursor.moveToFirst()
            storedCount = cursor.getInt(cursor.getColumnIndexOrThrow("kolvo"))
        }
        cursor?.close()
        if (storedCount == 0) {
            val val1 = ContentValues()
            val1.put("mynomer", coinNomer)
            val1.put("yn", "1")
            val1.put("kolvo", newCount)
            val1.put("mynomerID", coinNomerMD)
            // mynomerID2 is coinNomer followed by the nomd suffix, the same form plusOne writes.
            val1.put("mynomerID2", "$coinNomer" + "nomd")
            insertMyProvider(val1,context)
        } else {
            // The write goes ahead only when the caller's oldCount equals the stored kolvo, so a
            // count changed elsewhere in the meantime is not overwritten.
            if (oldCount == storedCount) {
                // A newCount of 0 removes the row; a negative newCount matches neither branch, so
                // nothing is written while storedCount is still returned.
                if (newCount > 0) {
                    val values = contentValuesOf("mynomerID" to coinNomerMD)
                    values.put(
                        "kolvo", newCount
                    )
                    updateMyProvider(
                        values, "mynomerID = ? AND (prim2 = ? OR prim2 is null)", arrayOf<String?>(
                            coinNomerMD, ""
                        ),
                        context
                    )
                } else if (newCount == 0) {
                    deleteMyProvider(
                        "mynomerID = ? AND (prim2 = ? OR prim2 is null)", arrayOf<String?>(
                            coinNomerMD, ""
                        ),
                        context
                    )
                }
                return storedCount
            } else {
                storedCount = -1
            }
        }
        return storedCount
    }

    @JvmStatic
    fun queryMyProvider(
        projection: Array<String?>?,
        sels: String?,
        selas: Array<String?>?,
        sort: String?,
        context: Context
    ): Cursor {
        // The left join keeps every coin row and fills the mycoins columns with NULL where no
        // owned row exists, so a filter on mynomerID keeps only coins that are in the collection.
        val rawQuery =
            "coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID"
        // The caller owns the returned cursor and must close it, as updateCoinCount, minusOne and
        // plusOne do.
        return MyFireDatabase(context).writableDatabase.query(
            rawQuery, projection, sels, selas,
            sort, null, null
        )
    }

    @JvmStatic
    fun minusOne(coinNomerMD: String, context: Context): Int {
        val c1 = queryMyProvider(
            null,
            "mynomerID = ? AND (prim2 = ? OR prim2 is null)",
            arrayOf(
                coinNomerMD, ""
            ),
            null, context
        )
        val count: Int
        // Having no matching row counts as 0 here, and minusOne then reports -1 without writing
        // anything.
        count = if (c1.count == 0) {
            c1.close()
            0
        } else {
            c1.moveToFirst()
            val count1 = c1.getInt(c1.getColumnIndexOrThrow("kolvo"))
            c1.close()
            count1
        }
        var count2 = count
        if (count == 0) return -1
        // At 1 the row is deleted rather than kept at 0, and 0 is returned; above 1, kolvo drops
        // by one, so 3 becomes 2 and 2 is returned.
        if (count == 1) {
            deleteMyProvider(
                "mynomerID = ? AND (prim2 = ? OR prim2 is null)",
                arrayOf<String?>(coinNomerMD, ""), context
            )
            count2 = 0
        } else if (count > 1) {
            count2 = count - 1
            val contentValue1 = contentValuesOf("mynomerID" to coinNomerMD)
            contentValue1.put("kolvo", count2)
            updateMyProvider(
                contentValue1, "mynomerID = ? AND (prim2 = ? OR prim2 is null)", arrayOf<String?>(
                    coinNomerMD, ""
                ),
                context
            )
        }
        return count2
    }

    @JvmStatic
    fun plusOne(coinNomerMD: String, coinNomer: String, context: Context): Int {
        val c1 = queryMyProvider(
            null,
            "mynomerID = ? AND (prim2 = ? OR prim2 is null)",
            arrayOf(
                coinNomerMD, ""
            ),
            null, context
        )
        val count: Int
        count = if (c1.count == 0) {
            c1.close()
            0
        } else {
            c1.moveToFirst()
            val count1 = c1.getInt(c1.getColumnIndexOrThrow("kolvo"))
            c1.close()
            count1
        }
        // With no row, the coin is new to the collection and starts at kolvo 1; otherwise kolvo
        // rises by one, so 2 becomes 3 and 3 is returned.
        return if (count == 0) {
            val val1 = ContentValues()
            val1.put("mynomer", coinNomer)
            val1.put("yn", "1")
            val1.put("kolvo", 1)
            val1.put("mynomerID", coinNomerMD)
            val1.put("mynomerID2", coinNomer + "nomd")
            insertMyProvider(val1,context)
            1
        } else {
            val countPlus = count + 1
            val values = contentValuesOf("mynomerID" to coinNomerMD)
            values.put("kolvo", countPlus)
            updateMyProvider(
                values, "mynomerID = ? AND (prim2 = ? OR prim2 is null)",
                arrayOf(coinNomerMD, ""),
                context
            )
            countPlus
        }
    }
}
