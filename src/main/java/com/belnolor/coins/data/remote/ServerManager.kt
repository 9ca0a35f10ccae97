package com.belnolor.coins.data.remote

import android.content.Context
import androidx.preference.PreferenceManager
import com.belnolor.coins.base.R
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Holds the base address of the app's backend and file hosts. The setting that points it at a
 * machine is the system property "coins.server" or, without it, the preference "server_url"; with
 * neither, the backend is looked for on this machine. Every address the code names for the
 * backend or its file hosts is sent to the base address by route.
 */
object ServerManager {

    const val PROPERTY = "coins.server"
    const val PREF_KEY = "server_url"
    const val DEFAULT_URL = "http://127.0.0.1:8085"

    /** The file hosts named in the code and the host of the image search and the Drive API; on BUCKET_HOST the first path segment is the bucket. */
    private const val BUCKET_HOST = "storage.yandexcloud.net"
    private val HOSTS = setOf("files.catalog.example", "static.collection.example", "storage.example", BUCKET_HOST, "www.googleapis.com")

    @Volatile
    var baseUrl: String = DEFAULT_URL
        private set

    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
        baseUrl = (System.getProperty(PROPERTY)
            ?: PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY, null)
            ?: DEFAULT_URL).trimEnd('/')
    }

    /** An endpoint of the backend, e.g. url("api/news"). */
    @JvmStatic
    fun url(path: String): String = "$baseUrl/${path.trimStart('/')}"

    /** A named file-host address moved onto the base address; any other address is returned as is. */
    @JvmStatic
    fun route(address: String): String {
        val url = address.toHttpUrlOrNull() ?: return address
        if (url.host !in HOSTS) return address
        val segments = if (url.host == BUCKET_HOST) url.encodedPathSegments.drop(1) else url.encodedPathSegments
        return url(segments.joinToString("/")) + (url.encodedQuery?.let { "?$it" } ?: "")
    }

    /** The catalogue set of the chosen catalogue language, as the callers name it ("mycoins" + lang). */
    @JvmStatic
    fun appKey(): String {
        val context = appContext ?: return "mycoins"
        return "mycoins" + PreferenceManager.getDefaultSharedPreferences(context)
            .getString("lang_catalog", context.getString(R.string.lang))
    }
}
