/*
 * Copies coin catalogs and coins from the bundled or downloaded databases into the database passed
 * as mDatabaseFire, and records per-catalog update times. Update times go both into the default
 * shared preferences, under keys such as "uptime<catid>" and "lastCheck<catid>", and into the
 * prim4 column of the catalog table. loadTask, loadTaskAssetFire and loadTaskDownloadFire each
 * wrap their writes to mDatabaseFire in transactions, so a throw inside one block rolls back that
 * block only. saveCatalogVersion fetches a version asynchronously and passes it to saveDate.
 * clearAllCatalogVersion resets the stored times so that catalogs are seen as not yet checked.
 */
package com.belnolor.coins.databaseUpdate

import android.content.ContentValues
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.belnolor.coins.base.R
import com.belnolor.coins.data.local.AllCoinsDatabase
import com.belnolor.coins.data.local.CursorToCoins
import com.belnolor.coins.data.local.DownloadCoinsDatabase
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.data.remote.HttpPostJsonCatalog
import com.belnolor.coins.features.profile.AdsHelper
import com.google.firebase.storage.FirebaseStorage
import android.preference.PreferenceManager
import java.util.Date

/**
 * Вспомогательный класс для скачивания баз данных из Firebase и синхронизации с локальными.
 */
object DownloadDatabaseHelper {

    /**
     * Если таблица каталогов в mDatabaseFire пуста, копирует в неё каталоги выбранного языка из mDatabase.
     * Вызывается на SplashScreen.
     */
    @JvmStatic
    fun loadTask(mDatabaseFire: SQLiteDatabase, mDatabase: SQLiteDatabase, context: Context) {
        val PREFERENCES_NAME = PreferenceManager.getDefaultSharedPreferencesName(context)
        val mSettingsName: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE)
        // The catalog language comes from the "lang_catalog" preference and falls back to the
        // app's R.string.lang resource.
        var myLang = mSettingsName.getString("lang_catalog", context.getString(R.string.lang))
        Log.d("myLogs", "SplashScreenActivity LoadTask start")
        var notEmptyFirebase = false
        // Copying happens only when the target catalog table has no rows at all, so existing user
        // catalogs are never overwritten here.
        mDatabaseFire.query("catalog", null, null, null, null, null, null).use { cursor ->
            notEmptyFirebase = cursor.count != 0
        }
        if (!notEmptyFirebase) {
            Log.d("myLogs", "SplashScreenActivity LoadTask 4")
            // Only source catalogs whose prim3 matches the chosen language are copied.
            val myLastUpCatalog = mDatabase.query(
                "catalog", null,
                "prim3 = ?", arrayOf(myLang),
                null, null, null
            ).use { cursor -> CursorToCoins.catalogToList(cursor) }
            mSettingsName.edit().putString("uptime_userCatalog", "0").apply()


            // All catalog inserts share one transaction, so a failed insert leaves the catalog
            // table empty and the copy runs again on the next call.
            mDatabaseFire.beginTransaction()
            try {
                Log.d("myLogs", "SplashScreenActivity LoadTask 5")
                for (catalog in myLastUpCatalog) {
                    // Each copied catalog is put in folder "0" before insertion.
                    catalog.folder = "0"
                    CoinsEditHelper.firstInsertCatalog(catalog, mDatabaseFire)
                }
                mDatabaseFire.setTransactionSuccessful()
            } finally {
                mDatabaseFire.endTransaction()
            }


            Log.d("myLogs", "SplashScreenActivity LoadTask 7")
            AdsHelper.disableAdsForHour(context)
            Log.d("myLogs", "SplashScreenActivity LoadTask 8")
        }

