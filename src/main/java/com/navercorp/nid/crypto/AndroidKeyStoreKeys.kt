/*
 * Returns the Android Keystore secret key stored under an alias, generating one from the given
 * algorithm and spec only when the alias is absent. Repeated calls with the same alias therefore
 * yield the same key and ignore any later spec.
 */
package com.navercorp.nid.crypto

import android.security.keystore.KeyGenParameterSpec
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

object AndroidKeyStoreKeys {
    fun getOrCreateKey(
        keyAlias: String,
        keyAlgorithm: String,
        keyGenParameterSpec: KeyGenParameterSpec,
    ): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply {
            load(null)
        }
        val key = if (keyStore.containsAlias(keyAlias)) {
            // The cast throws ClassCastException if the alias holds a private-key entry.
            keyStore.getKey(keyAlias, null) as SecretKey
        } else {
            KeyGenerator.getInstance(
                keyAlgorithm,
                "AndroidKeyStore"
            ).run {
                init(keyGenParameterSpec)
                generateKey()
            }
        }
        return key
    }
}
