package com.belnolor.coins.data.remote

import com.belnolor.coins.data.models.Catalog

/** The backend's catalogue list: the catalogues of one set ("mycoins" + language) with their versions (updateDate). */
class HttpPostJsonCatalog {

    interface UploadCallback {
        fun onSuccess(result: String?, catalogs: List<Catalog>?)
        fun onFailure(error: String)
    }

    /** The catalogues of the set app changed after uptime (ms). */
    fun getCatalog(uptime: String, app: String, callback: UploadCallback) =
        post("api/catalog/list", mapOf("uptime" to uptime, "app" to app), callback)

    fun getCatalogById(catalogId: String, app: String, callback: UploadCallback) =
        post("api/catalog/get", mapOf("catid" to catalogId, "app" to app), callback)

    /** Adds or replaces the catalogue (by catid and app) on the server. */
    fun sendCatalog(catalog: Catalog, callback: UploadCallback) = post("api/catalog/send", catalog, callback)

    private fun post(path: String, request: Any, callback: UploadCallback) =
        NetworkClient.postJson(path, request, Array<Catalog>::class.java, callback::onSuccess, callback::onFailure)
}
