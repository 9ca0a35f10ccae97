/*
 * Builds a query-string signed address in the S3 Signature V4 scheme. The target first goes
 * through ServerManager.route. The credential scope is today's UTC date with the fixed region. The
 * canonical request covers only the host header, with an unsigned payload. The signing key comes
 * from chaining HMAC-SHA256 over the date, region, service and terminator.
 */
package com.belnolor.coins.data.remote

import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Pre-signed PUT addresses (AWS Signature V4, valid for an hour) for files in the catalogue storage. */
object YandexStorageS3 {

    private const val STORAGE = "https://storage.yandexcloud.net/"
    private const val REGION = "ru-central1"

    /** The address to PUT fileName into parentPath ("bucket/folder"), routed through ServerManager. */
    @JvmStatic
    fun generateRUL(fileName: String, accessKey: String, secretKey: String, parentPath: String): URL {
        val target = URL(ServerManager.route("$STORAGE$parentPath/$fileName"))
        val format = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val stamp = format.format(Date())
        val day = stamp.substring(0, 8)
        val scope = "$day/$REGION/s3/aws4_request"
        // sortedMapOf keeps the parameters in code-point order, which the canonical query string
        // needs; the same string is both signed and returned.
        val query = sortedMapOf(
            "X-Amz-Algorithm" to "AWS4-HMAC-SHA256",
            "X-Amz-Credential" to "$accessKey/$scope",
            "X-Amz-Date" to stamp,
            "X-Amz-Expires" to "3600",
            "X-Amz-SignedHeaders" to "host"
        ).entries.joinToString("&") { encode(it.key) + "=" + encode(it.value) }
        // The signed host must match the Host header the client sends, so a routed address with a
        // port keeps it.
        val host = if (target.port == -1) target.host else "${target.host}:${target.port}"
        val request = "PUT\n${target.path}\n$query\nhost:$host\n\nhost\nUNSIGNED-PAYLOAD"
        val toSign = "AWS4-HMAC-SHA256\n$stamp\n$scope\n" +
            hex(MessageDigest.getInstance("SHA-256").digest(request.toByteArray()))
        var key = "AWS4$secretKey".toByteArray()
        for (part in listOf(day, REGION, "s3", "aws4_request")) key = hmac(key, part)
        return URL("${target.protocol}://$host${target.path}?$query&X-Amz-Signature=${hex(hmac(key, toSign))}")
    }

    /**
     * URLEncoder writes spaces as + and escapes ~; these replacements give the RFC 3986 encoding
     * that signing expects.
     */
    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("%7E", "~")

    private fun hmac(key: ByteArray, data: String): ByteArray =
        Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(key, "HmacSHA256")); doFinal(data.toByteArray()) }

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
}
