/*
 * Hands a verified passkey credential to the view model's loginByPasskey, tagged with a "passkey"
 * entry point and the activity's broadcast sender. Unsuccessful results cause no message or state
 * change here.
 */
package com.navercorp.nid.login.normal

import login.entrypoint.NidLoginEntryPoint
import passkey.VerifyCredentialResult

//패스키 로그인 핸들러
//성공 시에만 VM 처리로 위임한다.
internal class PasskeyLoginHandler(
    private val activity: NidLoginActivity,
) : (VerifyCredentialResult) -> Unit {
    override fun invoke(result: VerifyCredentialResult) {
        if (result.isSuccess) {
            activity.viewModel.loginByPasskey(
                result,
                NidLoginEntryPoint("passkey"),
                activity.broadcastSender,
            )
        }
    }
}
