/*
 * Writes coin and catalog records into the local SQLite tables catalog, coins and coins_full, and
 * derives new identifiers for coins a user creates. Most writers build a ContentValues from a
 * Catalog or CoinsDetail. The update-or-insert variants first run an UPDATE keyed on catid or
 * nomerID. Only when no row matched do they add their insert-only columns and insert with
 * CONFLICT_REPLACE, so those columns keep their stored values on update. Methods that take a
 * Context open MyFireDatabase themselves: copyGod chains into saveCoin and saveCoinFull, and the
 * category methods push changes to the server, a chat channel and editor notifications.
 */
package com.belnolor.coins.databaseUpdate

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.belnolor.coins.base.R
import com.belnolor.coins.data.CatalogHelper
import com.belnolor.coins.data.CoinsHelper
import com.belnolor.coins.data.local.CursorToCoins
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.data.remote.HttpPostJsonCatalog
import com.belnolor.coins.features.chat.data.ChatMessage
import com.belnolor.coins.utils.SentNotification
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import android.preference.PreferenceManager
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Holds no state: every method receives its database or Context as a parameter and keeps nothing
 * between calls.
 */
object CoinsEditHelper {
    /**
     * Writes every catalog column in one INSERT with CONFLICT_REPLACE. A row clashing on a unique
     * constraint is deleted and rewritten, including prim4, download, visidle and prim3, which
     * insertOrUpdateCatalog leaves alone when the row already exists.
     */
    @JvmStatic
    fun firstInsertCatalog(catalog: Catalog, database: SQLiteDatabase) {
        // Column names differ from property names (authorName goes to img2, authorUid to catalog2,
        // visible to visidle); any reader of this table must use the same mapping.
        val values = ContentValues()
        values.put("catalog", catalog.catalog)
        values.put("catid", catalog.catid)
        values.put("url", catalog.url)
        values.put("img2", catalog.authorName)
        values.put("catalog2", catalog.authorUid)
        values.put("prim2", catalog.category)
        values.put("aid", catalog.defaultSort)
        values.put("img", catalog.img)
        values.put("prim6", catalog.checkDate)
        values.put("web", catalog.web)
        values.put("prim4", catalog.updateDate)
        values.put("download", catalog.download)
        values.put("visidle", catalog.visible)
        values.put("prim3", catalog.folder)
        database.insertWithOnConflict("catalog", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Refreshes the descriptive catalog columns in place and inserts a full row only when no row
     * with this catid exists yet.
     */
    @JvmStatic
    fun insertOrUpdateCatalog(catalog: Catalog, database: SQLiteDatabase) {
        val values = ContentValues()
        values.put("catalog", catalog.catalog)
        values.put("catid", catalog.catid)
        values.put("url", catalog.url)
        values.put("img2", catalog.authorName)
        values.put("catalog2", catalog.authorUid)
        values.put("prim2", catalog.category)
        values.put("prim6", catalog.checkDate)
        values.put("aid", catalog.defaultSort)
        values.put("img", catalog.img)
        values.put("web", catalog.web)
        // Returns the number of rows whose catid matched; zero means the catalog is not stored
        // yet.
        val rowsUpdated = database.update("catalog", values, "catid = ?", arrayOf(catalog.catid))
        if (rowsUpdated == 0) {
            // update failed so insert
            values.put("prim4", catalog.updateDate)
            values.put("download", catalog.download)
            values.put("visidle", catalog.visible)
            values.put("prim3", catalog.folder)
            database.insertWithOnConflict("catalog", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /**
     * Update-or-insert for coins_full, the table holding the full text fields plus the search
     * column poisk.
     */
    @JvmStatic
    fun insertOrUpdateCoinFull(coin: CoinsDetail, database: SQLiteDatabase) {
        // poisk is nomer, name, god and revers joined by spaces and lowercased in the default
        // locale. For example, "5110-0001", "Rubl", "2020" and "Eagle" give "5110-0001 rubl 2020
        // eagle". A null property appears in the template as the text "null".
        val joinedP = "${coin.nomer} ${coin.name} ${coin.god} ${coin.revers}"
        val lowerP = joinedP.lowercase(Locale.getDefault())
        val values = ContentValues()
        values.put("cointsID", coin.cointsID)
        values.put("nomerID", coin.nomerID)
        values.put("nomer", coin.nomer)
        values.put("name", coin.name)
        values.put("seriyagrup", coin.seriyagrup)
        values.put("seriya", coin.seriya)
        values.put("ynall", coin.ynall)
        values.put("img", coin.img)
        values.put("god", coin.god)
        values.put("poisk", lowerP)
        values.put("namecbr", coin.namecbr)
        values.put("data", coin.data)
        values.put("nominal", coin.nominal)
        values.put("kachectvo", coin.kachectvo)
        values.put("metal", coin.metal)
        values.put("massa", coin.massa)
        values.put("himmassa", coin.himmassa)
        values.put("diametr", coin.diametr)
        values.put("tolchina", coin.tolchina)
        values.put("tirazh", coin.tirazh)
        values.put("seriyacbr", coin.seriyacbr)
        values.put("avers", coin.avers)
        values.put("revers", coin.revers)
        values.put("dopinfo", coin.dopinfo)
        values.put("dopinfo1", coin.dopinfo1)
        values.put("dopinfo2", coin.dopinfo2)
        values.put("dopinfo3", coin.dopinfo3)
        values.put("md", coin.md)
        values.put("dopinfo4", coin.dopinfo4)
        // The partner1 column always gets "0"; the coin's partner1 value is stored in dopinfo5.
        values.put("partner1", "0")
        values.put("dopinfo5", coin.partner1)
        values.put("dopinfo10", coin.modFlag)
        val dopinfo6 = coin.dopinfo6
        // A null dopinfo6 is stored as an empty string; copyGod filters on this column.
        values.put("dopinfo6", if (dopinfo6 == null) "" else dopinfo6)
        // uptime is stored as its decimal text.
        values.put("dopinfo7", "" + coin.uptime)
        val rowsUpdated =
            database.update("coins_full", values, "nomerID = ?", arrayOf(coin.nomerID))
        if (rowsUpdated == 0) {
            // update failed so insert
            values.put("dopinfo11", "")
            database.insertWithOnConflict("coins_full", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /**
     * Same values as insertOrUpdateCoinFull but always inserts with CONFLICT_REPLACE. A row
     * conflicting on a unique constraint is replaced wholesale, including dopinfo11.
     */
    @JvmStatic
    fun insertCoinFull2(coin: CoinsDetail, database: SQLiteDatabase) {
        val joinedP = "${coin.nomer} ${coin.name} ${coin.god} ${coin.revers}"
        val lowerP = joinedP.lowercase(Locale.getDefault())
        val values = ContentValues()
        values.put("cointsID", coin.cointsID)
        values.put("nomerID", coin.nomerID)
        values.put("nomer", coin.nomer)
        values.put("name", coin.name)
        values.put("seriyagrup", coin.seriyagrup)
        values.put("seriya", coin.seriya)
        values.put("ynall", coin.ynall)
        values.put("img", coin.img)
        values.put("god", coin.god)
        values.put("poisk", lowerP)
        values.put("namecbr", coin.namecbr)
        values.put("data", coin.data)
        values.put("nominal", coin.nominal)
        values.put("kachectvo", coin.kachectvo)
        values.put("metal", coin.metal)
        values.put("massa", coin.massa)
        values.put("himmassa", coin.himmassa)
        values.put("diametr", coin.diametr)
        values.put("tolchina", coin.tolchina)
        values.put("tirazh", coin.tirazh)
        values.put("seriyacbr", coin.seriyacbr)
        values.put("avers", coin.avers)
        values.put("revers", coin.revers)
        values.put("dopinfo", coin.dopinfo)
        values.put("dopinfo1", coin.dopinfo1)
        values.put("dopinfo2", coin.dopinfo2)
        values.put("dopinfo3", coin.dopinfo3)
        values.put("md", coin.md)
        values.put("dopinfo4", coin.dopinfo4)
        values.put("partner1", "0")
        values.put("dopinfo5", coin.partner1)
        values.put("dopinfo10", coin.modFlag)
        val dopinfo6 = coin.dopinfo6
        values.put("dopinfo6", if (dopinfo6 == null) "" else dopinfo6)
        values.put("dopinfo7", "" + coin.uptime) // время добавления или обновления монеты
        values.put("dopinfo11", "")
        database.insertWithOnConflict("coins_full", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Update-or-insert for the coins table. This copy blanks poisk, avers, revers, dopinfo1 and
     * dopinfo2; the full text stays in coins_full.
     */
    @JvmStatic
    fun insertOrUpdateCoin2(coin: CoinsDetail, database: SQLiteDatabase) {
        val values = ContentValues()
        values.put("cointsID", coin.cointsID)
        values.put("nomerID", coin.nomerID)
        values.put("nomer", coin.nomer)
        values.put("name", coin.name)
        values.put("seriyagrup", coin.seriyagrup)
        values.put("seriya", coin.seriya)
        values.put("ynall", coin.ynall)
        values.put("img", coin.img)
        values.put("god", coin.god)
        values.put("poisk", "")
        values.put("namecbr", coin.namecbr)
        values.put("data", coin.data)
        values.put("nominal", coin.nominal)
        values.put("kachectvo", coin.kachectvo)
        values.put("metal", coin.metal)
        values.put("massa", coin.massa)
        values.put("himmassa", coin.himmassa)
        values.put("diametr", coin.diametr)
        values.put("tolchina", coin.tolchina)
        values.put("tirazh", coin.tirazh)
        values.put("seriyacbr", coin.seriyacbr)
        values.put("avers", "")
        values.put("revers", "")
        values.put("dopinfo", coin.dopinfo)
        values.put("dopinfo1", "")
        values.put("dopinfo2", "")
        values.put("dopinfo3", coin.dopinfo3)
        values.put("md", coin.md)
        values.put("dopinfo4", coin.dopinfo4)
        values.put("partner1", "0")
        values.put("dopinfo5", coin.partner1)
        values.put("dopinfo10", coin.modFlag)
        val dopinfo6 = coin.dopinfo6
        values.put("dopinfo6", if (dopinfo6 == null) "" else dopinfo6)
        values.put("dopinfo7", "" + coin.uptime) // время добавления или обновления монеты
        // update the existing row
        val rowsUpdated =
            database.update("coins", values, "nomerID = ?", arrayOf(coin.nomerID))
        if (rowsUpdated == 0) {
            // update failed so insert
            values.put("dopinfo11", "")
            values.put("dopinfo8", "")
            values.put("dopinfo9", "")
            database.insertWithOnConflict("coins", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /**
     * Inserts into coins (not coins_full) with the full text fields and the computed poisk, unlike
     * insertCoin2, which blanks them. It does not set dopinfo8 or dopinfo9.
     */
    @JvmStatic
    fun insertCoinBackup(coin: CoinsDetail, database: SQLiteDatabase) {
        val joinedP = "${coin.nomer} ${coin.name} ${coin.god} ${coin.revers}"
        val lowerP = joinedP.lowercase(Locale.getDefault())
        val values = ContentValues()
        values.put("cointsID", coin.cointsID)
        values.put("nomerID", coin.nomerID)
        values.put("nomer", coin.nomer)
        values.put("name", coin.name)
        values.put("seriyagrup", coin.seriyagrup)
        values.put("seriya", coin.seriya)
        values.put("ynall", coin.ynall)
        values.put("img", coin.img)
        values.put("god", coin.god)
        values.put("poisk", lowerP)
        values.put("namecbr", coin.namecbr)
        values.put("data", coin.data)
        values.put("nominal", coin.nominal)
        values.put("kachectvo", coin.kachectvo)
        values.put("metal", coin.metal)
        values.put("massa", coin.massa)
        values.put("himmassa", coin.himmassa)
        values.put("diametr", coin.diametr)
        values.put("tolchina", coin.tolchina)
        values.put("tirazh", coin.tirazh)
        values.put("seriyacbr", coin.seriyacbr)
        values.put("avers", coin.avers)
        values.put("revers", coin.revers)
        values.put("dopinfo", coin.dopinfo)
        values.put("dopinfo1", coin.dopinfo1)
        values.put("dopinfo2", coin.dopinfo2)
        values.put("dopinfo3", coin.dopinfo3)
        values.put("md", coin.md)
        values.put("dopinfo4", coin.dopinfo4)
        values.put("partner1", "0")
        values.put("dopinfo5", coin.partner1)
        values.put("dopinfo10", coin.modFlag)
        val dopinfo6 = coin.dopinfo6
        values.put("dopinfo6", if (dopinfo6 == null) "" else dopinfo6)
        values.put("dopinfo7", "" + coin.uptime) // время добавления или обновления монеты
        values.put("dopinfo11", "")
        database.insertWithOnConflict("coins", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    // Копирует монеты каталога, заменяя godFrom на godTo во всех текстовых полях
    @JvmStatic
    fun copyGod(
        catalog: String,
        godFrom: String?,
        godTo: String?,
        pesTo: String?,
        pesFrom: String?,
        context: Context
    ): String? {
        val database = MyFireDatabase(context).readableDatabase
        var selection: String
        var selectionArgs: Array<String?>
        // pesFrom selects one coin by nomerID; otherwise godFrom with pesTo selects that year's
        // coins with matching dopinfo6, and godFrom alone selects the whole year. Each case is
        // limited to the given catalog.
        if (pesFrom != null) {
            selection = "nomerID = ? AND ynall = ?"
            selectionArgs = arrayOf(pesFrom, catalog)
        } else if (godFrom != null && pesTo != null) {
            selection = "god = ? AND ynall = ? AND dopinfo6 = ?"
            selectionArgs = arrayOf(godFrom, catalog, pesTo)
        } else if (godFrom != null) {
            selection = "god = ? AND ynall = ?"
            selectionArgs = arrayOf(godFrom, catalog)
        } else return "Ошибка"
        val cursor = database.query(
            "coins_full",
            null, selection, selectionArgs, null, null,
            "cointsID"
        )
        // Reads from coins_full, so the copies carry the full text fields; rows come ordered by
        // cointsID as text.
        val list = CursorToCoins.coinsToList(cursor)
        val queueListLength = list.size
        for (i in 0 until queueListLength) {
            val c = list[i]
            // godFrom is compiled as a regular expression and godTo is a replacement string, where
            // $ and backslash are special. Both must be non-null whenever a row is found, and
            // every rewritten field must be non-null. Example: godFrom "2019", godTo "2020",
            // nomerID "5110-2019a" gives "5110-2020a".
            c.nomerID = Pattern.compile(godFrom!!).matcher(c.nomerID!!)
                .replaceAll(godTo!!)
            c.nomer = Pattern.compile(godFrom).matcher(c.nomer!!)
                .replaceAll(godTo)
            c.name = Pattern.compile(godFrom).matcher(c.name!!)
                .replaceAll(godTo)
            c.seriyagrup = Pattern.compile(godFrom).matcher(c.seriyagrup!!)
                .replaceAll(godTo)
            c.seriya = Pattern.compile(godFrom).matcher(c.seriya!!)
                .replaceAll(godTo)
            c.god = Pattern.compile(godFrom).matcher(c.god!!)
                .replaceAll(godTo)
            c.namecbr = Pattern.compile(godFrom).matcher(c.namecbr!!)
                .replaceAll(godTo)
            c.data = Pattern.compile(godFrom).matcher(c.data!!)
                .replaceAll(godTo)
            c.seriyacbr = Pattern.compile(godFrom).matcher(c.seriyacbr!!)
                .replaceAll(godTo)
            c.avers = Pattern.compile(godFrom).matcher(c.avers!!)
                .replaceAll(godTo)
            c.revers = Pattern.compile(godFrom).matcher(c.revers!!)
                .replaceAll(godTo)
            c.uptime = System.currentTimeMillis() + 21600000 // +6 часов
            // Marks each copy with modFlag "new", stored in dopinfo10.
            c.modFlag = "new"
            // cointsID is rewritten the same way, so it is not renumbered through getCointsID.
            c.cointsID = Pattern.compile(godFrom).matcher(c.cointsID!!)
                .replaceAll(godTo)
            // Only a single-coin copy checks whether the new nomerID already exists in coins for
            // this catalog. On a hit, both cursors are closed and the message is returned before
            // anything is saved.
            if (pesFrom != null) {
                val cursorBackup = database.query(
                    "coins", null, "nomerID = ? AND ynall = ?", arrayOf(c.nomerID, catalog), null, null, null
                )
                if (cursorBackup.count != 0) {
                    cursorBackup.close()
                    cursor.close()
                    return "Монета " + godTo + " уже существует"
                }
                cursorBackup.close()
            }
            // Each save updates or inserts by the rewritten nomerID. If the pattern does not match
            // nomerID, it stays unchanged and the source rows themselves are updated.
            saveCoin(c, context)
            saveCoinFull(c, context)
        }
        cursor.close()
        // The count is the number of selected rows. With 3 coins, the result is the Copied_coins
        // text followed by "3".
        return context.getString(R.string.Copied_coins) + queueListLength
    }

    /**
     * Deletes the coin from both coins and coins_full, limited to its own catalog via ynall.
     */
    @JvmStatic
    fun deleteCoin(currenCoin: CoinsDetail, mContext: Context) {
        val database = MyFireDatabase(mContext).writableDatabase
        database.delete(
            "coins",
            "nomerID = ? AND ynall = ?",
            arrayOf(currenCoin.nomerID, currenCoin.ynall)
        )
        database.delete(
            "coins_full",
            "nomerID = ? AND ynall = ?",
            arrayOf(currenCoin.nomerID, currenCoin.ynall)
        )
    }

    /**
     * Builds a nomerID for a new coin from the number of an existing coin with the same catalog
     * and nominal. It falls back to "mycoins" plus the current millis when no such coin exists.
     */
    @JvmStatic
    fun getNomerID(coinsDetail: CoinsDetail, context: Context): String? {
        val db = MyFireDatabase(context).writableDatabase
        // Rows whose seriyagrup is "План выпуска" are excluded. There is no ORDER BY, so which
        // matching row comes first is up to SQLite.
        val cursornominal = db.query(
            "coins",
            arrayOf(
                "nominal",
                "nomer",
                "nomerID"
            ),
            "ynall= ? AND nominal= ? AND seriyagrup!= ?",
            arrayOf(
                coinsDetail.ynall,
                coinsDetail.nominal,
                "План выпуска"
            ),
            null, null, null
        )
        if (cursornominal.count == 0) {
            Log.d("myLogs", "Jsoup cursornominal.count == 0 " + coinsDetail.ynall)
            Log.d("myLogs", "Jsoup cursornominal.count == 0 " + coinsDetail.nominal)
            cursornominal.close()
            return "mycoins" + System.currentTimeMillis()
        }
        cursornominal.moveToFirst()
        // Первые 4 символа номера монеты того же номинала
        val index = cursornominal.getColumnIndexOrThrow("nomer")
        val nominal = cursornominal.getString(index)
        // The first row's nomer must have at least 4 characters.
        val firstLetterNominal = nominal!!.substring(0, 4)

        // Последняя по nomerID монета с тем же началом номера
        val cursormax = db.query(
            "coins", arrayOf(
                "nomer",
                "nomerID"
            ),
            "ynall= ? AND nomerID like ?",
            arrayOf(coinsDetail.ynall, "$firstLetterNominal%"),
            null, null, "nomerID"
        )
        cursormax.moveToLast()
        val maxindex =
            cursormax.getColumnIndexOrThrow("nomer")
        var maxLetterNominal = cursormax.getString(maxindex)
        // That row's nomer must have at least 5 characters; everything from index 5 on is kept.
        maxLetterNominal = maxLetterNominal!!.substring(5)

        // Новый номер: начало номера, текущее время и остаток последнего номера без его цифр
        val v = "" + System.currentTimeMillis()
        val sb = StringBuilder()
        // Collects every digit of the kept tail, in order, into one string.
        val cArr = maxLetterNominal.toCharArray()
        var i = 0
        while (i < cArr.size) {
            if (Character.isDigit(cArr[i])) {
                sb.append(cArr[i])
            }
            i++
        }
        val number = sb.toString()
        // Example: prefix "5110" and tail "0012a" give digits "0012" and remainder "a", so the
        // result is "5110-<millis>a". If the digits are not contiguous, as in "12ab34", the joined
        // "1234" is not found and the tail stays whole.
        val sCataloshNomerID = firstLetterNominal + "-" + v + maxLetterNominal.replace(number, "")
        cursornominal.close()
        cursormax.close()
        if (sCataloshNomerID == "") {
            return "mycoins" + System.currentTimeMillis()
        }
        return sCataloshNomerID
    }

    /**
     * Builds a number for a regular coin from the same-nominal coin with the greatest god,
     * swapping in the new coin's year.
     */
    @JvmStatic
    fun getNomerIDRegular(coinsDetail: CoinsDetail, context: Context): String {
        var nomerAsyncString = ""
        val db = MyFireDatabase(context).writableDatabase
        // Sorting by god as text puts the greatest year last, so moveToLast picks, say, "2021"
        // over "2019".
        val cursornominal = db.query(
            "coins",
            arrayOf(
                "nominal",
                "nomer",
                "nomerID",
                "god"
            ),
            "ynall= ? AND nominal= ? AND seriyagrup!= ?",
            arrayOf(
                coinsDetail.ynall,
                coinsDetail.nominal,
                "План выпуска"
            ),
            null, null, "god"
        )
        if (cursornominal.count == 0) {
            Log.d("myLogs", "Jsoup cursornominal.count == 0 " + coinsDetail.ynall)
            Log.d("myLogs", "Jsoup cursornominal.count == 0 " + coinsDetail.nominal)
            cursornominal.close()
            return "mycoins" + System.currentTimeMillis()
        }
        cursornominal.moveToLast()
        val columnIndexNomer =
            cursornominal.getColumnIndexOrThrow("nomer")
        var nomer = cursornominal.getString(columnIndexNomer)
        val columnIndexGod =
            cursornominal.getColumnIndexOrThrow("god")
        val god = cursornominal.getString(columnIndexGod)
        // If the old year appears in nomer, only its first occurrence is replaced. Example:
        // "5110-2015" with god "2015" and new year "2020" becomes "5110-2020".
        if (nomer!!.contains(god!!)) {
            // Год последней монеты в номере заменяется годом новой
            nomer = nomer.replaceFirst(god, coinsDetail.god!!)
        } else {
            // Буквы номера, затем год новой монеты, затем цифры и дефисы номера
            val stk = StringBuilder()
            val stc = StringBuilder()
            for (s in nomer.toCharArray()) {
                if (Character.isLetter(s)) stk.append(s)
                else if (Character.isDigit(s) || s == '-') stc.append(s)
            }
            val kart = stk.toString()
            val cift = stc.toString()
            nomer = "$kart-" + coinsDetail.god + cift
        }
        nomerAsyncString = nomer
        cursornominal.close()
        Log.d("myLogs", "saveCoin nomerAsyncString: $nomerAsyncString")
        if (nomerAsyncString == "") {
            return "mycoins" + System.currentTimeMillis()
        }
        return nomerAsyncString
    }

    /** Порядковый номер новой монеты: следующий за наибольшим в её каталоге. */
    @JvmStatic
    fun getCointsID(coinsDetail: CoinsDetail, context: Context): String =
        MyFireDatabase(context).readableDatabase.rawQuery(
            "SELECT IFNULL(MAX(CAST(cointsID AS INTEGER)), 0) + 1 FROM coins WHERE ynall = ?",
            arrayOf(coinsDetail.ynall ?: "")
        ).use { if (it.moveToFirst()) it.getString(0) else "1" }

    // Для перечисленных каталогов имя картинки строится из номера монеты
    @JvmStatic
    fun getImg(coinsDetail: CoinsDetail): String {
        // For the listed catalogs, the image name is "i", the nomer without hyphens, then "r". For
        // example, "5110-0001" gives "i51100001r". A null or any other catalog uses nomerID, which
        // must be non-null.
        return when (coinsDetail.ynall) {
            null -> return coinsDetail.nomerID!!
            "30-2", "30-3", "30-5", "30-7", "30-9", "8-2", "9", "5", "t1", "6", "8",
            "19-1", "19-2", "17-1", "17-2", "15-5", "30-10", "29-3", "29-4", "test" ->
                "i" + coinsDetail.nomer!!.replace("-".toRegex(), "") + "r"
            else -> coinsDetail.nomerID!!
        }
    }

    /**
     * Sets dopinfo7 to the current millis in both tables for every row with this nomerID, in any
     * catalog.
     */
    @JvmStatic
    fun updateDateCoin(nomerID: String, context: Context) {
        val db = MyFireDatabase(context).writableDatabase
        val values = ContentValues()
        val time = Date()
        values.put("dopinfo7", "" + time.time)
        db.update("coins", values, "nomerID = ?", arrayOf(nomerID))
        db.update("coins_full", values, "nomerID = ?", arrayOf(nomerID))
    }

    /**
     * Always inserts into coins with CONFLICT_REPLACE, using the same blanked text fields as
     * insertOrUpdateCoin2. It also writes dopinfo11, dopinfo8 and dopinfo9 as empty, so a replaced
     * row loses their old values.
     */
    @JvmStatic
    fun insertCoin2(coin: CoinsDetail, database: SQLiteDatabase) {
        val values = ContentValues()
        values.put("cointsID", coin.cointsID)
        values.put("nomerID", coin.nomerID)
        values.put("nomer", coin.nomer)
        values.put("name", coin.name)
        values.put("seriyagrup", coin.seriyagrup)
        values.put("seriya", coin.seriya)
        values.put("ynall", coin.ynall)
        values.put("img", coin.img)
        values.put("god", coin.god)
        values.put("poisk", "")
        values.put("namecbr", coin.namecbr)
        values.put("data", coin.data)
        values.put("nominal", coin.nominal)
        values.put("kachectvo", coin.kachectvo)
        values.put("metal", coin.metal)
        values.put("massa", coin.massa)
        values.put("himmassa", coin.himmassa)
        values.put("diametr", coin.diametr)
        values.put("tolchina", coin.tolchina)
        values.put("tirazh", coin.tirazh)
        values.put("seriyacbr", coin.seriyacbr)
        values.put("avers", "")
        values.put("revers", "")
        values.put("dopinfo", coin.dopinfo)
        values.put("dopinfo1", "")
        values.put("dopinfo2", "")
        values.put("dopinfo3", coin.dopinfo3)
        values.put("md", coin.md)
        values.put("dopinfo4", coin.dopinfo4)
        values.put("partner1", "0")
        values.put("dopinfo5", coin.partner1)
        values.put("dopinfo10", coin.modFlag)
        val dopinfo6 = coin.dopinfo6
        values.put("dopinfo6", if (dopinfo6 == null) "" else dopinfo6)
        values.put("dopinfo7", "" + coin.uptime) // время добавления или обновления монеты
        values.put("dopinfo11", "")
        values.put("dopinfo8", "")
        values.put("dopinfo9", "")
        database.insertWithOnConflict("coins", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Opens a writable database and hands off to insertOrUpdateCoin2; copyGod calls this before
     * saveCoinFull.
     */
    @JvmStatic
    fun saveCoin(coin: CoinsDetail, mContext: Context) {
        val database = MyFireDatabase(mContext).writableDatabase
        insertOrUpdateCoin2(coin, database!!)
    }

    /**
     * Opens a writable database and hands off to insertOrUpdateCoinFull.
     */
    @JvmStatic
    fun saveCoinFull(coin: CoinsDetail, mContext: Context) {
        val database = MyFireDatabase(mContext).writableDatabase
        insertOrUpdateCoinFull(coin, database!!)
    }

    /**
     * Update-only: writes all catalog columns for a matching catid, and does nothing when no row
     * matches.
     */
    @JvmStatic
    fun updateOneCatalog(catalog: Catalog, mContext: Context) {
        val db = MyFireDatabase(mContext).writableDatabase
        val values = ContentValues()
        values.put("catalog", catalog.catalog)
        values.put("catid", catalog.catid)
        values.put("url", catalog.url)
        values.put("img2", catalog.authorName)
        values.put("catalog2", catalog.authorUid)
        values.put("prim2", catalog.category)
        values.put("prim6", catalog.checkDate)
        values.put("aid", catalog.defaultSort)
        values.put("img", catalog.img)
        values.put("web", catalog.web)
        values.put("prim4", catalog.updateDate)
        values.put("download", catalog.download)
        values.put("visidle", catalog.visible)
        values.put("prim3", catalog.folder)
        // update the existing row
        db.update("catalog", values, "catid = ?", arrayOf(catalog.catid))
    }

    /**
     * Context-taking wrapper for insertOrUpdateCatalog.
     */
    @JvmStatic
    fun insertOrUpdateOneCatalog(catalog: Catalog, mContext: Context) {
        val database = MyFireDatabase(mContext).writableDatabase
        insertOrUpdateCatalog(catalog, database!!)
    }

    /**
     * Changes the catalog's category (prim2) locally, then sends the updated Catalog to the
     * server. For any category other than "test", it also runs UploadServerHelper's copy and
     * change-log calls.
     */
    @JvmStatic
    fun changeCategoty(currenCatalog: Catalog, newValue: String, context: Context) {
        val db = MyFireDatabase(context).writableDatabase
        db.update("catalog", ContentValues().apply { put("prim2", newValue) }, "catid=?", arrayOf(currenCatalog.catid))
        // updateDate is set only on the in-memory object that gets sent; the local prim4 column is
        // not touched here.
        currenCatalog.updateDate = System.currentTimeMillis().toString()
        currenCatalog.category = newValue
        sendCatalog(currenCatalog, context)
        if (newValue != "test") {
            val catalog = currenCatalog.catid
            // Replaces the first "mycatalog" anywhere in catid with "user"; for example,
            // "mycatalog42" becomes "user42".
            val pattern = Pattern.compile("mycatalog")
            val matcher = pattern.matcher(catalog)
            val catalogUid = matcher.replaceFirst("user")
            UploadServerHelper.copyFromSqliteToPostgres(catalogUid, context)
            UploadServerHelper.sentChangeCategotyLog("[Каталог]", currenCatalog.catid, newValue, context)
        }
    }

    /**
     * Sets catalog.app to "mycoins" followed by the stored lang_catalog preference, or the
     * R.string.lang text when it is unset, before posting.
     */
    private fun sendCatalog(catalog: Catalog, context: Context) {
        catalog.app = "mycoins" + PreferenceManager.getDefaultSharedPreferences(context)
            .getString("lang_catalog", context.getString(R.string.lang))
        HttpPostJsonCatalog().sendCatalog(catalog, SendCatalogCallback(context))
    }

    /**
     * Does not change the category. It posts a suggestion to the catalog's chat channel and
     * notifies the editor, with a link to the catalog.
     */
    @JvmStatic
    fun suggestChangeCategoty(currenCatalog: Catalog, newValue: String, context: Context) {
        // Removes every "draft" occurrence from catid; for example, "mycatalog5draft" becomes
        // "mycatalog5".
        val catalogUid = currenCatalog.catid.replace("draft", "")
        val sharedPreferences = context.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE
        )
        val mUid = sharedPreferences.getString("mUid", "0").toString()
        // Requires a signed-in Firebase user; mUid and mPhotoUrl default to "0" when not stored.
        val authorName = FirebaseAuth.getInstance().currentUser!!.displayName
        val mPhotoUrl = sharedPreferences.getString("mPhotoUrl", "0").toString()
        val message = "[Каталог]: " + authorName + " предложил изменить раздел на: " + newValue
        val notification = ChatMessage(message, authorName, mUid, mPhotoUrl, "0", null)
        val db = FirebaseDatabase.getInstance()
        // Appends the message under messages/channel<catalogUid> with a push-generated key.
        db.getReference().child("messages").child("channel" + catalogUid).push().setValue(notification)
        // Reads the catalog back by the cleaned id to get its name and catid for the notification
        // text and link.
        val dto = CatalogHelper.getCatalog(catalogUid, context)
        val coinURL = CoinsHelper.buildCoinUrl(dto.catid, null)
        SentNotification.sendNotificationToEditor("""$message
 Каталог: ${dto.catalog}
$coinURL""", dto)
    }
}
