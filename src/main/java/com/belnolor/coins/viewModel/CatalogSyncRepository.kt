package com.belnolor.coins.viewModel

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseLockedException
import android.preference.PreferenceManager
import android.util.Log
import com.belnolor.coins.base.R
import com.belnolor.coins.data.CatalogHelper
import com.belnolor.coins.data.local.CursorToCoins
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.data.remote.HttpPostJsonCatalog
import com.belnolor.coins.databaseUpdate.CoinsEditHelper
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CatalogSyncRepository(private val context: Context) {
    private val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val mDatabase = MyFireDatabase(context).writableDatabase
    private val LOG_TAG = "myLogs"

    // Функция обновления каталога в методе загрузки JSON каталога с сервера
    private fun updateFireCatalog(catalogsWeb: List<Catalog>, fullUpdateTime: Long): Boolean {
       val cursor = mDatabase.query("catalog", null, null, null, "catid", null, null)
        val catalogsPhone = CursorToCoins.catalogToList(cursor)

        val catalogsNext = mutableListOf<Catalog>()
        for (catalogweb in catalogsWeb) {
           // ищем этот каталог на телефоне
            val catphoneTest = catalogsPhone.filter { it.catid == catalogweb.catid }
            if (catphoneTest.isNotEmpty()) {
                val catphone = catphoneTest.first()
                val downweb = catalogweb.updateDate?.toLongOrNull() ?: 0L
                val downphone = catphone.updateDate?.toLongOrNull() ?: 0L
                // The catalog counts as unchanged when the server date is not newer and the phone
                // date is equal, at most 600000 newer, or CatalogHelper.ifNotAppBase returns
                // false. Example: web 1000 and phone 601000 give no update. Unparseable or null
                // dates count as 0.
                if (downweb <= downphone && (downphone <= downweb || (downphone - downweb) <= 600000 || !CatalogHelper.ifNotAppBase(catalogweb.catid, context))) {    // по этому каталогу обновлений нет
                    catalogweb.web = "0"
                } else {    // есть обновление каталога, платный не перезаписываем
                    if (catphone.download == "1" || catphone.download == "3") { // если платный, то оставляем как есть, только обновляем дату
                        catalogweb.web = "1"
                        catalogweb.updateDate = catphone.updateDate
                    } else
                        catalogweb.web = "0"
                }
                if (catalogweb.category == "test" && catphone.category != "test") // если в web каталог тестовый, а на телефоне нет, оставляем категорию телефона
                    catalogweb.category = catphone.category
            } else {    // такого каталога нет на телефоне
                catalogweb.web = "0"
            }
            // Every server catalog is added, so catalogsNext has the same size as catalogsWeb.
            catalogsNext.add(catalogweb)    // новый каталог который можно прочитать
        }

        val catalogsUpdate = catalogsNext.isNotEmpty()  // обновлять каталог на телефоне?
        if (catalogsUpdate) {
            // The sync time is saved only after the write commits. If the database was locked, the
            // old time stays and the next call downloads again.
            if (writeCatalogsToDatabase(mDatabase, catalogsNext)) { // каталоги записаны в БД - обновляем дату обновления для следующей записи
                saveUpdateTime(fullUpdateTime)
            }
        } else {    // Вообще обновленных каталогов нет
            saveUpdateTime(fullUpdateTime) // время обновления каталогов, для следующей записи
        }
        // This is true whenever the server sent catalogs, even if the write was skipped because of
        // the lock.
        return catalogsUpdate
    }
    /**
     * Returns false only when the transaction cannot start. An exception from
     * insertOrUpdateCatalog rolls back every catalog and propagates.
     */
    private fun writeCatalogsToDatabase(db: SQLiteDatabase, catalogsNext: MutableList<Catalog>): Boolean {
        try {
            db.beginTransaction() //Начало транзакции
        } catch (e: SQLiteDatabaseLockedException) {
            return false
        }
        try {
            for (catlocal in catalogsNext) {
                CoinsEditHelper.insertOrUpdateCatalog(catlocal, db)
            }
            db.setTransactionSuccessful()   //Отмечаем транзакцию как успешную
        } finally {
            db.endTransaction()    //транзакции отмечаются как удачные при помощи setTransactionSuccessful()
        }
        return true
    }

    // загрузка каталогов с сервера не чаще раза в час, если не запрошена принудительно
    suspend fun downloadFireCatalogList(waitResult: Boolean): Boolean {
        return suspendCoroutine { continuation ->
            val fullUpdateTime = System.currentTimeMillis()
            val catalogUpdate2 = sharedPreferences.getString("uptimecatalogUpdateTime1", "1")!!

            // 3600000 ms is one hour. The default "1" makes the first run always download.
            if (fullUpdateTime - catalogUpdate2.toLong() > 3600000 || waitResult) {
                HttpPostJsonCatalog().getCatalog(catalogUpdate2,
                    "mycoins" + sharedPreferences.getString("lang_catalog", context.getString(R.string.lang)),
                    object : HttpPostJsonCatalog.UploadCallback {
                        override fun onSuccess(result: String?, catalogs: List<Catalog>?) {
                            // A null or empty server list resumes true without touching the
                            // database or the saved time.
                            val res = catalogs == null || catalogs.isEmpty() || updateFireCatalog(catalogs, fullUpdateTime)
                            continuation.resume(res)
                        }

                        override fun onFailure(error: String) {
                            Log.e("обновл", "error $error")
                            // The saved time is unchanged, so the next call retries.
                            continuation.resume(false)
                        }
                    })
            } else {
                continuation.resume(false)
            }
        }
    }

    fun saveUpdateTime(fullUpdateTime: Long) {
        val editor = sharedPreferences.edit()
        editor.putString("uptimecatalogUpdateTime1", fullUpdateTime.toString())
        editor.apply()
    }
}
