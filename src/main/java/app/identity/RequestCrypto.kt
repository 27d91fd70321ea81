/*
 * Declares request submission and supplies default signing and encryption helpers that
 * implementations chain. The signature that sign produces can serve as encrypt's IV source.
 */
package app.identity

import android.util.Base64
import auth.nid.NidVerificationRequestResult
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 요청 페이로드 서명/암호화 및 전송 인터페이스
 */

interface RequestCrypto {
    suspend fun submit(
        loginId: String,
        idNo: String,
        token: String,
        encodedScheme: String,
        encodedHost: String
    ): NidVerificationRequestResult?

    /**
     * HMAC-SHA256 해시 생성
     */
    fun sign(message: String, sessionKey: String): String {
        val secretKey = SecretKeySpec(sessionKey.toByteArray(), "HmacSHA256")
        val bytes = Mac.getInstance("HmacSHA256").apply { init(secretKey) }
            .doFinal(message.toByteArray(StandardCharsets.UTF_8))
        // A 32-byte SHA-256 MAC becomes 44 URL-safe characters, including one trailing '=' because
        // padding is kept.
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP)
    }

    /**
     * AES/GCM/NoPadding 암호화
     * 키는 32자, IV는 12자에 맞춰 자르거나 '0'으로 채움
     */
    fun encrypt(message: String, sessionKey: String, iv: String): String {
        // Example: a 20-character key gets twelve '0's appended, and a 40-character key keeps only
        // its first 32 characters.
        val key = if (sessionKey.length > 32) sessionKey.substring(0, 32) else sessionKey.padEnd(32, '0')
        val keySpec = SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), "AES")
        // A 44-character signature passed here is cut to its first 12 characters, the usual GCM
        // nonce length.
        val ivText = if (iv.length > 12) iv.substring(0, 12) else iv.padEnd(12, '0')
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, GCMParameterSpec(128, ivText.toByteArray(StandardCharsets.UTF_8)))
        val encrypted = cipher.doFinal(message.toByteArray(StandardCharsets.UTF_8))
        // Without NO_WRAP the encoder inserts line breaks, which the regex strips.
        return Base64
            .encodeToString(encrypted, Base64.URL_SAFE)
            .replace("\\s".toRegex(), "")
    }
}
