package com.navercorp.nid.login.ui.modal

import android.content.Intent
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.R
import popups.FindAndSignUpPopup

internal class ModalLinkListener(
    private val name: String,
    private val loginId: String,
    private val modalView: NidLoginModalView
) : FindAndSignUpPopup.Callback {
    override fun onSignUp() {
        // Real-name mode picks the real-name sign-up URL; both sign-up URLs open through the modal
        // intent, unlike the password and id searches.
        val url = if (modalView.activityViewModel.isRealName())
            // String.format fills the resource's placeholders by position, so the URL resource
            // must expect name first, then loginId.
            String.format(NidAppContext.getString(R.string.signUpRealNameUrl), name, loginId)
        else
            String.format(NidAppContext.getString(R.string.signUpUrl), name, loginId)
        val context = modalView.requireContext()
        val intent: Intent = NidWebBrowserActivity.createModalIntent(context, url, false)
        modalView.launchWebBrowser(intent)
    }

    override fun onSearchPassword() {
        val url = String.format(NidAppContext.getString(R.string.searchPasswordUrl), name, loginId)
        val context = modalView.requireContext()
        val intent: Intent = NidWebBrowserActivity.createIntent(context, url, false)
        modalView.launchWebBrowser(intent)
    }

    override fun onSearchId() {
        val url = String.format(NidAppContext.getString(R.string.searchIdUrl), name, loginId)
        val context = modalView.requireContext()
        val intent: Intent = NidWebBrowserActivity.createIntent(context, url, false)
        modalView.launchWebBrowser(intent)
    }

    override fun onDismiss() {
        NidLog.d("NidLoginModalView", "called onDismiss()")
        // Failures while restoring the views are ignored.
        runCatching {
            // Undoes the 180-degree icon turn that HeaderOptionListener applied when the menu
            // opened.
            modalView.getBinding().header.setOptionIconRotation(0.0f)
            modalView.getBinding().handle.reset()
            modalView.getBinding().header.hideOptions()
            modalView.getBinding().loginForm.reset()
            modalView.getBinding().loginButton.disable()
            modalView.getBinding().socialLoginContainer.enableAccessibility()
        }
    }
}
