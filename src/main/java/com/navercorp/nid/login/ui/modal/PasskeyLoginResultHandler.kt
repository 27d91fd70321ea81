/*
 * Completes login after the passkey check. A true result marks a pending request when the login
 * web view is visible and logged in; otherwise it closes the modal and opens the passkey bridge. A
 * false result closes the modal and reports success. The login success toast is shown in every
 * case.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.NidLoginProcess

class PasskeyLoginResultHandler(
    private val fragment: NidLoginModalView
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        if (p1 as Boolean) {
            if (fragment.loginViewModel.isWebViewVisibleAndLoggedIn()) {
                // In this branch the modal stays open.
                fragment.passkeyViewModel.markPendingRequest()
            } else {
                fragment.dismissAllowingStateLoss()
                fragment.activityViewModel.openPasskeyBridge(false)
            }
        } else {
            fragment.dismissAllowingStateLoss()
            fragment.activityViewModel.onSuccess()
        }

        fragment.getBinding().root.context.run {
            NidAppContext.toast(NidLoginProcess.getLoginSuccessMessage(this))
        }
    }
}
