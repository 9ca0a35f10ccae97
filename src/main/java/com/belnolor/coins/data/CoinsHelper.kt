/*
 * Reads and updates rows of the coins table, and its coins_full source, through MyFireDatabase,
 * opening a new database helper on each call; it also builds catalog web links. Coin rows are
 * picked by nomerID, by nomer, or by catalog through the ynall column. dopinfo8 holds an exchange
 * value and dopinfo11 a hidden flag that countHiddenCoins reads as "1". The hide methods write
 * that same flag, and countHiddenCoins reads the md preference to decide whether hidden coins are
 * counted by nomerID or by nomer.
 */
package com.belnolor.coins.data

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import com.belnolor.coins.data.local.CursorToCoins
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.CoinsDetail
import androidx.core.content.contentValuesOf
import android.preference.PreferenceManager

object CoinsHelper {

    @JvmStatic
    fun buildCoinUrl(catalogId: String, md: String? = null): String {
        // Uri.Builder encodes each query value, and coins_md is added only when md has non-blank
        // text, so catalog 12 with no md gives a link ending in ?catalog=12.
        val uri = Uri.parse("https://catalog-app.example/coins").buildUpon()
            .appendQueryParameter("catalog", catalogId)
        if (!md.isNullOrBlank()) {
            uri.appendQueryParameter("coins_md", md)
        }
        return uri.build().toString()
    }

    @JvmStatic
    fun getMyExcangeCoins(context: Context): Int {
        val db = MyFireDatabase(context).readableDatabase
        val projection = arrayOf("nomerID")
        // Counts rows whose dopinfo8 differs from the bound empty argument; rows where dopinfo8 is
        // NULL are left out as well, since an SQL comparison with NULL is never true.
        val selection = "dopinfo8 != ?"
        val selectionArgs = arrayOf("")
        db.query(
            "coins",
            projection,
            selection,
            selectionArgs,
            null, null, null
        ).use { cursor ->
            return cursor.count
        }
    }

    @JvmStatic
    fun swapCoins(exchangeValue: String, nomerId: String, context: Context) {
        val database = MyFireDatabase(context).writableDatabase
        val contentValues = ContentValues()
        contentValues.put("dopinfo8", exchangeValue)
        // Writes dopinfo8 on every row with this nomerID, and inserts nothing when no row matches.
        database.update(
            "coins",
            contentValues,
            "nomerID = ?",
            arrayOf(nomerId)
        )
    }

    @JvmStatic
    fun countHiddenCoins(catalogId: String, context: Context): Int {
        val db = MyFireDatabase(context).writableDatabase
        val sharedPrefs =
            context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
        // With md true, rows that share a nomer but have different nomerID values each count; with
        // md false they count once, so three hidden rows of one nomer give 3 or 1.
        val ynmd = sharedPrefs.getBoolean("md", false)

        val projection = arrayOf(
            "cointsID", "dopinfo11", "seriyagrup", "nominal",
            "god", "nomer", "COUNT(DISTINCT " + (if (ynmd) "nomerID" else "nomer") + ") AS hiddenCount"
        )
        val selection = "dopinfo11 = ? AND ynall = ?"
        val selectionArgs = arrayOf("1", catalogId)

        // An aggregate with no GROUP BY returns a single row in SQLite, so hiddenCount comes back
        // as 0 rather than missing when no coin matches.
        db.query("coins", projection, selection, selectionArgs, null, null, null)
            .use { cursor ->
                return if (cursor.moveToFirst()) {
                    cursor.getInt(cursor.getColumnIndexOrThrow("hiddenCount"))
                } else 0
            }
    }

    @JvmStatic
    fun autoComplete(columnName: String, catalogId: String, context: Context): Array<String>? {
        val dataBase = MyFireDatabase(context).readableDatabase
        val query = "coins_full"

        val projection = arrayOf(columnName)
        val selection = "ynall = ?"
        val selectionArgs = arrayOf(catalogId)
        val sortOrder = columnName
        // Grouping by the requested column gives one row per distinct value, sorted by that value;
        // the result is null, not an empty array, when the catalog has no rows.
        dataBase.query(query, projection, selection, selectionArgs, columnName, null, sortOrder)
            .use { cursor ->
                return if (cursor.moveToFirst()) {
                    val list = ArrayList<String>(cursor.getCount())
                    val columnIndex = cursor.getColumnIndexOrThrow(columnName)
                    do {
                        list.add(cursor.getString(columnIndex))
                    } while (cursor.moveToNext())
                    list.toTypedArray()
                } else null
            }
    }

    /**Возращаем найденные монеты (список) по номеру*/
    @JvmStatic
    fun getCoinsByNomer(nomer: String, catalogId: String, context: Context): List<CoinsDetail> {
        val db = MyFireDatabase(context).readableDatabase
        // A match needs both the number and the catalog, so the same nomer in another catalog is
        // not returned.
        val c2 = db.query(
            "coins",
            null,
            "nomer= ? AND ynall = ?",
            arrayOf<String>(nomer, catalogId),
            null, null, null
        )
        val coinsList = CursorToCoins.coinsToList(c2)
        return coinsList
    }

    @JvmStatic
    fun getCoin(nomerId: String, context: Context): CoinsDetail? {
        val db = MyFireDatabase(context).readableDatabase
        db.query("coins", null, "nomerID = ?", arrayOf<String>(nomerId), null, null, null)
            .use {
                // Only the first coin built from the cursor is returned, and null means no row has
                // this nomerID.
                if (it.moveToFirst()) {
                    return CursorToCoins.coinsToList(it).firstOrNull()
                }
                return null
            }
    }

    @JvmStatic
    fun hideCoins(strArg: String, coinsOrCatalogId: String, hideBoolean: String, context: Context) {
        // strArg is placed into the WHERE clause as a column name while coinsOrCatalogId is bound
        // as its value, so one call sets dopinfo11 on a single coin or a whole catalog depending
        // on the column passed.
        MyFireDatabase(context).writableDatabase.update(
            "coins",
            contentValuesOf("dopinfo11" to hideBoolean),
            "$strArg = ?",
            arrayOf(coinsOrCatalogId)
        )
    }

    @JvmStatic
    fun hideGrupCoins(
        grupArg: String,
        grupName: String,
        catalogId: String,
        hideBoolean: String,
        context: Context
    ) {
        // Works like hideCoins but stays within one catalog: grupArg names the grouping column
        // written into the SQL, and grupName is the bound value.
        MyFireDatabase(context).writableDatabase.update(
            "coins",
            contentValuesOf("dopinfo11" to hideBoolean),
            "ynall = ? AND $grupArg = ?",
            arrayOf(catalogId, grupName)
        )
    }
}
