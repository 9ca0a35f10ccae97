package com.belnolor.coins.databaseUpdate

import com.belnolor.coins.data.remote.NetworkClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Downloads one file (a catalogue database) in the background. progress gets the percentage as it
 * grows; done runs once at the end with true, or with false and the reason.
 */
class FileDownloader(
    private val progress: (Int) -> Unit,
    private val done: (Boolean, String?) -> Unit
) {

    fun downloadFile(fileUrl: String, filePath: String) {
        NetworkClient.client.newCall(Request.Builder().url(fileUrl).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = done(false, e.message ?: e.toString())

            override fun onResponse(call: Call, response: Response) {
                val error = response.use { save(it, File(filePath)) }
                done(error == null, error)
            }
        })
    }

    /** Writes the body beside the target and moves it into place when whole; returns the error, if any. */
    private fun save(response: Response, file: File): String? {
        if (!response.isSuccessful) return "HTTP ${response.code}"
        val body = response.body ?: return "empty response"
        val total = body.contentLength()
        file.parentFile?.mkdirs()
        val part = File(file.path + ".part")
        try {
            body.byteStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var read = 0L
                    var shown = -1
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        read += n
                        val percent = if (total > 0) (read * 100 / total).toInt() else 0
                        if (percent != shown) {
                            shown = percent
                            progress(percent)
                        }
                    }
                }
            }
        } catch (e: IOException) {
            part.delete()
            return e.message ?: e.toString()
        }
        // The journal of a database file that is replaced would not fit the new file.
        for (suffix in listOf("-journal", "-wal", "-shm")) File(file.path + suffix).delete()
        return if (part.renameTo(file)) null else "cannot write ${file.path}"
    }
}
