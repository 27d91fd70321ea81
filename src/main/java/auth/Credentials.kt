package auth

/**
 * A simple-login token pair as the server issues it.
 */
data class Credentials(
    val token: String?,
    val tokenSecret: String?,
)
