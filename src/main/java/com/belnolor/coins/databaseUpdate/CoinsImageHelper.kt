/*
 * Fetches, stores, resizes and frames coin photos, picking the storage place from flags and API
 * level: the app cache, app files, MediaStore under Pictures/coins, or the legacy external folder
 * /coins/myjpg. downloadImage streams an HTTP body to one of these places. saveImage writes a
 * given bitmap there as JPEG. prepareImageForUpload reads a stored photo back by the same name and
 * returns either its Uri or a scaled copy that may carry an overlay. zoomOut fits a bitmap into a
 * 600x600 white square.
 */
package com.belnolor.coins.databaseUpdate

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.belnolor.coins.base.R
import com.belnolor.coins.data.remote.NetworkClient
import com.belnolor.coins.utils.MediaStoreUri
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

object CoinsImageHelper {

    /**
     * Runs the OkHttp call synchronously on the caller's thread. Every exception inside is caught
     * and only logged, so the caller cannot tell whether a file was written.
     */
    @JvmStatic
    fun downloadImage(urlInput: String, fileOut: String, like: Boolean, context: Context){
        try {
            val request: Request = Request.Builder()
                .url(urlInput)
                .method("GET", null)
                .build()
            val response = NetworkClient.client.newCall(request).execute()
            // use closes the response on each exit, including the early returns for a failed
            // status or a missing body.
            response.use { response ->
                if (!response.isSuccessful) {
                    Log.d("LOG_TAG", "Server returned HTTP " + response.code)
                    return
                }

                val body = response.body ?: run {
                    Log.d("LOG_TAG", "Empty response body")
                    return
                }

                // With like set, the file goes to cacheDir under fileOut exactly as given, with no
                // .jpg added. Otherwise ".jpg" is appended and the file goes to shared storage.
                val fileOutputStream = if (like) {
                    val file = File(context.cacheDir, fileOut)
                    FileOutputStream(file)
                }else {
                    // Below Q the folder /coins/myjpg on external storage is used, the same path
                    // that prepareImageForUpload and saveImage build.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val values = ContentValues().apply {
                            put(MediaStore.MediaColumns.DISPLAY_NAME, "$fileOut.jpg")
                            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES+"/coins")
                        }

                        val resolver = context.contentResolver
                        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        val imageUri = uri!!
                        resolver.openOutputStream(imageUri)
                    } else {
                        val f = File(Environment.getExternalStorageDirectory(), "/coins/myjpg")
                        if (!f.exists()) {
                            f.mkdirs()
                        }
                        FileOutputStream(File(f, "$fileOut.jpg"))
                    }
                }
                // openOutputStream may return null, in which case nothing is copied but the body
                // stream is still closed.
                body.byteStream().use { input ->
                    fileOutputStream?.use { output ->
                        input.copyTo(output, DEFAULT_BUFFER_SIZE)
                    }

                }
            }
        } catch (e: Exception) {
            Log.d("LOG_TAG", "Exception " + e)
        }

    }

    /**
     * Returns the Uri to upload: the stored photo itself, or a processed copy under
     * filesDir/coinSide/img.jpg.
     */
    @JvmStatic
    fun prepareImageForUpload(
        img: String,
        coinSide: String,
        watermark: Boolean,
        context: Context
    ): Uri {
        val photoUri = Uri.fromFile(
            File(Environment.getExternalStorageDirectory().toString() + "/coins/myjpg/" + img + ".jpg")
        )
        // The file Uri from the legacy path is kept unless, on Q and later, MediaStoreUri yields a
        // Uri for the name.
        var uri = photoUri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val uriSaver: Uri? = MediaStoreUri.getUriMediaStore(img, context.applicationContext)
            if (uriSaver != null) {
                uri = uriSaver
            }
        }
        var bitmap: Bitmap? = null
        if (uri != null) {
            // If opening fails with IOException or decoding yields null, bitmap stays null and the
            // source Uri is returned unchanged.
            try {
                bitmap =
                    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        /*
        image size by side (min - 150, otherwise 600)
        a small enough image that is not the min side and needs no watermark is returned as is
        otherwise the bitmap is resized to that size, the watermark is applied if needed
        and the result is saved into filesDir/side/ as *.jpg
         */
        if (bitmap != null) {
            val size: Int
            size = if (coinSide == "min") 150 else 600
            val width = bitmap.width
            val height = bitmap.height
            // The width test uses 610, not size, so a non-min image up to 609 px wide with no
            // watermark is returned as is. For example, 605 px stays, while 700 px is scaled to
            // 600.
            if (width < 610 && coinSide != "min" && !watermark) {
                bitmap.recycle()
                return uri
            }
            val destinationFolder = File("${context.filesDir}/$coinSide/")
            destinationFolder.mkdirs()
            val picture = BitmapFactory.decodeResource(
                context.resources,
                R.drawable.background
            )
            var newPhoto: Bitmap = bitmap
            // Only images wider than the target shrink, and the aspect ratio is kept. For example,
            // 1200x900 with size 600 gives scale 0.5 and a result of 600x450. Narrower images are
            // never enlarged.
            if (width > size) {
                val scale = (size.toFloat() / width.toFloat())
                val newWidth = (width.toFloat() * scale).toInt()
                val newHeight = (height.toFloat() * scale).toInt()
                newPhoto = Bitmap.createScaledBitmap(newPhoto, newWidth, newHeight, true)

            }
            // The background drawable is stretched to the exact photo size so the overlay covers
            // the whole frame.
            val newBackground = Bitmap.createScaledBitmap(picture, newPhoto.width, newPhoto.height, true)
            val config = newPhoto.config ?: Bitmap.Config.ARGB_8888
            val resultBitmap = Bitmap.createBitmap(newPhoto.width, newPhoto.height, config)
            val canvas = Canvas(resultBitmap)
            //if we need watermark
            canvas.drawBitmap(newPhoto, Matrix(), null)
            // The overlay is drawn after the photo, so it sits on top of it.
            if (watermark) {
                canvas.drawBitmap(newBackground, Matrix(), null)
            }
            // An existing file with the same name in that side folder is overwritten.
            val file = File(destinationFolder, "$img.jpg")
            FileOutputStream(file).use { out -> resultBitmap
                .compress(Bitmap.CompressFormat.JPEG, 90, out) }
            newPhoto.recycle()
            newBackground.recycle()
            picture.recycle()
            bitmap.recycle()
            resultBitmap.recycle()
            // The Uri is built from the absolute path with the file scheme, pointing at the new
            // copy rather than the source.
            return Uri.Builder().scheme("file").path(file.absolutePath).build()
        } else {
            return uri!!
        }
    }

    /**
     * When act is "ChatFragment" or "editProfile", the bitmap goes to the app-specific external
     * files dir. Any other act sends it to shared picture storage.
     */
    @JvmStatic
    fun saveImage(cropped: Bitmap, fileName: String, act: String, context: Context){
        val fileOutputStream: OutputStream
        if (act != "ChatFragment" && act != "editProfile") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val saveUri = MediaStoreUri.getUriMediaStore(
                    fileName,
                    context.applicationContext
                )
                val resolver: ContentResolver = context.contentResolver
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "$fileName.jpg")
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + File.separator + "coins"
                    )
                }
                // When MediaStoreUri returns a Uri for the name, that entry is written to. A new
                // MediaStore row is inserted only when none is returned.
                val imageUri: Uri? = saveUri
                    ?: resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                fileOutputStream = resolver.openOutputStream(imageUri!!)!!
            } else {
                val imagesDir =
                    Environment.getExternalStorageDirectory().toString() + "/coins/myjpg/" + fileName + ".jpg"
                val image = File(imagesDir)
                // The parent folders are created because the legacy /coins/myjpg folder may not
                // exist yet.
                image.parentFile?.mkdirs()
                fileOutputStream = FileOutputStream(image)
            }
        } else {
            val imagesDir =
                context.getExternalFilesDir(null).toString() + "/" + fileName + ".jpg"
            val image = File(imagesDir)
            fileOutputStream = FileOutputStream(image)
        }
        // JPEG quality 90 matches the quality used by prepareImageForUpload.
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)
        fileOutputStream.flush()
        fileOutputStream.close()
    }

    /**
     * Scales the longer side to 500 px and centres the result on a 600x600 canvas, leaving at
     * least 50 px of margin on each side.
     */
    @JvmStatic
    fun zoomOut(cropped: Bitmap, context: Context): Bitmap{
        val finalSize = 600
        val width = cropped.width
        val height = cropped.height
        val newWidth: Int
        val newHeight: Int
        // Integer maths is used. For example, 1000x800 becomes 500x400, drawn at offsets 50 and
        // 100. A square input takes the else branch and becomes 500x500.
        if (width > height) {
            newWidth = 500
            newHeight = 500 * height / width
        } else {
            newHeight = 500
            newWidth = 500 * width / height
        }
        val scaled = Bitmap.createScaledBitmap(cropped, newWidth, newHeight, true)
        //Creating a clean background with white color
        val config = scaled.config ?: Bitmap.Config.ARGB_8888
        val scaled_temp = Bitmap.createBitmap(
            finalSize,
            finalSize, config
        )
        //Putting the resized copy into the center of the
        //temp picture, leaving some space around
        val canvas = Canvas(scaled_temp)
        // A fresh bitmap starts fully transparent, so it is filled with white to give an opaque
        // border around the centred image.
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(
            scaled, ((finalSize - newWidth) / 2).toFloat(),
            ((finalSize - newHeight) / 2).toFloat(), null
        )
        // Only the intermediate copy is recycled; the cropped bitmap stays owned by the caller.
        scaled.recycle()
        return scaled_temp
    }

}
