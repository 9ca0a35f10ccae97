/*
 * Streams a picture chosen by Uri to the backend's api/upload endpoint as an image/jpeg POST body,
 * with the folder action and the file name as query parameters. The name comes from the caller or
 * from the content provider's display name, falling back to the last path segment. The shared
 * NetworkClient sends the request asynchronously, and every outcome, including a null Uri, reaches
 * the callback through a main-thread Handler, so callers can touch views from it.
 */
package com.belnolor.coins.data.remote

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.source
import java.io.IOException

/**
 * Uploads a photo to the image host. The action names the folder there: uploadAvers, uploadRevers,
 * uploadMin, uploadDraft, uploadUserCatalog or uploadImg. The callback runs on the main thread.
 */
class FileUploader {

    interface UploadCallback {
        fun onSuccess(message: String?)
        fun onFailure(error: String?)
    }

    /** Uploads under the file's own name. */
    fun uploadFile(fileUri: Uri?, action: String, context: Context, callback: UploadCallback) =
        uploadFileByName(fileUri, action, null, context, callback)

    /** Uploads under fileName (".jpg" is added to a name without an extension). */
    fun uploadFileByName(fileUri: Uri?, action: String, fileName: String?, context: Context, callback: UploadCallback) {
        val main = Handler(Looper.getMainLooper())
        if (fileUri == null) {
            main.post { callback.onFailure("no file") }
            return
        }
        val resolver = context.applicationContext.contentResolver
        // For example, "IMG_01" becomes "IMG_01.jpg", while "coin.png" is kept as it is; the
        // content type stays image/jpeg either way.
        val name = (fileName ?: displayName(context, fileUri)).let { if ('.' in it) it else "$it.jpg" }
        val body = object : RequestBody() {
            override fun contentType(): MediaType = "image/jpeg".toMediaType()
            override fun writeTo(sink: BufferedSink) {
                // The stream is opened only when OkHttp writes the body, on its own thread; a
                // provider that returns null throws, which ends the call in onFailure.
                val input = resolver.openInputStream(fileUri) ?: throw IOException("cannot open $fileUri")
                input.source().use { sink.writeAll(it) }
            }
        }
        val url = ServerManager.url("api/upload").toHttpUrl().newBuilder()
            .addQueryParameter("action", action)
            .addQueryParameter("name", name)
            .build()
        NetworkClient.client.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { callback.onFailure(e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read and the response closed before posting, so the main thread gets
                // only the text.
                val text = response.use { it.body?.string() }
                val ok = response.isSuccessful
                main.post { if (ok) callback.onSuccess(text) else callback.onFailure("HTTP ${response.code}: $text") }
            }
        })
    }

    private fun displayName(context: Context, uri: Uri): String {
        // Only content Uris have a provider to ask; other Uris use their last path segment, and
        // "file" is used when there is none.
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0)
            }
        }
        return uri.lastPathSegment ?: "file"
    }
}
