/*
 * Takes a Boolean result and, only when it is true, resets the activity's login form.
 */
package com.navercorp.nid.login.simple

import com.navercorp.nid.login.api.LoginType

class LoginFormResetHandler(private val activity: NidSimpleIdAddActivity) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Any non-Boolean value, including null, makes this cast throw.
        val isSuccess = p1 as Boolean
        if (isSuccess) {
            activity.binding.loginForm.reset()

            if (LoginType.TOKEN != activity.viewModel.loginType) {
                activity.viewModel.loginType
            }
        }
    }
}
