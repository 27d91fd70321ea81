/*
 * Computes HMAC tags and, for the string variants, returns them Base64-encoded without line
 * breaks. The variants differ only in how the key is turned into bytes and in what text is signed.
 * The string methods use HmacSHA256, while addMac takes the algorithm as a parameter, returns raw
 * bytes and puts a shortened tag in front of the message.
 */
package com.navercorp.nid.crypto

import android.util.Base64
import androidx.annotation.Keep
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@Keep
object NidHmac {
    const val HMAC_SHA_256 = "HmacSHA256"

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun blockStoreHmac(message: String, key: String): String {
        // The key's UTF-8 bytes are used directly; an empty key makes SecretKeySpec throw
        // IllegalArgumentException.
        val secretKeySpec = SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), HMAC_SHA_256)
        val mac = Mac.getInstance(HMAC_SHA_256)
        mac.init(secretKeySpec)
        val nonce = mac.doFinal(message.toByteArray(StandardCharsets.UTF_8))
        return Base64.encodeToString(nonce, Base64.NO_WRAP)
    }

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun ureHmacSignature(sessionKey: String, plainText: String): String {
        // The session key is Base64 text, and a malformed string makes decode throw
        // IllegalArgumentException, which is not among the declared exceptions.
        val keyByte: ByteArray = Base64.decode(sessionKey, Base64.DEFAULT)
        val signingKey = SecretKeySpec(keyByte, HMAC_SHA_256)
        val mac: Mac = Mac.getInstance(HMAC_SHA_256)
        mac.init(signingKey)
        val output = mac.doFinal(plainText.toByteArray(StandardCharsets.UTF_8))
        return Base64.encodeToString(output, Base64.NO_WRAP)
    }

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun ekycHmacSignature(key: String, nonce: String, timestamp: Long): String {
        // For example, nonce abc and timestamp 42 sign the text abc-42.
        val signature = "$nonce-$timestamp"
        val signingKey = SecretKeySpec(Base64.decode(key, Base64.DEFAULT), HMAC_SHA_256)
        val mac = Mac.getInstance(HMAC_SHA_256)
        mac.init(signingKey)
        val hashBytes = mac.doFinal(signature.toByteArray(StandardCharsets.UTF_8))
        return Base64.encodeToString(hashBytes, Base64.NO_WRAP)
    }

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun addMac(
        message: ByteArray,
        key: ByteArray,
        ivHmacLength: Int,
        hmacAlgorithm: String,
    ): ByteArray {
        val signingKey = SecretKeySpec(key, hmacAlgorithm)
        val mac = Mac.getInstance(hmacAlgorithm)
        mac.init(signingKey)
        val hashBytes = mac.doFinal(message)
        // Keeps only the first ivHmacLength bytes of the tag, for example 16 of HmacSHA256's 32. A
        // length larger than the tag throws IndexOutOfBoundsException.
        val hmac = hashBytes.copyOfRange(0, ivHmacLength)
        // The result is the tag followed by the message, so its size is ivHmacLength plus the
        // message size.
        return hmac + message
    }

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun dsHmacSignature(hmacKey: String, plainText: String): String {
        // The key is Base64-decoded the same way as in ureHmacSignature and ekycHmacSignature, so
        // all three give the same tag for the same key and signed text.
        val signingKey = SecretKeySpec(Base64.decode(hmacKey, Base64.DEFAULT), HMAC_SHA_256)
        val mac = Mac.getInstance(HMAC_SHA_256)
        mac.init(signingKey)
        val output = mac.doFinal(plainText.toByteArray(StandardCharsets.UTF_8))
        return Base64.encodeToString(output, Base64.NO_WRAP)
    }
}
