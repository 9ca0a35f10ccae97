/*
 * Runs one of two background jobs against the local SQLite databases and reports their progress
 * through LiveData. performLoadTask(label) first opens any closed database handles and reads
 * preferences, then starts either the load job or the download job in viewModelScope. The download
 * job fetches a catalog file to a fixed local path, suspends until the downloader's callback
 * reports the result, then merges the file and updates the catalog record on the IO dispatcher.
 * Every stage posts a message with a progress number out of 100.
 */
package com.belnolor.coins.databaseUpdate

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.data.local.AllCoinsDatabase
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.local.MyFireDatabaseFull
import com.belnolor.coins.data.models.Catalog
import androidx.preference.PreferenceManager
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DownloadDatabaseModel (val context: Context, private val coinsRepository: CoinsRepository) : ViewModel() {

    val LOG_TAG = "myLogs"

    private lateinit var mDatabase: SQLiteDatabase
    private lateinit var mDatabaseFire: SQLiteDatabase
    private lateinit var mDatabaseFireFull: SQLiteDatabase
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var mDatabaseReference: DatabaseReference
    private lateinit var databasePath: String
    /**
     * Each posted value is a three-element array: message, progress as a string, and the maximum
     * "100".
     */
    private val mutableData = MutableLiveData<Array<String>>()
    val data: LiveData<Array<String>>
        get() = mutableData

    /**
     * Suspends until FileDownloader's completion callback resumes it, with true on success and
     * false on failure.
     */
    private suspend fun downloadTask() : Boolean = suspendCoroutine { continuation ->
        val currentCatalog = coinsRepository.currentCatalog
        if (currentCatalog != null) {
            val catid = currentCatalog.catid
            val myLang0 = context.getString(R.string.lang)
            var myLang = sharedPreferences.getString("lang_catalog", myLang0)
            // "ru" and a missing preference both end up as an empty string, so the path then has
            // no language part. For example, catid "12" gives "db/coins12.db".
            if (myLang == "ru") myLang = null
            if (myLang == null) myLang = ""
            val myLangBoolean = myLang == "en"
            val myFoldCond = catid.contains("user")
            val userCatalog = currentCatalog.category == "test"

            // A catid containing "user" is checked before the "test" category, and the category
            // only matters when the language is "en". For example, "en" with catid "user5" gives
            // "dben/cataloguser5.db".
            val fileName = if (myLangBoolean && myFoldCond) {val lang = myLang; "db$lang/catalog$catid.db"}
            else if (myLangBoolean && userCatalog) "userCatalog/catalog$catid.db"
            else if (myLangBoolean) {val lang = myLang; "db$lang/coins$catid.db"}
            else if (myFoldCond) "userCatalog/catalog$catid.db"
            else {val lang = myLang; "db$lang/coins$catid.db"}
            // Only "en" selects the first host. Every other language, including the emptied "ru",
            // uses the second host.
            val requestURL = if (myLangBoolean) "https://files.catalog.example/$fileName"
            else "https://storage.yandexcloud.net/example-bucket/$fileName"
            // The first callback forwards download progress under the loading text. The second
            // receives a success flag and, on failure, an error text that is shown after
            // loading_error.
            val fileDownloader = FileDownloader(
                { progress-> val log = context.getString(R.string.loading); updateProgress(log, progress)},
                { firstLine, secondLine ->
                    if (firstLine) {
                        continuation.resume(true)}
                    else {
                        val log0 = context.getString(R.string.loading_error)
                        updateProgress("$log0 $secondLine", 0)
                        continuation.resume(false)
                    }
                }
            )
            // Writes to databasePath, which is set in setupDatabases, so setupDatabases must run
            // before this.
            fileDownloader.downloadFile(requestURL, databasePath)
        }
    }

    private fun performDownloadTask() {
        viewModelScope.launch{
            // Without a current catalog the job ends here and posts no progress at all.
            val currentCatalog = coinsRepository.currentCatalog ?: return@launch
            val catid = currentCatalog.catid
            try {
                val log = context.getString(R.string.loading)
                updateProgress(log, 0)
                val result = downloadTask()
                // The failure message has already been posted by the downloader callback, so the
                // job only returns.
                if (!result) return@launch
                withContext(Dispatchers.IO) {
                    delay(200)
                    // Merges the downloaded file first, then stores the changed download and web
                    // fields, and records the catalog version last.
                    DownloadDatabaseHelper.loadTaskDownloadFire(catid, mDatabaseFire, mDatabase, context)
                    currentCatalog.download = "3"
                    currentCatalog.web = "0"
                    CoinsEditHelper.updateOneCatalog(currentCatalog, context)
                    DownloadDatabaseHelper.saveCatalogVersion(catid, context)
                }
                updateProgress("Готово", 100)
            } catch (e: Exception) {
                Log.d(LOG_TAG, "Ошибка: ${e.message}")
                // Any exception here is posted with a fixed progress of 50 and the exception
                // message.
                updateProgress("Ошибка: ${e.message}", 50)
            }
        }
    }

    /**
     * Each handle is reopened only if it is uninitialized or closed, so repeated calls reuse open
     * handles. Preferences, the Firebase reference and the path are reassigned on every call.
     */
    private fun setupDatabases() {
        if (!::mDatabase.isInitialized || !mDatabase.isOpen) mDatabase = AllCoinsDatabase(context).readableDatabase
        if (!::mDatabaseFire.isInitialized || !mDatabaseFire.isOpen) mDatabaseFire = MyFireDatabase(context).writableDatabase
        if (!::mDatabaseFireFull.isInitialized || !mDatabaseFireFull.isOpen) mDatabaseFireFull = MyFireDatabaseFull(context).writableDatabase
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        mDatabaseReference = FirebaseDatabase.getInstance().reference
        databasePath = context.getDatabasePath("coinsdownload.db").path
    }

    override fun onCleared() {
        // The IO part of a running task goes on after the scope is cancelled, so the databases are
        // closed only once the scope's jobs have ended.
        viewModelScope.coroutineContext[Job]?.invokeOnCompletion {
            if (::mDatabase.isInitialized) mDatabase.close()
            if (::mDatabaseFire.isInitialized) mDatabaseFire.close()
            if (::mDatabaseFireFull.isInitialized) mDatabaseFireFull.close()
        }
        super.onCleared()
    }

    /**
     * postValue can be called from any thread. Quick successive posts may be merged, so observers
     * can see only the last one.
     */
    fun updateProgress(event: String, progress: Int) {mutableData.postValue(arrayOf(event, progress.toString(), "100"))}

    /**
     * After setup, any label other than the two handled here starts nothing.
     */
    fun performLoadTask(label : String) {

            setupDatabases()
            if (label == "LoadTask") {
                performLoadTask()
            } else if (label == "DownloadTask") {
                performDownloadTask()
            }
    }

    private fun performLoadTask() {
       Log.d(LOG_TAG, "SplashScreenActivity performLoadTask")
        viewModelScope.launch {
            try {
                val log = context.getString(R.string.saving)
                // Posts -1 as the progress value instead of a percentage.
                updateProgress(log, -1)
                withContext(Dispatchers.IO) {
                    DownloadDatabaseHelper.loadTask(mDatabaseFire, mDatabase, context)
                    // A failure in fixBase is only logged, so loadTaskAssetFire still runs.
                    // Failures in the other two steps reach the outer catch.
                    try {
                        DownloadDatabaseHelperFix.fixBase(mDatabaseFire, mDatabase, mDatabaseFireFull, context)
                    } catch (e: Exception) {
                        Log.w(LOG_TAG, "fixBase завершилось с ошибкой: ${e.message}")
                    }
                    DownloadDatabaseHelper.loadTaskAssetFire(mDatabaseFire, mDatabase, context)
                }
                updateProgress("Возврат", 100)
            } catch (e: Exception) {
                Log.d(LOG_TAG, "Ошибка: ${e.message}")
                updateProgress("Ошибка: ${e.message}", 50)
            }
        }
    }
}
