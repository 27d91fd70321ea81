/*
 * Stand-in for the HMAC URL-signing library (com.naver.api.security.client.MacManager), which no
 * registry serves. Not the library: a small replacement with the members the app calls. It
 * signs a URL the way such gateways check it: "msgpad" (the time in ms) and "md" (Base64 of the
 * HMAC-SHA1 over the URL's first 255 characters followed by msgpad) are appended as query
 * parameters. The key is read from the system property "mail.api.mac.key" (empty when unset);
 * the mail server stand-in in stubs/mailserver checks the signature with the same key.
 */
package com.naver.api.security.client

import java.net.URLEncoder
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object MacManager {
    const val KEY_PROPERTY = "mail.api.mac.key"
    private const val MAX_MESSAGE_LENGTH = 255

    @JvmStatic
    fun getEncryptUrl(url: String): String {
        val msgpad = System.currentTimeMillis().toString()
        val md = URLEncoder.encode(digest(url, msgpad), "UTF-8")
        val separator = if (url.contains("?")) "&" else "?"
        return "$url${separator}msgpad=$msgpad&md=$md"
    }

    /** The same signing under the name the translator's page callback calls. */
    @JvmStatic
    fun encryptUrl(url: String): String = getEncryptUrl(url)

    /** Base64 HMAC-SHA1 of the URL's first 255 characters followed by msgpad. */
    @JvmStatic
    fun digest(url: String, msgpad: String): String {
        val key = System.getProperty(KEY_PROPERTY, "").toByteArray()
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(if (key.isEmpty()) ByteArray(1) else key, "HmacSHA1"))
        val message = url.take(MAX_MESSAGE_LENGTH) + msgpad
        return Base64.getEncoder().encodeToString(mac.doFinal(message.toByteArray()))
    }
}
