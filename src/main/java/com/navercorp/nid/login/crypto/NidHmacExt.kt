/*
 * Builds OAuth-style HMAC-SHA1 signatures for a GET request to the fixed OAUTH_REQUEST_URL_HOST.
 * Both extensions derive the key from the URL-encoded consumer secret and the optional token
 * secret, joined by '&'. They sign the string 'GET&<encoded url>&<encoded parameters>' and
 * Base64-encode the digest on a single line. They differ only in whether that Base64 text is
 * URL-encoded once more. Neither extension reads the NidHmac receiver.
 */
package com.navercorp.nid.login.crypto

import android.util.Base64
import androidx.annotation.Keep
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.network.repository.urlEncode
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

const val OAUTH_REQUEST_URL_HOST = "https://nid.naver.com/naver.oauth"
const val HMAC_SHA_1 = "HmacSHA1"

/**
 * OAuth 로그인을 위해 HMAC signature 를 생성한다.
 */
@Keep
@Throws(UnsupportedEncodingException::class, InvalidKeyException::class, NoSuchAlgorithmException::class)
fun NidHmac.loginHmacSignature(
    parameters: String?,
    consumerSecret: String?,
    tokenSecret: String?
): String? {
    // A null parameters or consumerSecret yields null instead of a signature; a null tokenSecret
    // is accepted.
    if (parameters == null || consumerSecret == null) return null

    return StringBuilder(consumerSecret.urlEncode()).apply {
        append("&")
        // With no token secret the key still ends in '&', so a consumer secret that encodes to
        // 'abc' gives the key 'abc&'.
        tokenSecret?.let { append(it.urlEncode()) }
    }.let { key ->
        val encodedUrl = URLEncoder.encode(OAUTH_REQUEST_URL_HOST, LoginDefine.ENCODE_MODE_URL)
        // The joined parameter string is encoded as one whole string, so its own '&' and '='
        // become escapes inside the base string rather than separators.
        val encodedParam = URLEncoder.encode(parameters, LoginDefine.ENCODE_MODE_URL)

        val hmacKey = SecretKeySpec(key.toString().toByteArray(StandardCharsets.UTF_8), HMAC_SHA_1)
        val mac = Mac.getInstance(HMAC_SHA_1)
        mac.init(hmacKey)
        // Key and base string are both turned into UTF-8 bytes; NoSuchAlgorithmException from
        // getInstance and InvalidKeyException from init propagate to the caller.
        val hmac = mac.doFinal("GET&$encodedUrl&$encodedParam".toByteArray(StandardCharsets.UTF_8))

        // NO_WRAP keeps the Base64 text on one line, and the extra URL encoding escapes its '+',
        // '/' and '=' characters.
        URLEncoder.encode(Base64.encodeToString(hmac, Base64.NO_WRAP), LoginDefine.ENCODE_MODE_URL)
    }
}

/**
 * Computes the same digest as loginHmacSignature but returns the Base64 text without the final URL
 * encoding, so '+', '/' and '=' remain as they are.
 */
@Keep
fun NidHmac.loginHmacSignatureWithoutUrlEncoder(
    parameters: String?,
    consumerSecret: String?,
    tokenSecret: String?
): String? {
    if (parameters == null || consumerSecret == null) return null

    return StringBuilder(consumerSecret.urlEncode()).apply {
        append("&")
        tokenSecret?.let { append(it.urlEncode()) }
    }.let { key ->
        val encodedUrl = URLEncoder.encode(OAUTH_REQUEST_URL_HOST, LoginDefine.ENCODE_MODE_URL)
        val encodedParam = URLEncoder.encode(parameters, LoginDefine.ENCODE_MODE_URL)

        val hmacKey = SecretKeySpec(key.toString().toByteArray(StandardCharsets.UTF_8), HMAC_SHA_1)
        val mac = Mac.getInstance(HMAC_SHA_1)
        mac.init(hmacKey)
        val hmac = mac.doFinal("GET&$encodedUrl&$encodedParam".toByteArray(StandardCharsets.UTF_8))

        Base64.encodeToString(hmac, Base64.NO_WRAP)
    }
}
