/*
 * Takes a Boolean login result and always hides the progress indicator first. On success it either
 * finishes the activity or hands control to an enabled legacy callback handler.
 */
package com.navercorp.nid.login.simple

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.LoginGlobalStatus
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginType

class LoginResultHandler(private val activity: NidSimpleIdAddActivity) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val isSuccess = p1 as Boolean
        activity.hideProgress()
        if (isSuccess) {
            // A GET_TOKEN_NOCOOKIE login shows a success toast and then finishes directly,
            // skipping the legacy handler.
            if (LoginType.GET_TOKEN_NOCOOKIE == activity.viewModel.loginType) {
                NidAppContext.toast(R.string.token_login_success_toast)
            }
            if (LoginType.GET_TOKEN_NOCOOKIE == activity.viewModel.loginType) {
                activity.finish()
            } else {
                val legacyHandler = LoginGlobalStatus.legacyCallbackHandler
                // An enabled legacy handler takes over the success flow, and the activity is not
                // finished here. If it is missing or disabled, the activity simply finishes.
                if (legacyHandler != null && legacyHandler.isEnabled()) {
                    legacyHandler.onLoginSuccess(activity)
                } else {
                    activity.finish()
                }
            }
        }
    }
}
