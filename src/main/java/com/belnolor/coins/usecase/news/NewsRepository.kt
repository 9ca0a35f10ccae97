/*
 * Keeps a local SQLite copy of server news and serves it to callers. Loading reads rows of
 * seriyagrup "1" newest first by data, returns the first ten in pool order and deletes older pools
 * on the way. A refresh runs at most once an hour, keyed on a timestamp in default
 * SharedPreferences, and turns the HttpPostJsonNews callback into a suspend result. The timestamp
 * is saved only after a non-empty successful fetch.
 */
package com.belnolor.coins.usecase.news

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.preference.PreferenceManager
import com.belnolor.coins.data.local.CursorToCoins
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.data.models.News
import com.belnolor.coins.data.remote.HttpPostJsonNews
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class NewsRepository(private val context: Context) {

    val LOG_TAG = "myLogs"

    /**
     * Opened once when the repository is created and shared by every read and write of this
     * instance.
     */
    private val cacheDatabase: SQLiteDatabase = MyFireDatabase(context).writableDatabase

    private val prefs: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    // --- Загрузка из кэша ---
    fun loadNewsCache(): List<CoinsDetail> {
        val cursor = cacheDatabase.query(
            "news",
            null,
            "seriyagrup = ?",
            arrayOf("1"),
            null, null, "data DESC"
        )

        val arrayNews = mutableListOf<CoinsDetail>()
        cursor.use { cursor ->
            if (cursor.moveToFirst()) {

                val newsListAll = CursorToCoins.coinsToList(cursor)

                // The shown rows are the first ten by data, but pruning keeps whole pools, so rows
                // past the ten may stay in the table.
                arrayNews.addAll(
                    newsListAll.take(10)
                )

                if (newsListAll.size > 10) {
                    val list = NewsHelper.getIdsToDeletePreservingPools(
                        all = newsListAll,
                    )

                    if (list.isNotEmpty()) deleteByIds(list)
                }

            }
        }
        return NewsHelper.sortNewsByPool(arrayNews)
    }

    private fun deleteByIds(list: List<String>) {
        if (list.isEmpty()) return
        // One placeholder per id keeps the ids as bound arguments: three ids give nomerID IN
        // (?,?,?).
        val placeholders = list.joinToString(",") { "?" }
        cacheDatabase.delete("news", "nomerID IN ($placeholders)", list.toTypedArray())
    }

    // --- Получение данных с сервера ---
    suspend fun processServNews(): Boolean {
        val tec = System.currentTimeMillis()
        val lastTime = prefs.getLong("uptimeServNewsLong1", 0)
        val allpakets = lastTime.toString()

        // 1000 * 60 * 60 is one hour in milliseconds; a first run reads 0 and so always fetches.
        if (tec - lastTime > 1000 * 60 * 60) {

            val res = updateNews(allpakets) ?: false

            //generation UptimeTime
            if (res) {
                saveUptimeTime()
                return true
            } else {
                return false
            }
        } else {
            Log.e(LOG_TAG, "Уже недавно обновлялись")
            return false
        }
    }

    // --- Основная функция ---
    private suspend fun updateNews(allpakets: String): Boolean =
        suspendCoroutine { cont ->
            HttpPostJsonNews().getNews(allpakets, object : HttpPostJsonNews.UploadCallback {
                // The continuation must be resumed exactly once, so each branch resumes and
                // returns; an empty list counts as failure, so the timestamp is not advanced and
                // the next call retries.
                override fun onSuccess(message: String?, newsList: MutableList<News>?) {
                    if (newsList == null || newsList.isEmpty()) {
                        Log.e(LOG_TAG, "Новости newsList false")
                        cont.resume(false);return
                    } else {
                        // An item whose post is exactly "deleted" is removed, and saveNews writes
                        // only items whose post does not contain that word.
                        for (news in newsList) {
                            deleteNews(news)
                            saveNews(news)
                        }
                        cont.resume(true);return
                    }
                }

                override fun onFailure(error: String) {
                    Log.e(LOG_TAG, "Новости error " + error)
                    cont.resume(false);return
                }
            })
        }

    fun deleteNews(news: News) {
        if (news.post != null && news.post == "deleted") {
            cacheDatabase.delete("news", "nomerID = ?", arrayOf(news.nomer))
        }
    }

    @SuppressLint("UseKtx")
    fun saveNews(news: News) {
        // Updating first lets an existing row keep its data, seriyagrup and kachectvo, and so its
        // read state; only when no row matched are those columns added and the row inserted as
        // unread in group "1".
        if (news.post?.contains("deleted") != true) {//нет данных об удаление
            val values = ContentValues().apply {
                put("cointsID", news.uptime)
                put("name", news.push)
                put("revers", news.text)
                put("nomerID", news.nomer)
                put("ynall", news.ynall)
                put("img", news.img)

                put("dopinfo7", "${news.uptime}")

            }

            val ii = cacheDatabase.update(
                "news",
                values,
                "nomerID=?",
                arrayOf(news.nomer)
            )

            if (ii == 0) {//если нет данных о изменение то добавляем

                values.apply {
                    put("data", news.uptime)
                    put("seriyagrup", "1")
                    put("kachectvo", "1")//новый не прочитанный
                }

                cacheDatabase.insertWithOnConflict(
                    "news",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
        }
    }

    fun saveUptimeTime() {

        val tec = System.currentTimeMillis()
        val editorN = prefs.edit()
        editorN.putLong("uptimeServNewsLong1", tec)
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the next processServNews call sees the new time.
        editorN.apply()
    }


}
