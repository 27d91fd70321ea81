/*
 * Handles a nullable URL result. Progress is always hidden, and only a non-null URL opens the
 * in-app browser with the login form's current id and login type.
 */
package com.navercorp.nid.login.simple

import android.content.Intent
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.login.LoginDefine

class WebBrowserOpener(private val activity: NidSimpleIdAddActivity) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val requestURL: String? = p1 as String?
        activity.hideProgress()
        if (requestURL != null) {
            val intent: Intent = NidWebBrowserActivity.createIntent(
                activity,
                requestURL,
                true,
                true,
                activity.binding.loginForm.getInputId(),
                activity.viewModel.loginType
            )
            // Launching through activityLauncher lets the activity receive the browser's result.
            activity.activityLauncher.launch(intent)
            if (LoginDefine.IS_TRANSITION_WEBVIEW) {
                // Must run right after the launch so that the custom forward animation replaces
                // the default one for this transition.
                activity.overridePendingTransition(LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID, LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID)
            }
        }
    }
}
