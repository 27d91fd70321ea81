package auth.user

/**
 * The RSA public key that the password is encrypted with: modulus (flag), exponent (etp) and the
 * key's name (version), all as the server gives them.
 */
data class CredentialState(
    val flag: String,
    val etp: String,
    val version: String,
)
