/*
 * Reads catalog rows from a local SQLite database for three list modes, and recomputes each
 * visible catalog's coin counts. loadData builds a WHERE clause and an ORDER BY from the key, the
 * category and two stored preferences, then maps the grouped rows through CursorToCoins.
 * recountCatalog counts coins per catalog through joins on coins and mycoins. It writes the totals
 * back into catalog.prim and catalog.catver and returns whether any row changed.
 */
package com.belnolor.coins.viewModel

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import androidx.core.content.contentValuesOf
import androidx.preference.PreferenceManager
import com.belnolor.coins.data.local.CursorToCoins
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.utils.Porter

class CatalogListRepository(private val context: Context) {

    private val LOG_TAG = "myLogs"

    /**
     * The database is opened for writing when the repository is constructed, and the same handle
     * is kept for both reads and updates.
     */
    private val mDatabase: SQLiteDatabase = MyFireDatabase(context).writableDatabase
    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * These fields are overwritten on every loadData call, so they hold no state between calls.
     */
    private var selection: String = ""
    private var selectionArgs: Array<String>? = null
    private var sortOrder: String = "aid"

    private var checkUpdAll = true

    /**
     * The method is synchronized because it fills the shared selection, selectionArgs and
     * sortOrder fields before querying; two overlapping calls could otherwise mix each other's
     * filters.
     */
    @Synchronized
    fun loadData(key: String, category: String): List<Catalog> {
        val hide = sharedPreferences.getString("hide", "0")
        val sortCurrent = sharedPreferences.getString("sortCatalog", "aid")

        when (key) {
            "statistic" -> {
                selection = "visidle =? AND catver > ?"
                selectionArgs = arrayOf("1", "0")
            }

            "myCatalog" -> {
                // With hide set to "0", the list is filtered by the prim3 category. Otherwise the
                // category is ignored, and every visible catalog with a nonzero prim count is
                // shown.
                if (hide == "0") {
                    selection = "visidle =? AND prim3 =?"
                    selectionArgs = arrayOf("1", category)
                } else {
                    selection = "visidle =? AND prim !=?"
                    selectionArgs = arrayOf("1", "0")
                }
            }

            "allCatalog" -> {
                when {
                    // The search text follows the "mSearch" marker inside category. It is stemmed,
                    // its spaces become % wildcards, and it is wrapped in %. The words therefore
                    // match in order, with anything between them.
                    category.contains("mSearch") -> {
                        selection = "download != ? AND catalog like ?"
                        selectionArgs = arrayOf("0", "%" + Porter.stem(category.replace("mSearch", "")).replace(" ", "%") + "%")
                    }

                    category != "" -> {
                        selection = "download != ? AND prim2 = ?"
                        selectionArgs = arrayOf("0", category)
                    }

                    else -> {
                        // An empty category lists every downloaded catalog except those whose
                        // prim2 is "test".
                        selection = "download != ? AND prim2 != ?"
                        selectionArgs = arrayOf("0", "test")
                    }
                }
            }
        }

        // Базовое условие сортировки
        val DEFAULT_SORT = "aid"

        // Установка sortOrder для SQL-запроса
        sortOrder = when {
            // myCatalog follows the "sortCatalog" preference. "aid" orders rows by the first
            // letter of aid (others, then m, t, f, z), then puts prim2 '1' rows first, then sorts
            // by aid and catalog name. Any other preference value sorts by prim5, with nulls last.
            key == "myCatalog" -> {
                when (sortCurrent) {
                    "aid" -> """
                            -- Сначала записи без 'z' в DEFAULT_SORT
                            CASE
                                WHEN aid LIKE 'm%' THEN 1
                                WHEN aid LIKE 'f%' THEN 3
                                WHEN aid LIKE 't%' THEN 2
                                WHEN aid LIKE 'z%' THEN 4
                                ELSE 0
                            END,
                        
                            -- CATEGORY = '1' первые, остальные после
                            CASE 
                                WHEN prim2 = '1' THEN 0 
                                ELSE 1 
                            END,
                        
                            -- Внутренняя сортировка по условиям
                            CASE
                                WHEN prim2 = '1' THEN aid
                                ELSE NULL
                            END ASC,
                            CASE
                                WHEN aid GLOB '[a-zA-Z]*' THEN aid
                                ELSE NULL
                            END ASC,
                            catalog ASC
                        """

                    "catalog" -> "catalog"
                    else -> "CASE WHEN prim5 IS NULL THEN 1 ELSE 0 END, prim5 ASC"
                }
            }

            // Search results put visible catalogs first and push rows with prim2 "u2" to the end.
            category.contains("mSearch") -> """
                            -- VISIBLE = '1' первые, остальные после
                            CASE 
                                WHEN visidle = '1' THEN 0 
                                ELSE 1 
                            END,
                        
                            -- CATEGORY CATEGORY = u2 в конце
                            CASE
                                WHEN prim2 != 'u2' THEN 0
                                ELSE 1
                            END,
                            catalog ASC
                        """

            category == "1" -> DEFAULT_SORT
            else -> "catalog"
        }

        // The query is grouped by catid, so each catalog id gives one row even if there are
        // duplicates. The cursor is closed only after CursorToCoins has read it.
        val cursor = mDatabase.query("catalog", null, selection, selectionArgs, "catid", null, sortOrder)
        val list = CursorToCoins.catalogToList(cursor)
        cursor.close()
        return list
    }

