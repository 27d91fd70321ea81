/*
 * Opens the in-app web browser for a URL emitted by the login flow, passing the typed ID and the
 * current login type. The forward transition animation is applied when LoginDefine enables it.
 */
package com.navercorp.nid.login.normal

import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.login.LoginDefine

//WebBrowser 실행 핸들러
internal class WebBrowserLaunchHandler(
    private val activity: NidLoginActivity,
) : (String?) -> Unit {
    override fun invoke(url: String?) {
        // Progress is hidden even when url is null; in that case nothing is launched.
        activity.hideProgress()
        // 브라우저 액티비티 실행
        url?.let {
            val intent =
                NidWebBrowserActivity.createIntent(
                    activity,
                    it,
                    true,
                    true,
                    activity.binding.loginForm.getInputId(),
                    activity.viewModel.loginType,
                )
            activity.webBrowserLauncher.launch(intent)
            if (LoginDefine.IS_TRANSITION_WEBVIEW) {
                activity.overridePendingTransition(
                    LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                    LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID,
                )
            }
        }
    }
}
