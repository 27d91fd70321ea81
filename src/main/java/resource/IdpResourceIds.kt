/*
 * Exposes the login SDK's social-login message string ids through getters, each reading its
 * R.string entry whenever it is asked.
 */
package resource

import com.navercorp.nid.login.R

/** The social-login messages of the login screen. */
object IdpResourceIds {
    object string {
        val idp_login_error: Int get() = R.string.idp_login_error
        val idp_login_failed: Int get() = R.string.idp_login_failed
        val idp_other_error: Int get() = R.string.idp_other_error
        val idp_token_missing: Int get() = R.string.idp_token_missing
    }
}
