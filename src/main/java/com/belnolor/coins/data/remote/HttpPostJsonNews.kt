package com.belnolor.coins.data.remote

import com.belnolor.coins.data.models.News

/** The backend's news list. */
class HttpPostJsonNews {

    interface UploadCallback {
        fun onSuccess(message: String?, newsList: MutableList<News>?)
        fun onFailure(error: String)
    }

    /** The news posted or changed after uptime (ms, as text; "0" for all). */
    fun getNews(uptime: String, callback: UploadCallback) =
        NetworkClient.postJson("api/news", mapOf("uptime" to uptime), Array<News>::class.java, callback::onSuccess, callback::onFailure)
}
