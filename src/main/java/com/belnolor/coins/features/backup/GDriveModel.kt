/*
 * Backs up and restores the app's database file, locally or through Google Drive, and reports
 * progress to the UI through two LiveData streams: a two-element status array and a list of Drive
 * backups. A save first runs DatabaseBackupHelper.saveTask on the IO dispatcher and, only if its
 * result string has no "Ошибка", either exports the file or uploads it with DriveServiceHelper. A
 * restore first writes the chosen picker file or Drive file over the database path, then calls
 * restoreTask. Every outcome is reported as a status message, and failures carry a numeric code
 * such as 1201, 2201 or 3101.
 */
package com.belnolor.coins.features.backup

import android.app.Application
import android.content.Context
import android.net.Uri
import android.text.format.DateFormat
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.belnolor.coins.base.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel for local and Google Drive backup and restore of the database.
 */
class GDriveModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds the status as [message, tag]. The tag is null while work is running and on failures,
     * and is set only on two successes: "MainActivity" after a restore and "sentMail" after a
     * local export.
     */
    private val _data = MutableLiveData<Array<String?>>()
    /**
     * Holds display names, Drive ids at matching indexes, and hints. Query either fills names and
     * ids with an empty hint, or fills only the hint.
     */
    val _list = MutableLiveData<Triple<Array<String>, Array<String>, Array<String>>>()

    val context: Context = application
    private val crashlytics = FirebaseCrashlytics.getInstance()
    /**
     * Saves read this file, and both restore paths overwrite it before restoreTask runs.
     */
    val backupDatabaseFile = application.getDatabasePath("mycoins.db")
    private val backupDatabasePath = backupDatabaseFile.path


    fun getData(): LiveData<Array<String?>> {
        return _data
    }

    fun getList(): LiveData<Triple<Array<String>, Array<String>, Array<String>>> {
        return _list
    }


    /**
     * Sets value directly, so callers must be on the main thread. viewModelScope runs on Main, and
     * every call made after a withContext block has already returned there.
     */
    fun progressBar(s: String?, comefrom: String?) {
        _data.value = arrayOf(s, comefrom)
    }

    /**
     * Recover data from INTERNAL app folder
     */
    fun restoreTask() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                DatabaseBackupHelper.restoreTask(context)
            }
            // Failure is detected by substring, so any error text from the helper that contains
            // "Ошибка" is reported with code 1201.
            if (result.contains("Ошибка")) {
                progressBar(
                    context.getString(R.string.not_restored) + ". Ошибка 1201 " + result,
                    null
                )
            } else  progressBar(context.getString(R.string.restored), "MainActivity")
        }
    }


    /**
     * The helper snapshot must succeed before the export or upload runs, because both send
     * backupDatabaseFile. A type other than the two below does nothing after a successful
     * snapshot.
     */
    private fun saveTask(type: String, driveHelper: DriveServiceHelper?) {
        progressBar(context.getString(R.string.saving), null)
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                DatabaseBackupHelper.saveTask(context)
            }
            when {
                result.contains("Ошибка") -> {
                    progressBar(
                        context.getString(R.string.error_gd) + ". Ошибка 2201 " + result,
                        null
                    )
                }
                else -> {
                    // When the helper reports no error, the type string picks the next step.
                    when (type) {
                        "savelocal" -> {
                            exportDB()
                        }
                        "saveFileToDrive" -> {
                            saveFileToDrive(driveHelper)
                        }
                    }
                }
            }
        }
    }

    fun saveLocal() {
        saveTask("savelocal", null)
    }

    /**
     * Send file to GoogleDrive.
     * Answer is in LiveData
     */
    fun saveToDrive(helper: DriveServiceHelper?) {
        // This log is written as soon as the coroutine is launched, not when the upload finishes.
        saveTask("saveFileToDrive", helper)
        Log.i(GDRIVE_MODEL_TAG, "savegd")
    }

    /**
     * Отпра(вь)ляем бекап на почту
     */
    private fun exportDB() {
        val destFile = backupDatabaseFile
        // A false result is shown with code 4201. On success the "sentMail" tag is attached.
        if (LocalFileHelper.exportDB(context, destFile)) {
            progressBar(context.getString(R.string.sent), "sentMail")
        } else {
            val internalError = context.getString(R.string.error_not_saved) + ". Ошибка 4201 "
            progressBar(internalError, null)
        }
    }


    /**
     * Copies the backup file chosen in the picker to the database path
     * and restores the database from it.
     */
    fun openFileFromPicker(uri: Uri) {
        progressBar(context.getString(R.string.restoring), null)
        Log.d(GDRIVE_MODEL_TAG, "Opening " + uri.path)
        viewModelScope.launch {
            try {
                val resolver = context.contentResolver
                val destFile = backupDatabaseFile
                // This overwrites the database file before restoring. If the copy throws,
                // restoreTask is skipped and code 4101 is shown.
                LocalFileHelper.openFileUsingStorageAccessFramework(resolver, uri, destFile)
                // restoreTask launches its own coroutine, so this try/catch covers only the copy,
                // not the restore itself.
                restoreTask()
            } catch (e: Exception) {
                Log.e(GDRIVE_MODEL_TAG, "Error opening file from picker", e)
                progressBar(context.getString(R.string.not_restored) + " 4101", null)
            }
        }
    }

    /**
     * Queries the Drive REST API for files visible to this app and posts the backup files found to the list LiveData.
     */
    fun query(driveHelper: DriveServiceHelper?) {
        if (driveHelper == null) {
            return
        }
        Log.d(GDRIVE_MODEL_TAG, "Querying for files...")
        viewModelScope.launch {
            try {

                // Only files named exactly "mycoins.coins" are kept, so backups that were renamed
                // are not listed.
                val fileList = driveHelper.queryFiles().files.filter {
                    it.name == "mycoins.coins"
                }
                //Send answer to observer
                if (fileList.isEmpty()) {
                    // With no matches, the user is told to open the file manually through the
                    // picker.
                    val resultHint = arrayOf("Нажмите кнопку [Открыть] и найдите файл вручную")
                    _list.value = Triple(arrayOf(), arrayOf(), resultHint)

                } else {
                    val names = Array(fileList.size) {
                        // The created time in epoch milliseconds is formatted as day.month.year
                        // hour:minute.
                        val saveDateFromGdriveDB = DateFormat.format(
                            "dd.MM.yyyy HH:mm",
                            fileList[it].createdTime.value
                        ).toString()

                        // A size that is missing or not numeric falls back to 0, so the entry
                        // still shows a size.
                        val fileSize = fileList[it].get("size")?.toString()?.toLongOrNull() ?: 0L
                        val fileSizeReadable =
                            LocalFileHelper.humanReadableByteCount(fileSize, true)
                        "$saveDateFromGdriveDB ($fileSizeReadable)"

                    }
                    // The ids keep the same order as names, so the index the user selects in names
                    // gives the file id to pass to restoreFromDrive.
                    val id = Array(fileList.size) { it -> fileList[it].id }
                    _list.value = Triple(names, id, arrayOf())
                }
            } catch (e: Exception) {
                Log.e(GDRIVE_MODEL_TAG, "Error querying files", e)
                // Any failure of the query is shown only as a hint with code 3201, and the name
                // and id arrays are left empty.
                val resultHint = arrayOf("Unable to query files" + " (3201)")
                _list.value = Triple(arrayOf(), arrayOf(), resultHint)
            }
        }
    }

    /**
     * Downloads the Drive file identified by `driveId` to the database path and restores the database from it.
     */
    fun restoreFromDrive(driveId: String, driveHelper: DriveServiceHelper?) {
        // Records the current file's length and path before the download replaces it.
        crashlytics.log(
            "restoregd1 " + File(backupDatabasePath).length() + backupDatabasePath
        )
        progressBar(context.getString(R.string.restoring), null)

        if (driveHelper == null) {
            // This replaces the "restoring" status that was just posted.
            progressBar(context.getString(R.string.not_restored) + " 3102", null)
            return
        }
        Log.d(GDRIVE_MODEL_TAG, "Reading file $driveId")
        viewModelScope.launch {
            try {
                val destFile = backupDatabaseFile
                driveHelper.readFile(driveId, destFile)
                restoreTask()
            } catch (e: Exception) {
                Log.e(GDRIVE_MODEL_TAG, "Error reading from Drive", e)
                progressBar(context.getString(R.string.not_restored) + " 3101", null)
            }
        }
        // This is logged right after the launch, before the read completes.
        Log.i(GDRIVE_MODEL_TAG, "restoregd")
    }

    /**
     * Creates a new file via the Drive REST API.
     */
    fun saveFileToDrive(driveHelper: DriveServiceHelper?) {
        // When called through saveTask, "saving" is posted a second time here.
        progressBar(context.getString(R.string.saving), null)
        if (driveHelper == null) {
            progressBar(context.getString(R.string.not_saved), null)
            return
        }
        Log.d(GDRIVE_MODEL_TAG, "Creating a file on Drive...")
        viewModelScope.launch {
            try {
                driveHelper.createFileDataFolder(backupDatabaseFile)
                // Pruning runs only after the create call returns without throwing, and the
                // "saved" status follows it.
                driveHelper.removeTenthCopyIfNeeded()
                progressBar(context.getString(R.string.saved), null)

            } catch (e: Exception) {
                // The full stack trace is collected into a string and appended to the message the
                // user sees, with code 3202.
                val exceptionAsString = StringWriter().apply {
                    e.printStackTrace(PrintWriter(this))
                }
                progressBar(
                    context.getString(R.string.error_gd) + ". Ошибка 3202 " + exceptionAsString,
                    null
                )
                Log.e("DriveBackup", "Ошибка при сохранении файла", e)
            }
        }
    }

    // ViewModelProvider use this Factory to create instances of GDriveModel.
    class ModelFactoryGDrive internal constructor(
        private val application: Application
    ) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The check is exact class equality, so any other class, including a subclass, reaches
            // the exception.
            if (modelClass == GDriveModel::class.java) {
                return GDriveModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: $modelClass")
        }
    }

    companion object {
        private const val GDRIVE_MODEL_TAG = "myLogs-drive"
    }
}
