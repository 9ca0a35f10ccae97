package com.belnolor.coins.data.remote

import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.data.models.FireCoins

/** Coins on the backend: search over its catalogues, and coins (and drafts) sent to it. */
class HttpPostJsonCoins {

    interface UploadCallback {
        fun onSuccess(response: String?, coins: MutableList<CoinsDetail>?)
        fun onFailure(error: String)
    }

    /** Coins of the set app whose name, number, year, series, nominal or description hold text. */
    fun getSearchCoins(text: String?, app: String?, callback: UploadCallback) =
        post("api/coins/search", mapOf("text" to text.orEmpty(), "app" to (app ?: ServerManager.appKey())), callback)

    /** Stores the coins in their catalogues (ynall) of the current set; the server answers with the coins kept. */
    fun sendCoinsList(coins: List<FireCoins>, callback: UploadCallback) =
        post("api/coins/send", mapOf("app" to ServerManager.appKey(), "coins" to coins), callback)

    fun sendCoins(coins: FireCoins, callback: UploadCallback) = sendCoinsList(listOf(coins), callback)

    private fun post(path: String, request: Any, callback: UploadCallback) =
        NetworkClient.postJson(path, request, Array<CoinsDetail>::class.java, callback::onSuccess, callback::onFailure)
}
