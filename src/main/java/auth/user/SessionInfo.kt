package auth.user

import com.navercorp.nid.login.domain.vo.NidLoginInfo

/**
 * A logout answer: the login info and the user info, both null on a server-side failure.
 */
data class SessionInfo(
    val loginInfo: NidLoginInfo?,
    val userInfo: NidUserInfo?,
)
