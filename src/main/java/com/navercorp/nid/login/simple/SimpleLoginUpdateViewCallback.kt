/*
 * Login-result callback that refreshes the simple login activity's view only when passed true.
 * False does nothing.
 */
package com.navercorp.nid.login.simple

internal class SimpleLoginUpdateViewCallback(
    private val activity: NidSimpleLoginActivity
) : (Boolean) -> Unit {
    override fun invoke(isLogin: Boolean) {
        if (isLogin) {
            activity.updateView()
        }
    }
}
