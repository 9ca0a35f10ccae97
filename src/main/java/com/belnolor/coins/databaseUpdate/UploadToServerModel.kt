package com.belnolor.coins.databaseUpdate

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belnolor.coins.base.R
import com.belnolor.coins.data.local.CursorToCoins
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.data.models.FireCoins
import com.belnolor.coins.data.remote.FileUploader
import com.belnolor.coins.data.remote.FotoUploadManager
import com.belnolor.coins.data.remote.HttpPostJsonCoins

/**
 * Sends the new and edited coins of a catalogue to the server, as an update of the catalogue or,
 * for an id starting with "draft", as drafts for its editors; then their photos. Every step posts
 * one status line to data, the last one "Готово".
 */
class UploadToServerModel(application: Application, private val catalogId: String) : AndroidViewModel(application) {

    companion object {
        fun modelFactoryUploadToServer(application: Application, catalogId: String): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = UploadToServerModel(application, catalogId) as T
            }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private val mutableData = MutableLiveData<Array<String>>()
    val data: LiveData<Array<String>>
        get() = mutableData

    fun uploadCatalog() = upload(false)

    fun uploadDraft() = upload(true)

    private fun upload(draft: Boolean) {
        val context = getApplication<Application>()
        val id = catalogId.removePrefix("draft")
        val list = CursorToCoins.toFireCoinsList(UploadServerHelper.readNewCoins(id, context))
        if (draft) for (coin in list) coin.ynall = "draft$id"
        post("Отправка монет: ${list.size}")
        HttpPostJsonCoins().sendCoinsList(list, object : HttpPostJsonCoins.UploadCallback {
            override fun onSuccess(response: String?, coins: MutableList<CoinsDetail>?) {
                post("Монеты отправлены: ${coins?.size ?: 0}")
                uploadPhotos(list, draft, id)
            }

            override fun onFailure(error: String) {
                post(context.getString(R.string.error) + ": " + error)
            }
        })
    }

    /** Both photos of each coin, one at a time; a missing photo is reported and skipped. */
    private fun uploadPhotos(coins: List<FireCoins>, draft: Boolean, id: String, index: Int = 0, side: Int = 0) {
        if (index >= coins.size) return finish(coins, draft, id)
        val type = if (side == 0) FotoUploadManager.TYPE_REVERS else FotoUploadManager.TYPE_AVERS
        val next = { if (side == 0) uploadPhotos(coins, draft, id, index, 1) else uploadPhotos(coins, draft, id, index + 1, 0) }
        FotoUploadManager(FileUploader()).uploadFile(coins[index], type, getApplication(), object : FotoUploadManager.UploadCallback {
            override fun onUploadSuccess() {
                post("Фото $type ${index + 1} из ${coins.size}")
                next()
            }

            override fun onUploadFailure(error: String?) {
                post("Нет фото $type ${index + 1}: $error")
                next()
            }
        })
    }

    private fun finish(coins: List<FireCoins>, draft: Boolean, id: String) {
        val context = getApplication<Application>()
        UploadServerHelper.deleteEdited(coins, id, context)
        if (!draft) UploadServerHelper.endUpload(id, context)
        post("Готово")
    }

    private fun post(line: String) {
        mainHandler.post { mutableData.value = arrayOf(line) }
    }
}
