package com.belnolor.coins.data.remote

import com.google.gson.Gson
import com.google.gson.JsonParseException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/** The one OkHttp client of the app; requests to the named file hosts go to ServerManager's base address. */
object NetworkClient {

    @JvmStatic
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request()
                val routed = ServerManager.route(request.url.toString())
                chain.proceed(if (routed == request.url.toString()) request else request.newBuilder().url(routed).build())
            }
            .build()
    }

    internal val gson = Gson()

    /**
     * Posts request as JSON to a backend endpoint and reads a JSON array of type back. Exactly one
     * of the two callbacks runs, once, on OkHttp's thread.
     */
    internal fun <T> postJson(
        path: String,
        request: Any,
        type: Class<Array<T>>,
        onSuccess: (String, MutableList<T>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        val body = gson.toJson(request).toRequestBody("application/json; charset=utf-8".toMediaType())
        client.newCall(Request.Builder().url(ServerManager.url(path)).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = onFailure(e.toString())

            override fun onResponse(call: Call, response: Response) {
                val text = response.use { it.body?.string().orEmpty() }
                val list = if (!response.isSuccessful) null else try {
                    gson.fromJson(text, type)?.toMutableList()
                } catch (e: JsonParseException) {
                    null
                }
                if (list == null) onFailure("HTTP ${response.code}: $text") else onSuccess(text, list)
            }
        })
    }
}
