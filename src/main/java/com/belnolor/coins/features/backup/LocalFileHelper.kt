/*
 * Backup file utilities: copying the database file into the app's external files directory,
 * formatting byte counts for display, and importing a document picked through the Storage Access
 * Framework into a local file. The functions share no state, and each is @JvmStatic so Java code
 * can call them directly on the object. Both copy loops read buffer-sized chunks until read
 * returns zero or less.
 */
package com.belnolor.coins.features.backup

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import com.belnolor.coins.base.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.ln
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LocalFileHelper {
    @JvmStatic
    fun exportDB(context: Context, backupDatabaseFile: File):Boolean {
        try {
            // The copy is named from the Gfilename string resource plus "_copy.coins";
            // FileOutputStream truncates any earlier copy with the same name.
            val outputPath = "${context.getExternalFilesDir(null)}/${context.getString(R.string.Gfilename)}_copy.coins"
            FileInputStream(backupDatabaseFile).use { input ->
                FileOutputStream(outputPath).use { output ->
                    val buffer = ByteArray(1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read <= 0) {
                            break
                        }
                        output.write(buffer, 0, read)
                    }
                    output.flush()
                }
            }
            Log.i("LocalFileHelper", "exportDB ok")
            return true
        } catch (e: Exception) {
            Log.i("LocalFileHelper", "exportDB error")
            e.printStackTrace()
        }
        return false
    }
    @JvmStatic
    fun humanReadableByteCount(bytes: Long, si: Boolean): String {
        // SI mode uses powers of 1000 with prefixes such as kB; otherwise powers of 1024 with
        // prefixes such as KiB.
        val unit = if (si) 1000 else 1024
        if (bytes < unit) {
            return "$bytes B"
        }
        // The exponent is the integer part of log base unit of bytes: for 1536 bytes in binary
        // mode it is 1, giving prefix "Ki" and 1536/1024 = 1.5, so "1.5 KiB".
        val exponent = (ln(bytes.toDouble()) / ln(unit.toDouble())).toInt()
        val prefix = (if (si) "kMGTPE" else "KMGTPE")[exponent - 1].toString() + if (si) "" else "i"
        // String.format uses the default locale, so the decimal separator can be a comma.
        return String.format(
            "%.1f %sB", bytes / unit.toDouble().pow(exponent.toDouble()), prefix
        )
    }

    @JvmStatic
    suspend fun openFileUsingStorageAccessFramework(
        contentResolver: ContentResolver, uri: Uri, dbFile: File
    ): Pair<String, String> = withContext(Dispatchers.IO) {
        val cursor =
            contentResolver.query(uri, null, null, null, null)
        // The display name comes from the first row; a null or empty cursor raises an IOException
        // before anything is copied.
        val displayName = cursor?.use {
            if (it.moveToFirst()) it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            else throw IOException("Empty cursor returned for file.")
        } ?: throw IOException("Unable to query file name")

        // The picked document's bytes replace the contents of dbFile; a null input stream raises
        // an IOException.
        contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(dbFile).use { output ->
                val buffer = ByteArray(8_192)
                while (true) {
                    val count = input.read(buffer)
                    if (count <= 0) break
                    output.write(buffer, 0, count)
                }
            }
        } ?: throw IOException("Unable to open input stream")

        Pair(displayName, "1")
    }
}
