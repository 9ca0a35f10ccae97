/*
 * Uploads a coin's prepared photo either to Firebase Storage or through FileUploader, with the
 * route chosen by the coin's ynall string. Each upload gets its Uri from
 * CoinsImageHelper.prepareImageForUpload, and on success or failure deleteFile removes
 * filesDir/<type>/<name>.jpg before the caller's UploadCallback hears the result. Reverse uploads
 * to the server also send a "min" copy, whose outcome only triggers its own deletion and is never
 * reported to the caller. uploadToImg forwards any Uri to FileUploader under a given name and
 * deletes nothing.
 */
package com.belnolor.coins.data.remote

import android.content.Context
import android.net.Uri
import android.util.Log

import com.belnolor.coins.data.models.FireCoins
import com.belnolor.coins.databaseUpdate.CoinsImageHelper
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.UploadTask

import java.io.File

import androidx.preference.PreferenceManager

class FotoUploadManager(private val fileUploader: FileUploader) {

	companion object {
		/**
		 * These strings also name the filesDir subfolder that deleteFile searches; any type other
		 * than TYPE_REVERS gets the "a" obverse suffix when building file names.
		 */
		const val TYPE_AVERS = "avers"
		const val TYPE_REVERS = "revers"

		/** The success step of a Storage upload: the prepared local copy is removed, then the caller is told. */
		@JvmStatic
		fun onFirebaseUploadSuccess(manager: FotoUploadManager, coins: FireCoins, type: String, context: Context,
									callback: UploadCallback, snapshot: UploadTask.TaskSnapshot?): Any {
			manager.deleteFile(coins, type, context)
			callback.onUploadSuccess()
			return Unit
		}
	}

	/**
	 * Per main upload exactly one of these is called, except when coins.img is null, where neither
	 * is.
	 */
	interface UploadCallback {
		fun onUploadSuccess()
		fun onUploadFailure(error: String?)
	}

	/**
	 * The "user2" test runs first, so such coins go to Storage and the server path's "user" check
	 * only sees values without "user2".
	 */
	fun uploadFile(coins: FireCoins, type: String, context: Context, callback: UploadCallback) {
		val ynall = coins.ynall
		if (ynall != null && ynall.contains("user2")) {
			uploadToFirebase(coins, type, context, callback)
		} else {
			uploadToServer(coins, type, context, callback)
		}
	}

	private fun uploadToFirebase(coins: FireCoins, type: String, context: Context, callback: UploadCallback) {
		val background = PreferenceManager.getDefaultSharedPreferences(context)
			.getBoolean("background", false)

		// A null img returns silently, so the callback never fires.
		val img = coins.img ?: return
		// Obverse images carry an "a" suffix, both locally and in storage
		val fileName = if (type == TYPE_REVERS) img else img + "a"
		val uri = CoinsImageHelper.prepareImageForUpload(fileName, type, background, context)

		val storageReferenceRevers =
			FirebaseStorage.getInstance().reference.child("userCatalog/$fileName.jpg")

		// Both outcomes delete the local copy before notifying, so the file is removed whether or
		// not the upload succeeded.
		storageReferenceRevers.putFile(requireNotNull(uri) { "uri cannot be null" })
			.addOnSuccessListener {
				deleteFile(coins, type, context)
				callback.onUploadSuccess()
			}
			.addOnFailureListener { e ->
				deleteFile(coins, type, context)
				callback.onUploadFailure(e.toString())
			}
	}

	private fun uploadToServer(coins: FireCoins, type: String, context: Context, callback: UploadCallback) {
		val background = PreferenceManager.getDefaultSharedPreferences(context)
			.getBoolean("background", false)

		val img = coins.img ?: return
		val fileName = if (type == TYPE_REVERS) img else img + "a"
		// The checks below run in order and the last match wins; for example, ynall "draft
		// mycatalog" ends as "uploadUserCatalog", not "uploadDraft".
		var action = if (type == TYPE_REVERS) "uploadRevers" else "uploadAvers"

		if (coins.ynall?.contains("user") == true) {
			action = "uploadUserCatalog"
		}
		if (coins.ynall?.contains("draft") == true) {
			action = "uploadDraft"
		}
		if (coins.ynall?.contains("mycatalog") == true) {
			action = "uploadUserCatalog"
		}

		val uri = CoinsImageHelper.prepareImageForUpload(fileName, type, background, context)

		fileUploader.uploadFile(uri, action, context, object : FileUploader.UploadCallback {
			override fun onSuccess(message: String?) {
				deleteFile(coins, type, context)
				callback.onUploadSuccess()
			}

			override fun onFailure(error: String?) {
				deleteFile(coins, type, context)
				callback.onUploadFailure(error)
			}
		})

		// The thumbnail uses the plain img name under the "min" type, and its callbacks only
		// delete that copy.
		if (type == TYPE_REVERS) {
			val minUri = CoinsImageHelper.prepareImageForUpload(img, "min", background, context)
			fileUploader.uploadFile(minUri, "uploadMin", context, object : FileUploader.UploadCallback {
				override fun onSuccess(message: String?) {
					deleteFile(coins, "min", context)
				}

				override fun onFailure(error: String?) {
					deleteFile(coins, "min", context)
				}
			})
		}
	}

	/**
	 * Удаляет локальный файл изображения после загрузки
	 */
	fun deleteFile(coins: FireCoins, type: String, context: Context) {
		// Example: img "123" with type avers gives filesDir/avers/123a.jpg, while revers or min
		// gives filesDir/revers/123.jpg or filesDir/min/123.jpg.
		var img = if(type == TYPE_REVERS || type == "min") (coins.img ?: "") else coins.img + "a"
		val file = File(context.filesDir.toString() + "/" + type + "/")
		val file1 = File(file, "$img.jpg")
		// A missing or undeletable file is only logged, never reported to a caller.
		if (file1.exists()) {
			val deleted = file1.delete()
			if (deleted) {
				Log.d("LOG_TAG", "Файл $img успешно удалён")
			} else {
				Log.d("LOG_TAG", "Не удалось удалить файл $img")
			}
		} else {
			Log.d("LOG_TAG", "Файл $img не найден")
		}
	}

	fun uploadToImg(filePath: Uri, fileName: String, context: Context, callback: UploadCallback) {
		fileUploader.uploadFileByName(filePath,"uploadImg",fileName, context, object: FileUploader.UploadCallback{
			override fun onSuccess(message: String?) {
				callback.onUploadSuccess()
			}

			override fun onFailure(error: String?) {
				callback.onUploadFailure(error)
			}
		})
	}
}
