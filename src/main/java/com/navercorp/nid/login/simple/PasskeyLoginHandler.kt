/*
 * Forwards only successful passkey verification results to the view model's passkey login; failed
 * results are ignored.
 */
package com.navercorp.nid.login.simple

import login.entrypoint.NidLoginEntryPoint
import passkey.VerifyCredentialResult

class PasskeyLoginHandler(private val activity: NidSimpleIdAddActivity) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val result = p1 as VerifyCredentialResult
        if (result.isSuccess) {
            activity.viewModel.loginByPasskey(result, NidLoginEntryPoint("passkey"), activity.loginCallback)
        }
    }
}
