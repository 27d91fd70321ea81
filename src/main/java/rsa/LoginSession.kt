package rsa

import android.content.Context

/**
 * The RSA key the server handed out for encrypting the next password: its name, exponent (e) and
 * modulus (n), all as hex text. Empty values mean no key is kept.
 */
class LoginSession(
    private val context: Context?,
    val keyName: String?,
    val eValue: String?,
    val nValue: String?,
    val sessionKey: String? = "",
) {
    val isValid: Boolean
        get() = !keyName.isNullOrEmpty() && !eValue.isNullOrEmpty() && !nValue.isNullOrEmpty()
}
