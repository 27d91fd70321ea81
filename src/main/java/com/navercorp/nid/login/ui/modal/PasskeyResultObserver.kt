/*
 * Passes a successful passkey credential verification to the login view model, together with the
 * current entry point and the modal's idpCallback as broadcast sender. Failed results are ignored.
 */
package com.navercorp.nid.login.ui.modal

import passkey.VerifyCredentialResult

class PasskeyResultObserver(
    private val fragment: NidLoginModalView
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val credentialResult = p1 as VerifyCredentialResult
        if (credentialResult.isSuccess) {
            fragment.loginViewModel.loginByPasskey(
                verifyCredentialResult = credentialResult,
                entryPoint = fragment.activityViewModel.getEntryPoint(),
                broadcastSender = fragment.idpCallback
            )
        }
    }
}
