package com.navercorp.nid.crypto

import java.math.BigInteger
import java.security.KeyFactory
import java.security.spec.RSAPublicKeySpec
import javax.crypto.Cipher

/**
 * Encrypts the login password with the server's RSA public key: the session key, the id and the
 * password, each led by its length as one character, in one RSA (PKCS#1) block, given back as
 * lowercase hex (encpw).
 */
class Encrypt {

    enum class ENCRYPT_ERROR_TABLE {
        ENCRYPT_SUCCESS,
        ENCRYPT_INVALID_KEY,
        ENCRYPT_FAIL,
    }

    class EncryptResult(
        val returnCode: ENCRYPT_ERROR_TABLE,
        val encryptedStr: String,
    )

    /**
     * n and e are the key's modulus and exponent in hex. A key that can't be read or an encryption
     * that fails gives an empty text with the matching return code.
     */
    fun encrypt(sessionKey: String, id: String, password: String, n: String, e: String): EncryptResult {
        val publicKey = try {
            KeyFactory.getInstance("RSA").generatePublic(RSAPublicKeySpec(BigInteger(n, 16), BigInteger(e, 16)))
        } catch (ex: Exception) {
            return EncryptResult(ENCRYPT_ERROR_TABLE.ENCRYPT_INVALID_KEY, "")
        }
        return try {
            val plain = lengthPrefixed(sessionKey) + lengthPrefixed(id) + lengthPrefixed(password)
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            val encrypted = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
            EncryptResult(ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS, encrypted.joinToString("") { "%02x".format(it) })
        } catch (ex: Exception) {
            EncryptResult(ENCRYPT_ERROR_TABLE.ENCRYPT_FAIL, "")
        }
    }

    private fun lengthPrefixed(value: String): String = value.length.toChar() + value
}
