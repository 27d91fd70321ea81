/*
 * Maps a passkey error code to its reaction after clearing the in-progress flag on the passkey
 * view model.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.login.R

class LoginErrorCodeHandler(private val fragment: NidLoginModalView) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // A null or unlisted code leaves only the in-progress flag cleared.
        val errorCode = p1 as Int?
        fragment.passkeyViewModel.isAuthInProgress = false

        // Passkey error codes; 1002 and 1003 also dismiss the passkey widget
        when (errorCode) {
            1002 -> {
                fragment.customToast?.show(
                    fragment.getBinding().root.context.getString(R.string.passkey_error_1002)
                )
                fragment.passkeyViewModel.setPasskeyEnabled(false)
                fragment.passkeyWidget.dismiss()
            }
            1003 -> {
                fragment.customToast?.show(
                    fragment.getBinding().root.context.getString(R.string.passkey_error_1003)
                )
                fragment.passkeyViewModel.setPasskeyEnabled(false)
                fragment.passkeyWidget.dismiss()
            }
            // Shows its message and disables passkey, but keeps the widget open.
            1004 -> {
                fragment.customToast?.show(
                    fragment.getBinding().root.context.getString(R.string.passkey_error_1004)
                )
                fragment.passkeyViewModel.setPasskeyEnabled(false)
            }
            // Disables passkey silently, with no toast and no dismiss.
            1005 -> {
                fragment.passkeyViewModel.setPasskeyEnabled(false)
            }
        }
    }
}
