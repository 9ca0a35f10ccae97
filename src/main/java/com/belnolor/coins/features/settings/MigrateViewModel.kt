/*
 * Moves coin images out of a folder the user picked through the document tree into the shared
 * Pictures/coins collection in MediaStore, deleting each original once its copy is written, and
 * reports progress through LiveData. The migration first calls isFolderAccessible. If that check
 * fails, it clears the saved folder preference and posts -1. Otherwise it builds the set of wanted
 * file names from the "coins" table, keeps those also present in the folder, and skips any already
 * in MediaStore. Each remaining file goes source → cache temp file → pending MediaStore row →
 * published row → delete original. All work runs on the IO dispatcher, so progress is sent with
 * postValue.
 */
package com.belnolor.coins.features.settings

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.belnolor.coins.data.local.MyFireDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class MigrateViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the percentage (0–100) of processed names, or -1 when the folder can't be reached.
     */
    private val _progress = MutableLiveData<Int>()
    val progress: LiveData<Int> get() = _progress

    /**
     * Application context outlives any screen, so it is used for the resolver, database and
     * preferences in the background job.
     */
    private val context = application.applicationContext

    /**
     * Turns the tree uri into its root document uri, then wraps that as a single document to test
     * existence and directory type; any exception thrown while resolving is treated as not
     * accessible.
     */
    fun isFolderAccessible(context: Context, uri: Uri): Boolean {
        return try {
            val docUri = DocumentFile.fromTreeUri(context, uri)?.uri ?: return false
            val documentFile = DocumentFile.fromSingleUri(context, docUri)
            documentFile?.exists() == true &&
                    documentFile.isDirectory
        } catch (e: Exception) {
            false
        }
    }

     fun migrateImagesToMediaStoreAndCleanUp(folderUri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            val accessible = isFolderAccessible(context, folderUri)
            if (!accessible) {
                PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .remove("coins_folder_uri")
                    .apply()
                // -1 tells observers the migration failed; nothing further is posted for this run.
                _progress.postValue(-1) // ошибка
                return@launch
            }

            // isFolderAccessible returned false when this call gave null for the same uri, which
            // the !! below relies on.
            val sourceFolder = DocumentFile.fromTreeUri(context, folderUri)

            // ✔ Получаем список изображений из папки
            val documentFiles = sourceFolder!!.listFiles()
            // Keyed by display name; if two files share a name, associateBy keeps the last, and a
            // null name never matches a wanted name.
            val imageDocuments = documentFiles
                .filter { it.isFile && it.type?.startsWith("image/") == true }
                .associateBy { it.name }
            val sourceNames = imageDocuments.keys

            // ✔ Читаем список ЛОГОТИПОВ напрямую из БД
            val db = MyFireDatabase(context).getWritableDatabase()

            // Each row adds two or four names: img "12" with nomerID "34" gives 12.jpg, 12a.jpg,
            // 34.jpg and 34a.jpg, while equal values give only the first two.
            val neededNames = mutableSetOf<String>()
            db.query(
                "coins",
                arrayOf("img", "nomerID"),
                "img != ?",
                arrayOf(""),
                null, null, null
            )?.use { cursor ->
                val imgIndex = cursor.getColumnIndex("img")
                val nomerIndex = cursor.getColumnIndex("nomerID")
                while (cursor.moveToNext()) {
                    val img = cursor.getString(imgIndex)
                    val nomer = cursor.getString(nomerIndex)
                    if (!img.isNullOrEmpty()) {
                        neededNames.add("$img.jpg")
                        neededNames.add("${img}a.jpg")
                        if (img != nomer) {
                            neededNames.add("$nomer.jpg")
                            neededNames.add("${nomer}a.jpg")
                        }
                    }
                }
            }

            // ✔ Список нужных логотипов, которые есть в папке
            val missingNames = neededNames intersect sourceNames
            // The names both wanted by the database and present in the folder; the progress
            // percentages are computed from this count.
            val totalToMigrate = missingNames.size
            // Display names already under Pictures/coins; because LIKE uses a trailing %, paths
            // that only start with that prefix also match.
            val existingInMediaStore = mutableSetOf<String>()
            context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.RELATIVE_PATH),
                "${MediaStore.Images.Media.RELATIVE_PATH} LIKE ?", // фильтр по пути "Pictures/coins"
                arrayOf("Pictures/coins%"),
                null
            )?.use { cursor ->
                val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                while (cursor.moveToNext()) existingInMediaStore.add(cursor.getString(nameColumn))
            }
            var current = 0

            for (name in missingNames) {
                // Already migrated: counted as done without copying, and its original in the
                // folder is left untouched.
                if (existingInMediaStore.contains(name)) {
                    current++
                    if (current % 10 == 0 || current == totalToMigrate) {
                        val percent = current * 100 / totalToMigrate
                        _progress.postValue(percent)
                    }
                    continue
                }
                // Always found, since every name here came from the map's keys.
                val file = imageDocuments[name] ?: continue

                // Шаг 1: Скопировать во временный файл
                val tempFile = File.createTempFile("img_", ".jpg", context.cacheDir)
                try {
                    context.contentResolver.openInputStream(file.uri)!!.use { input ->
                        tempFile.outputStream().use { output ->
                            input.copyTo(output, 32768)
                        }
                    }
                } catch (e: Exception) {
                    Log.e("migrate", "Ошибка при копировании $name во временный файл", e)
                    continue
                }

                // Шаг 2: Вставить и записать файл в MediaStore
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, name)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(
                        MediaStore.Images.Media.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + "/coins"
                    )
                    // A pending item is hidden from other apps until the flag is cleared after the
                    // bytes are written.
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                }

                // Returns null when the row can't be created; that case is only logged and the
                // original stays in the folder.
                val uri = context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )

                if (uri != null) {
                    try {
                        context.contentResolver.openOutputStream(uri)!!.use { output ->
                            tempFile.inputStream().use { input ->
                                input.copyTo(output, 32768)
                            }
                        }
                        values.clear()
                        values.put(MediaStore.Images.Media.IS_PENDING, 0)
                        context.contentResolver.update(uri, values, null, null)

                        // Шаг 3: Удалить оригинал, когда копия записана
                        var deleted = false
                        // Delete failures are swallowed. The outcome is only logged.
                        try {
                            deleted = DocumentsContract.deleteDocument(
                                context.contentResolver, file.uri
                            )
                        } catch (e: Exception) {

                        }
                        Log.d("migrate", "Удалён оригинальный файл $name: $deleted")
                    } catch (e: Exception) {
                        Log.e("migrate", "Ошибка записи $name в MediaStore", e)
                    }
                } else {
                    Log.e("migrate", "Ошибка: URI для $name = null")
                }

                // Удаляем временный файл
                tempFile.delete()

                // Counted whether or not the MediaStore write or the delete succeeded.
                current++
                if (current % 10 == 0 || current == totalToMigrate) {
                    val percent = current * 100 / totalToMigrate
                    _progress.postValue(percent)
                }
            }

            // завершено — просто установим финальное значение
            _progress.postValue(100)
        }
    }




}
