/*
 * Encrypts and decrypts bytes with AES-CBC and PKCS5 padding under one 256-bit key. The key is
 * generated on first use and kept Base64-encoded in the NidAES preferences, so later runs reuse
 * it. Both methods return null on any exception. encryptWithKeyAndIv instead takes the caller's
 * key and IV, applies no padding, and lets exceptions propagate.
 */
package com.navercorp.nid.crypto

import android.util.Base64
import androidx.core.content.edit
import com.navercorp.nid.NidAppContext
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesCipher {
    private val zeroIv = ByteArray(16)

    /**
     * Built lazily on the first encrypt or decrypt, so NidAppContext.ctx must be ready by then.
     * Mode 0 is MODE_PRIVATE.
     */
    private val secretKey: SecretKeySpec by lazy {
        val prefs = NidAppContext.ctx.getSharedPreferences("NidAES", 0)
        // A key is generated and saved only when none is stored. edit applies asynchronously by
        // default, while the new key is used at once from memory.
        val secretKeyBase64 = prefs.getString("aesSecretKey", null) ?: run {
            val keyGenerator = KeyGenerator.getInstance("AES")
            keyGenerator.init(256)
            val key = Base64
                .encodeToString(keyGenerator.generateKey().encoded, Base64.DEFAULT)
            prefs.edit {
                putString("aesSecretKey", key)
            }
            key
        }
        val key: ByteArray = Base64.decode(secretKeyBase64, Base64.DEFAULT)
        SecretKeySpec(key, "AES")
    }

    fun encrypt(plainText: ByteArray): ByteArray? {
        return try {
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            val iv = IvParameterSpec(zeroIv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv)
            cipher.doFinal(plainText)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Input must come from encrypt under the same stored key; a wrong length or bad padding makes
     * this return null.
     */
    fun decrypt(encryptedText: ByteArray): ByteArray? {
        return try {
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            val iv = IvParameterSpec(zeroIv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv)
            cipher.doFinal(encryptedText)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * @param message data to be encrypted
     * @param key secret key
     * @param iv initialization vector
     * @return encrypted message
     */
    fun encryptWithKeyAndIv(message: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        val secretKey = SecretKeySpec(key, "AES")
        // With NoPadding the message length must be a multiple of 16 bytes, the IV must be 16
        // bytes, and the key 16, 24 or 32 bytes, or the cipher throws.
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))
        return cipher.doFinal(message)
    }
}
