package idp

import com.navercorp.nid.login.R

/** The social-login messages of the login modal. */
object AppResources {
    object string {
        val loginCanceled: Int get() = R.string.idp_login_canceled
        val loginFailed: Int get() = R.string.idp_login_failed
    }
}
