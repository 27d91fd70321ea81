package auth.user

import auth.Credentials
import com.navercorp.nid.login.domain.vo.NidLoginInfo

/**
 * A login answer as the login store hands it on: the login info, the user info, and where the
 * server gave them the OAuth token pair and the RSA key. A server-side failure gives every part
 * null (see NidLoginMapper).
 */
data class LoginResult2(
    val loginInfo: NidLoginInfo?,
    val userInfo: NidUserInfo?,
    val oAuth: Credentials?,
    val rsaKey: CredentialState?,
) {
    /** The server-side failure NidLoginMapper maps to a result with every part null. */
    val isError: Boolean
        get() = loginInfo == null && userInfo == null && oAuth == null && rsaKey == null
}