        // These two keys are reset on every call, whether or not catalogs were copied.
        mSettingsName.edit()
            .putString("uptimeVkNews", "0")
            .putString("uptimecatalogUpdateTime1", "1")
            .apply()
    }

    /**
     * Загружает данные из локальной таблицы COINS в таблицы COINS и COINS_FULL Firebase.
     * Обрабатывает ошибку errorCatalog: удаляет все записи из COINS и заменяет полной базой из assets.
     * Сохраняет версию БД (1775422800) и даты для всех каталогов.
     */
    @JvmStatic
    fun loadTaskAssetFire(mDatabaseFire: SQLiteDatabase, mDatabase: SQLiteDatabase, context: Context) {
        val PREFERENCES_NAME = PreferenceManager.getDefaultSharedPreferencesName(context)
        val mSettingsName: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE)
        Log.d("myLogs", "SplashScreenActivity LoadTask\u0410ssetFire start")

        // Проверяем, нужно ли заменить данные (первый запуск или после errorCatalog)
        val prevVersion = mSettingsName.getInt("prevDbVersion", 0) //это время обновления бд. при установке приложении оно = 0.
        // A stored prevDbVersion of 0 means no earlier import, so every local coin is inserted
        // instead of being compared by uptime.
        var needReplace = prevVersion == 0

        // Проверяем таблицу COINS в Firebase
        val cursorFire = mDatabaseFire.query("coins", null, null, null, null, null, null)
        cursorFire.moveToFirst()
        // An empty coins table also forces a full insert, even when prevDbVersion is already set.
        if (cursorFire.count == 0) {
            needReplace = true
        }
        cursorFire.close()

        // Читаем все монеты из локальной базы
        val cursor = mDatabase.query("coins", null, null, null, null, null, null)
        cursor.moveToFirst()
        // Every local coin is loaded into memory once and reused for both the coins and the
        // coins_full passes below; the cursor stays open until after both transactions.
        val myLastUpCoins: MutableList<CoinsDetail> = CursorToCoins.coinsToList(cursor)

        // Заполняем таблицу COINS (основная)
        mDatabaseFire.beginTransaction()
        try {

            // With the errorCatalog flag set, every row of the listed catalog ids is removed and a
            // full insert is forced.
            if (mSettingsName.getBoolean("errorCatalog", false)) {
                Log.d("myLogs", "errorCatalog")



                for (catid in arrayOf("0", "1", "2", "3", "4", "b1", "b2", "b3", "b4", "b5", "b6", "b7", "ads1")) {
                    mDatabaseFire.delete("coins", "ynall = ?", arrayOf(catid))
                }

                // The flag is cleared through apply() while the transaction is still open.
                mSettingsName.edit().putBoolean("errorCatalog", false).apply()
                needReplace = true // После errorCatalog всегда добавляем записи
            } else {// если ошибки не было, удаляем записи выборочно
                // Without the flag, catalog "0" is cleared completely.
                mDatabaseFire.delete("coins", "ynall = ?", arrayOf("0"))

                // For catalogs b1, 1 and 2, only rows whose seriyagrup equals the R.string.plan
                // text or whose dopinfo7 is "0" are removed, so the user's other rows stay.
                for (catid in arrayOf("b1", "1", "2")) {
                    mDatabaseFire.delete(
                        "coins",
                        "ynall = ? AND seriyagrup = ?",
                        arrayOf(catid, context.getString(R.string.plan))
                    )

                    mDatabaseFire.delete(
                        "coins",
                        "ynall = ? AND dopinfo7 = ?",
                        arrayOf(catid, "0")
                    )
                }
                // Rows of "ads1" are always removed, so they exist only if the local coins table
                // supplies them again.
                mDatabaseFire.delete("coins", "ynall = ?", arrayOf("ads1"))
            }






            // With needReplace every coin is inserted. Otherwise only coins with uptime >=
            // prevVersion are upserted. For example, with prevVersion 100, a coin with uptime 100
            // is upserted and one with uptime 99 is skipped.
            for (coins in myLastUpCoins) {
                if (needReplace) {
                    CoinsEditHelper.insertCoin2(coins, mDatabaseFire)
                } else if (coins.uptime!! >= prevVersion) {
                    CoinsEditHelper.insertOrUpdateCoin2(coins, mDatabaseFire)
                }
            }
            mDatabaseFire.setTransactionSuccessful()
        } finally {
            mDatabaseFire.endTransaction()
        }

        // Очищаем таблицу всех монет Firebase
        mDatabaseFire.beginTransaction()
        try {
            // coins_full is cleared for the same ids as the error path, except "ads1", and then
            // refilled from every local coin, whatever its uptime.
            for (catid in arrayOf("0", "1", "2", "3", "4", "b1", "b2", "b3", "b4", "b5", "b6", "b7")) {
                mDatabaseFire.delete("coins_full", "ynall = ?", arrayOf(catid))
            }
            for (coins in myLastUpCoins) {
                CoinsEditHelper.insertCoinFull2(coins, mDatabaseFire)
            }
            mDatabaseFire.setTransactionSuccessful()
        } finally {
            mDatabaseFire.endTransaction()
        }

        cursor.close()

        // Сохраняем версию БД и даты для всех каталогов
        mSettingsName.edit().putInt("prevDbVersion", AllCoinsDatabase.DATABASE_VERSION).apply()

        // Сохраняем даты для всех каталогов
        val nummer = intArrayOf(R.string.catnum1,R.string.catnum2,R.string.catnum3,R.string.catnum4,R.string.catnum5,R.string.catnum6,R.string.catnum7)
        // Each R.string.catnum value is read as a catalog id and stamped with
        // DATABASE_VERSION_LONG through saveDate, which opens its own database connection for each
        // id.
        for (i in nummer) {
            val stringI = context.getString(i)
            saveDate(stringI, AllCoinsDatabase.DATABASE_VERSION_LONG, context)

        }

        Log.d("myLogs", "SplashScreenActivity LoadTask\u0410ssetFire end")
    }

    /**
     * Переносит монеты скачанного каталога (DownloadCoinsDatabase) в таблицы coins и coins_full
     * базы mDatabaseFire, а затем заметки из mycoinsprim.
     */
    @JvmStatic
    fun loadTaskDownloadFire(catalogId: String, mDatabaseFire: SQLiteDatabase, mDatabase: SQLiteDatabase, context: Context) {
        val PREFERENCES_NAME = PreferenceManager.getDefaultSharedPreferencesName(context)
        val mSettingsName: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE)
        val myLang = mSettingsName.getString("lang_catalog", context.getString(R.string.lang))
        Log.d("myLogs", "LoadTaskDownloadFire")
        // The stored update time for this catalog is used below as the lower bound on coin uptime.
        val uptime = mSettingsName.getString("uptime$catalogId", "0")


        // ошибка каталога была менее суток назад
        val onemouth = mSettingsName.getFloat("errorCatalogFloat", 0F)
        var compare = false
        // compare is true only when errorCatalogFloat lies within the last 86,400,000 ms (24
        // hours). With the default 0 the difference is the whole current epoch time, so compare is
        // false.
        if (Date().time - onemouth < 86400 * 1000) compare = true
        val myLastUpCoins: MutableList<CoinsDetail>
        var myTime: Long = 0
        var myID: String? = null
        // "no", "0", a missing key and any non-numeric text all give myTime 0, which lets every
        // coin with a non-negative uptime through the filter.
        if ((uptime == "no") || (uptime == "0") || (uptime == null)) {
            myTime = 0
        } else {
            myTime = uptime.toLongOrNull() ?: 0
        }

        // Читаем монеты из скачанной базы каталога
        val mDatabaseMy = DownloadCoinsDatabase(context).writableDatabase
        try {
        val cursor = mDatabaseMy.query("coins", null, null, null, null, null, null)
        try {
        myLastUpCoins = CursorToCoins.coinsToList(cursor)
        cursor.moveToFirst()
        // The catalog id is read from the first downloaded row only, so every row of the
        // downloaded coins table is treated as belonging to that one catalog. With no rows it is catalogId.
        myID = if (cursor.count > 0) cursor.getString(cursor.getColumnIndexOrThrow("ynall")) else catalogId
        // needReplace is decided before anything is deleted, from whether this catalog already had
        // any row in coins.
        val cursor0 = mDatabaseFire.query("coins", null, "ynall = ?", arrayOf(myID), null, null, null)


        var needReplace = cursor0.count <= 0
        cursor0.close()


        mDatabaseFire.beginTransaction()
        try {

            // After a recent catalog error, or when the language is "en", all rows of the catalog
            // are deleted and myTime drops to 0. If rows existed before, needReplace stays false,
            // so every coin is upserted rather than inserted.
            if ((compare == true) || (myLang == "en")) {

                mDatabaseFire.delete("coins", "ynall = ?", arrayOf(myID))
                Log.d("myLogs", "errorCatalog")
                myTime = 0
            } else {

                // Otherwise only rows with the plan series text or dopinfo7 "0" are cleared,
                // keeping the rest for upsert.
                mDatabaseFire.delete("coins", "ynall = ? AND seriyagrup = ?", arrayOf(myID, context.getString(R.string.plan)))
                mDatabaseFire.delete("coins", "ynall = ? AND dopinfo7 = ?", arrayOf(myID, "0"))
            }

            // Same rule as the asset import: upsert when uptime >= myTime. For example, with
            // myTime 1000, uptime 1000 is kept and 999 is skipped.
            for (coins in myLastUpCoins) {
                if (needReplace) {
                    CoinsEditHelper.insertCoin2(coins, mDatabaseFire)
                } else if (coins.uptime!! >= myTime) {
                    CoinsEditHelper.insertOrUpdateCoin2(coins, mDatabaseFire)
                }
            }// При необходимости удаляем лишние элементы через cursorDelete
            try {
                // coinsDelete is read from mDatabase, not from the downloaded database, and each
                // nomerID listed there is removed from this catalog's rows.
                val cursorDelete = mDatabase.query("coinsDelete", null, null, null, null, null, null)
                for (i in 0 until cursorDelete.count) {
                    cursorDelete.moveToPosition(i)
                    val mylastDelete = cursorDelete.getString(cursorDelete.getColumnIndexOrThrow("nomerID"))
                    mDatabaseFire.delete(
                        "coins",
                        "ynall = ? AND nomerID = ?",
                        arrayOf(myID, mylastDelete)
                    )
                }
                cursorDelete.close()
            } catch (e: Exception) {
                Log.d("myLogs", "Cursor cursorDelete Exception")
            }

            mDatabaseFire.setTransactionSuccessful()
        } finally {
            mDatabaseFire.endTransaction()
        }

        val cursor00 = mDatabaseFire.query("coins_full", null, "ynall = ?", arrayOf(myID), null, null, null)
        // needReplace is checked again for coins_full separately, because that table can be filled
        // differently from coins.
        needReplace = cursor00.count == 0
        cursor00.close()

        mDatabaseFire.beginTransaction()
        try {

            // Same condition as for coins, so coins_full is fully cleared in the same cases.
            if ((compare == true) || (myLang == "en")) {
                mDatabaseFire.delete("coins_full", "ynall = ?", arrayOf(myID)) // Очищаем таблицу всех монет Firebase для каталога
                Log.d("myLogs", "errorCatalog")
                myTime = 0
            } else {
                mDatabaseFire.delete("coins_full", "ynall = ? AND seriyagrup = ?", arrayOf(myID, context.getString(R.string.plan)))
                mDatabaseFire.delete("coins_full", "ynall = ? AND dopinfo7 = ?", arrayOf(myID, "0"))
            }

            // Coins_full uses insertOrUpdateCoinFull for the upsert path and insertCoinFull2 when
            // the table had no rows for this catalog.
            for (coins in myLastUpCoins) {
                if (needReplace) {
                    CoinsEditHelper.insertCoinFull2(coins, mDatabaseFire)
                } else if (coins.uptime!! >= myTime) {
                    CoinsEditHelper.insertOrUpdateCoinFull(coins, mDatabaseFire)
                }
            }
            mDatabaseFire.setTransactionSuccessful()
        } finally {
            mDatabaseFire.endTransaction()
        }

        } finally {
            cursor.close()
        }

        // Обновляем таблицу mycoinsprim из mycoinsprim
        try {
            // Querying a table that does not exist throws, which the outer catch reports as a
            // missing prim table.
            val cursor1 = mDatabaseMy.query("mycoinsprim", null, null, null, null, null, null)
            val myLastUpPrim = cursor1.count

            // Notes for this catalog are stored with yn equal to "grading" followed by the catalog
            // id. They are deleted first and then replaced by every row of the downloaded table.
            mDatabaseFire.beginTransaction()
            try {
                // Очищаем таблицу mycoinsprim для данного каталога
                mDatabaseFire.delete(
                    "mycoinsprim",
                    "yn = ?",
                    arrayOf("grading$myID")
                )

                // Добавляем данные из mycoinsprim в mycoinsprim
                for (i in 0 until myLastUpPrim) {
                    cursor1.moveToPosition(i)
                    val newrow = ContentValues()
                    newrow.put("mynomer", cursor1.getString(cursor1.getColumnIndexOrThrow("mynomer")))
                    newrow.put("mynomerID", cursor1.getString(cursor1.getColumnIndexOrThrow("mynomerID")))
                    newrow.put("mynomerID2", cursor1.getString(cursor1.getColumnIndexOrThrow("mynomerID2")))
                    newrow.put("kolvo", cursor1.getString(cursor1.getColumnIndexOrThrow("kolvo")))
                    newrow.put("yn", cursor1.getString(cursor1.getColumnIndexOrThrow("yn")))
                    newrow.put("prim1", cursor1.getString(cursor1.getColumnIndexOrThrow("prim1")))
                    newrow.put("prim2", cursor1.getString(cursor1.getColumnIndexOrThrow("prim2")))
                    newrow.put("prim3", cursor1.getString(cursor1.getColumnIndexOrThrow("prim3")))
                    newrow.put("prim4", cursor1.getString(cursor1.getColumnIndexOrThrow("prim4")))
                    mDatabaseFire.insert("mycoinsprim", null, newrow)
                }
                mDatabaseFire.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("myLogs", "Ошибка при заполнении prim: ${e.message}")
            } finally {
                mDatabaseFire.endTransaction()
            }

            cursor1.close()

        } catch (e: Exception) {
            Log.d("myLogs", "нет таблицы prim")
        }

        } finally {
            // The downloaded database is closed on every path, including after exceptions in the
            // coin copy.
            mDatabaseMy.close()
        }
    }

    /**
     * Сохраняет версию каталога.
     * Если catalogId не содержит user2, дата берётся с сервера (HttpPostJsonCatalog),
     * иначе — из метаданных файла в Firebase Storage.
     */
    @JvmStatic
    fun saveCatalogVersion(catalogId: String, context: Context) {
        val PREFERENCES_NAME = PreferenceManager.getDefaultSharedPreferencesName(context)
        val mSettingsName: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE)
        // Ids without "user2" take their version from the catalog server, with "mycoins" plus the
        // language as the second argument.
        if (!catalogId.contains("user2")) {

            val httpPostJsonCatalog = HttpPostJsonCatalog()
            httpPostJsonCatalog.getCatalogById(catalogId, "mycoins" + mSettingsName.getString("lang_catalog", context.getString(R.string.lang)), object : HttpPostJsonCatalog.UploadCallback {
                override fun onSuccess(result: String?, catalogs: List<Catalog>?) {
                    // Only the first returned catalog is used, and its updateDate is stored
                    // through saveDate. An empty or null list saves nothing.
                    if (!catalogs.isNullOrEmpty()) {
                        val catalog = catalogs[0]
                        val uptime = catalog.updateDate
                        var time = uptime.toString()

                        saveDate(catalogId, time.toLong(), context)
                    }
                }

                override fun onFailure(error: String) {
                    Log.d("LOG_TAG", "error " + error)
                }



            })


            // The method returns before the server answers; the date is saved later from the
            // callback, if at all.
            return
        }

        var path: String
        if (catalogId.contains("user")) {
            path = "userCatalog/catalog$catalogId.db"
        } else {
            path = "db/coins$catalogId.db"
        }
        // The file's metadata is fetched asynchronously, and its last-modified time in
        // milliseconds becomes the saved catalog date.
        val pathReference = FirebaseStorage.getInstance().reference.child(path)

        pathReference.metadata.addOnSuccessListener { storageMetadata ->

            saveDate(catalogId, storageMetadata.updatedTimeMillis, context)

        }.addOnFailureListener {
            Log.d("myLogs", "getUpdatedTimeMillis error")
        }
    }
    /**
     * Сохраняет дату Обновления.
     */
    @JvmStatic
    fun saveDate(catalogId: String, uptime: Long, context: Context) {
        // Each call opens and closes its own MyFireDatabase connection, so it can be called from
        // callbacks without a shared handle.
        val myDatabase = MyFireDatabase(context)
        val mDatabaseFire = myDatabase.writableDatabase
        val myPreferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)

        val editor = myPreferences.edit()
        // The same time is stored twice, as text under "uptime" and as a long under "lastCheck".
        editor.putString("uptime$catalogId", uptime.toString())
        editor.putLong("lastCheck$catalogId", uptime)
        editor.apply()

        // Сохраняем версию каталога web
        val newrowVer = ContentValues()
        newrowVer.put("web", "0")
        newrowVer.put("prim4", uptime.toString())
        // The catalog row is marked web "0" and its prim4 set to the time. If no row has this
        // catid, nothing changes.
        mDatabaseFire.update("catalog", newrowVer, "catid=?", arrayOf(catalogId))
        myDatabase.close()

    }


    /**
     * Resets saved update times for every downloaded catalog (download "1" or "3"). Server
     * catalogs get web "1" and keep their last time in prim4, while user-made catalogs get web
     * "0".
     */
    @JvmStatic
    fun clearAllCatalogVersion(context: Context) {

        val myDatabase = MyFireDatabase(context)
        val mDatabaseFire = myDatabase.writableDatabase
        val mSettingsName = context.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(context),
            MODE_PRIVATE
        )
        // Получаем информацию о загруженных каталогах
        val cursor = mDatabaseFire.query(
            "catalog",
            null,
            "download= ? OR download= ?",
            arrayOf("1","3"),
            null, null, null
        )
        val listLast: List<Catalog> = CursorToCoins.catalogToList(cursor)

        for (catalog in listLast) {
            // Ids containing "user", "mycatalog", "folder" or "tag" skip this branch, so their
            // preference times are left as they are.
            if (!(catalog.catid.contains("user"))
                && !(catalog.catid.contains("mycatalog"))
                && !(catalog.catid.contains("folder"))
                && !(catalog.catid.contains("tag"))
            ) {
                    var newrow = ContentValues()
                    newrow.put("web", "1")
                    var uptime = mSettingsName.getString("uptime" + catalog.catid, "0")
                    if (uptime == "no") uptime = null
                    if (uptime == null) uptime = "0"
                    // The preference time moves into prim4 before being reset. For example, "1700"
                    // writes prim4 "1700", while "no", a missing key or "0" leaves prim4
                    // unchanged.
                    if (uptime.toString() != "0") newrow.put("prim4", uptime.toString())

                    mDatabaseFire.update(
                        "catalog",
                        newrow,
                        "catid=?",
                        arrayOf(catalog.catid)
                    )

                // Both keys return to their "never checked" values, "0" and 0L.
                val editor: SharedPreferences.Editor = mSettingsName.edit()
                editor.putString("uptime"+catalog.catid, "0")
                editor.putLong("lastCheck"+catalog.catid, 0)
                editor.apply()
            }

            // Пользовательские каталоги помечаем web = "0"
            if (catalog.catid.contains("mycatalog") ||
                (catalog.catid.contains("folder")) ||
                (catalog.catid.contains("tag"))
            ) {
                // Ids that contain "user" but none of the other three markers match neither
                // branch, so their rows are not updated.
                val newrowUser = ContentValues()
                newrowUser.put("web", "0")
                mDatabaseFire.update(
                    "catalog",
                    newrowUser,
                    "catid=?",
                    arrayOf(catalog.catid)
                )

            }

        }

        cursor.close()
        myDatabase.close()

    }


}
