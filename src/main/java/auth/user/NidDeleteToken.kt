package auth.user

/**
 * Both parts are nullable, so either may be absent independently.
 */
data class NidDeleteToken(
    val loginInfo: LoginInfo2?,
    val userInfo: NidUserInfo?
)
