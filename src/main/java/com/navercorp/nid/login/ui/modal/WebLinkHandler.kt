/*
 * Opens a link in the in-app browser for login, after stopping the login button's progress. The
 * intent carries the typed login ID and the current login type, with extra parameters appended.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.browser.NidWebBrowserActivity

class WebLinkHandler(
    private val fragment: NidLoginModalView
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val url = p1 as String?
        fragment.getBinding().loginButton.hideProgress()
        // A null URL only stops the progress indicator.
        url?.let { link ->
            val intent = NidWebBrowserActivity.createIntent(
                context = fragment.requireContext(),
                linkUrl = link,
                appendParams = true,
                isForLogin = true,
                loginId = fragment.getBinding().loginForm.getInputId(),
                loginType = fragment.loginViewModel.loginType
            )
            fragment.launchWebBrowser(intent)
        }
    }
}
