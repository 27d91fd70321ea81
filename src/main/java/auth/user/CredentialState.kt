package auth.user

/**
 * The RSA public key that the password is encrypted with: modulus (flag), exponent (etp) and the
 * key's name (version), all as the server gives them. Empty when no valid key is stored.
 *
 * The login use cases read the parts under the names below, as RSAKeyManager orders them
 * (setRSAKey(name, e, n), checked by length: name > 1, e > 4, n > 10).
 */
data class CredentialState(
    val flag: String = "",
    val etp: String = "",
    val version: String = "",
) {
    /** The key's name (encnm), stored first. */
    val keyId: String get() = version
    val encryptedName: String get() = version

    /** The exponent. */
    val keyName: String get() = etp
    val salt: String get() = etp

    /** The modulus. */
    val publicKey: String get() = flag
    val keyType: String get() = flag
}
