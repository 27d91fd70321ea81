/*
 * Finishes a successful login by closing the modal, then either opening the passkey bridge or
 * reporting success to the activity view model, and finally toasting the login success message.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.NidLoginProcess

class LoginSuccessHandler(
    private val fragment: NidLoginModalView,
    private val openPasskeyBridgeFlag: Boolean,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val isPasskeyNudgeTarget = p1 as Boolean
        fragment.dismissAllowingStateLoss()

        if (isPasskeyNudgeTarget) {
            // openPasskeyBridgeFlag is fixed at construction and passed through unchanged.
            fragment.activityViewModel.openPasskeyBridge(openPasskeyBridgeFlag)
        } else {
            fragment.activityViewModel.onSuccess()
        }

        fragment.getBinding().root.context.run {
            NidAppContext.toast(NidLoginProcess.getLoginSuccessMessage(this))
        }
    }
}