    fun recountCatalog(): Boolean {
        var upd = false
        val hide = sharedPreferences.getString("hide", "0")
        // All rows are copied into this list first, so the cursor is closed before any update
        // touches the same table. A null prim or catver is stored as "0" so that the string
        // comparison below still works.
        val catalogs = mutableListOf<Triple<String, String, String>>() // catid, prim, catver

        mDatabase.query("catalog", null, "visidle = ?", arrayOf("1"), null, null, "aid").use { cursor ->
            while (cursor.moveToNext()) {
                val catid = cursor.getString(cursor.getColumnIndexOrThrow("catid"))
                val catalog = cursor.getString(cursor.getColumnIndexOrThrow("catalog"))
                val prim = cursor.getString(cursor.getColumnIndexOrThrow("prim")) ?: "0"
                val catver = cursor.getString(cursor.getColumnIndexOrThrow("catver")) ?: "0"
                catalogs.add(Triple(catid, prim, catver))
            }
        }

        for ((catid, oldPrim, oldCatver) in catalogs) {
            val mdCatalog = sharedPreferences.getBoolean("md$catid", false)
            val isShow = sharedPreferences.getBoolean("md_red$catid", false)
            val gTag = catid.contains("tag")

            // The "md" preference switches the distinct counts from nomer values to nomerID keys.
            // This changes whether coins sharing a number are counted once or separately.
            val query = if (mdCatalog) {
                arrayOf("PL.cointsID", "PL.dopinfo11", "PL.seriyagrup", "PL.nominal", "PL.god", "PL.nomer", "PS.mynomer",
                    "count (distinct PS.mynomerID) as ynmynomer", "count (distinct PL.nomerID) as ynallnomer", "sum(PS.kolvo) as kolvo")
            } else {
                arrayOf("PL.cointsID", "PL.dopinfo11", "PL.seriyagrup", "PL.nominal", "PL.god", "PL.nomer", "PS.mynomer",
                    "count (distinct PS.mynomer) as ynmynomer", "count (distinct PL.nomer) as ynallnomer", "sum(PS.kolvo) as kolvo")
            }

            // Catalog ids containing "tag" reach their coins through the coinstag table and match
            // on the ynalltag column; the others match on ynall directly.
            val linkTable =
                if (gTag) "coinstag AS TG LEFT JOIN coins AS PL ON TG.nomerIDtag = PL.nomerID LEFT JOIN mycoins AS PS ON PL.nomerID = PS.mynomerID"
                else "coins AS PL LEFT JOIN mycoins AS PS ON PL.nomerID = PS.mynomerID"

            val tagSuffix = if (gTag) "tag" else ""

            // With "md_red" on, himmassa is compared against "aaa", so rows with himmassa "1" are
            // no longer excluded.
            val red = if (isShow) "aaa" else "1"

            // With hide set to "0", rows with dopinfo11 "1" are excluded; otherwise only those
            // rows are counted.
            val hideFilter = if (hide == "0") " AND dopinfo11 != ?" else " AND dopinfo11 = ?"

            val selectionStr = "ynall$tagSuffix = ? AND himmassa != ?$hideFilter AND seriyagrup != ?"
            // The argument order follows the placeholders: the catalog id, the himmassa value, the
            // dopinfo11 value, and the excluded seriyagrup.
            val selectionArgsArr = arrayOf(catid, red,"1", "План выпуска")

            var oldYnalls = 0
            var oldYnms = 0

            mDatabase.query(linkTable, query, selectionStr, selectionArgsArr, null, null, null).use { cursor2 ->
                if (cursor2.moveToFirst()) {
                    oldYnalls = cursor2.getInt(cursor2.getColumnIndexOrThrow("ynallnomer"))
                    oldYnms = cursor2.getInt(cursor2.getColumnIndexOrThrow("ynmynomer"))
                }
            }

            // Counts are compared as strings with the stored text. For example, 12 and 5 against a
            // stored "12" and "5" are skipped, which avoids a write.
            if (oldYnalls.toString() == oldPrim && oldYnms.toString() == oldCatver) continue // ничего не изменилось

                val cv = contentValuesOf("catid" to catid)
                cv.put("prim", oldYnalls)
                cv.put("catver", oldYnms)
                mDatabase.update("catalog", cv, "catid = ?", arrayOf(catid))
                upd = true
            }


        // Сброс флага upd у всех монет
        val cv = contentValuesOf("dopinfo12" to "")
        // This runs after every recount, whether or not any catalog changed, and clears the "1"
        // flag in dopinfo12 on all coins.
        mDatabase.update("coins", cv, "dopinfo12 = ?", arrayOf("1"))

        return upd
    }
}
