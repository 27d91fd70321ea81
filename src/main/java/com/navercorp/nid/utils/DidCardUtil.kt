/*
 * Turns incoming Uris and Base64-encoded QR payloads into a bridge URL, validity checks or a JSON
 * request string. getBridgeUrl and both QR checks share one decoding path: Base64 text is decoded
 * to bytes, parsed as JSON through NidJSONObject, and then one or two string fields are read.
 * Every method first logs its input through NidNelo.debug. Decoding or parsing failures are
 * absorbed and turned into a fallback value (the base URL, false or "{}") instead of being thrown.
 * The object holds no state, so calls can come in any order.
 */
package com.navercorp.nid.utils

import android.net.Uri
import android.util.Base64
import androidx.annotation.Keep
import com.navercorp.nid.nelo.NidNelo
import org.json.JSONObject

@Keep
@Suppress("unused")
internal object DidCardUtil {
    const val TAG = "DidCardUtil"

    fun getBridgeUrl(uri: Uri?): String {
        NidNelo.debug(
            TAG,
            """
            DidCardUtil#getBridgeUrl()
            uri: $uri
        """.trimIndent()
        )
        val base = "https://didcard.example/vp-submit/app2app-bridge/"
        if (uri == null)
            return base
        // Example: a "data" value that decodes to {"trxcode":"abc"} returns base + "abc". A
        // missing parameter, a missing key or invalid Base64 (Base64.decode throws, and getOrElse
        // catches it) all return the bare base.
        return runCatching {
            uri.getQueryParameter("data")
                ?.toByteArray()
                ?.let { Base64.decode(it, Base64.DEFAULT) }
                ?.let { NidJSONObject(String(it)).run { getStringOrNull("trxcode") } }
                ?.let { base + it }
                ?: base
        }.getOrElse { base }
    }

    fun isValidIssuingQrCode(qrImageBase64: String): Boolean {
        return runCatching {
            NidNelo.debug(
                TAG,
                """
            isValidIssuingQrCode()
            qrImageBase64: $qrImageBase64
        """.trimIndent()
            )
            val json = qrImageBase64.toByteArray()
                .let { Base64.decode(it, Base64.DEFAULT) }
                .let { NidJSONObject(String(it)) }

            // Literals are placed on the left of the comparisons, so a missing field gives null
            // and the method returns false rather than throwing; both fields must match.
            val prefix = json.getStringOrNull("prefix")
            val qrType = json.getStringOrNull("qrType")
            ("MIP" == prefix && "IS" == qrType)
        }.fold(onSuccess = { it }, onFailure = { false })
    }

    fun isValidQRCode(qrImageBase64: String): Boolean {
        return runCatching {
            NidNelo.debug(
                TAG,
                """
            isValidQRCode()
            qrImageBase64: $qrImageBase64
        """.trimIndent()
            )
            // The comparison is case-sensitive: a payload with type "MIP" returns false here.
            val json = qrImageBase64.toByteArray()
                .let { Base64.decode(it, Base64.DEFAULT) }
                .let { NidJSONObject(String(it)) }
            "mip" == json.getStringOrNull("type")
        }.fold(onSuccess = { it }, onFailure = { false })
    }

    fun isValidScheme(uri: Uri?): Boolean {
        NidNelo.debug(
            TAG,
            """
            isValidScheme()
            uri: $uri
        """.trimIndent()
        )
        if (uri == null) return false
        val scheme = uri.scheme
        val host = uri.host
        // Only two exact scheme/host pairs pass; a null scheme or host matches neither and gives
        // false.
        return if (scheme == "mobileid" && host == "verify") true
        else scheme == "naversearchapp" && host == "didcard"
    }

    fun parseIntent(uri: Uri?): String {
        NidNelo.debug(
            TAG,
            """
            parseIntent()
            uri: $uri
        """.trimIndent()
        )
        // A null uri yields the empty object "{}".
        if (uri == null) return JSONObject().toString()
        return runCatching {
            // Missing parameters become empty strings, so the result always has all four keys,
            // e.g. {"requestVpType":"app2app","m200Message":"","callbackScheme":"","dataType":""}.
            val data = uri.getQueryParameter("data") ?: ""
            val clientScheme = uri.getQueryParameter("clientScheme") ?: ""
            val dataType = uri.getQueryParameter("data_type") ?: ""
            val json = JSONObject()
            json.put("requestVpType", "app2app")
            json.put("m200Message", data)
            json.put("callbackScheme", clientScheme)
            json.put("dataType", dataType)
            json.toString()
        }.getOrElse {
            JSONObject().toString()
        }
    }
}
