/*
 * Wraps a Drive client to upload, list, download and delete backup files in the hidden app-data
 * space, with each call run on the IO dispatcher. Every upload uses the same file name, so backups
 * are told apart only by id and creation time. removeTenthCopyIfNeeded builds on queryFiles and
 * deleteFile to trim old copies. Failures in upload, delete and read are logged and then rethrown
 * to the caller.
 */
package com.belnolor.coins.features.backup

import android.util.Log
import android.util.Pair
import com.google.api.client.http.FileContent
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.FileList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DriveServiceHelper(private val mDriveService: Drive) {
    /**
     * Returns the new Drive file id; setFields("id") limits the response to that one field.
     */
    suspend fun createFileDataFolder(file: java.io.File): String = withContext(Dispatchers.IO) {
        try {
            val metadata = com.google.api.services.drive.model.File().apply {
                name = "mycoins.coins"
                // The appDataFolder parent keeps the backup in the same space that queryFiles
                // lists.
                parents = listOf("appDataFolder")
            }

            val fileContent = FileContent("application/octet-stream", file)

            val googleFile = mDriveService.files().create(metadata, fileContent)
                .setFields("id")
                .execute()

            Log.d("DriveServiceHelper", "File uploaded: ${googleFile.id}")
            googleFile.id
        } catch (e: Exception) {
            Log.e("DriveServiceHelper", "Error uploading file to Drive", e)
            throw e
        }
    }

    /**
     * fileId is passed to the request unchecked, including when it is null.
     */
    suspend fun deleteFile(fileId: String?): Void? = withContext(Dispatchers.IO) {
        try {
            mDriveService.files().delete(fileId).execute()
        } catch (e: Exception) {
            Log.e("DriveServiceHelper", "Failed to delete file: $fileId", e)
            throw e
        }
    }

    /**
     * Only the first page of at most ten files is returned; nextPageToken is requested but never
     * followed, so further backups go unseen.
     */
    suspend fun queryFiles(): FileList = withContext(Dispatchers.IO) {
        mDriveService.files().list()
            .setSpaces("appDataFolder")
            .setFields("nextPageToken, files(size, createdTime, id, name)")
            .setPageSize(10)
            .execute()
    }

    suspend fun readFile(fileId: String, dbFile: java.io.File): Pair<String, String> =
        withContext(Dispatchers.IO) {
            try {
                // A separate metadata request is needed to get the name, because the media request
                // below returns only the content.
                val metadata = mDriveService.files().get(fileId).execute()
                val name = metadata.name

                mDriveService.files().get(fileId)
                    .executeMediaAsInputStream().use { inputStream ->
                        java.io.FileOutputStream(dbFile).use { outputStream ->
                            val buffer = ByteArray(8192)
                            var bytesRead: Int
                            // Copies in 8 KB chunks until read returns -1 at end of stream; any
                            // existing content of dbFile is overwritten.
                            while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                                outputStream.write(buffer, 0, bytesRead)
                            }
                        }
                    }

                Log.d("DriveServiceHelper", "File downloaded: $name -> ${dbFile.path}")
                // The second element is always "1".
                Pair(name, "1")
            } catch (e: Exception) {
                Log.e("DriveServiceHelper", "Error reading file $fileId", e)
                throw e
            }
        }

    suspend fun removeTenthCopyIfNeeded() {
        withContext(Dispatchers.IO) {
            val files = queryFiles()
            val targetFiles = files.files.filter { it.name == "mycoins.coins" }
                .sortedByDescending { it.createdTime?.value ?: 0L }

            // With the ten-file page, this deletes at most one file per call: the tenth match
            // when sorted newest first.
            if (targetFiles.size >= 10) {
                // With twelve matches sorted newest first, index 9 is the tenth newest, so the two
                // older ones remain.
                val fileId = targetFiles[9].id
                deleteFile(fileId!!)
            }
        }
    }
}
