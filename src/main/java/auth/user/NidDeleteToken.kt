/*
 * Pairs optional login info with optional user info; either may be null.
 */
package auth.user

data class NidDeleteToken(
    val loginInfo: com.navercorp.nid.login.domain.vo.NidLoginInfo?,
    val userInfo: NidUserInfo?
)
