/*
 * Reacts to the login-completed state. Progress is always hidden, and a false value does nothing
 * more. On completion it sets an OK result intent, shows toasts and then checks passkey
 * eligibility, passing PasskeyLoginResultHandler to decide what happens next.
 */
package com.navercorp.nid.login.normal

import android.app.Activity
import android.content.Intent
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginProcess
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginType

//로그인 완료 핸들러
internal class LoginCompletedHandler(
    private val activity: NidLoginActivity,
) : (Boolean) -> Unit {
    override fun invoke(isCompleted: Boolean) {
        NidLog.d(
            "NidLoginActivity",
            """
                isLoginCompleted.observe() isCompleted : $isCompleted
            """.trimIndent(),
        )
        activity.hideProgress()
        if (isCompleted) {
            if (LoginType.GET_TOKEN_NOCOOKIE == activity.viewModel.loginType) {
                NidAppContext.toast(R.string.get_token_login_success)
            }
            val intent =
                Intent().apply {
                    putExtra("isLoginSuccess", true)
                    // serverToken takes precedence over passedId for fullId. If both are null or
                    // empty, fullId is left out of the intent.
                    if (!activity.viewModel.serverToken.isNullOrEmpty()) {
                        putExtra("fullId", activity.viewModel.serverToken)
                    } else if (!activity.viewModel.passedId.isNullOrEmpty()) {
                        putExtra("fullId", activity.viewModel.passedId)
                    }
                    putExtra("landing_url", activity.viewModel.landingUrl)
                }
            activity.setResult(Activity.RESULT_OK, intent)

            NidAppContext.toast(NidLoginProcess.getLoginSuccessMessage(activity))

            // The activity is not finished here; finishing it or launching the bridge is left to
            // the eligibility callback.
            activity.passkeyViewModel.checkPasskeyEligibility(
                entryPoint = activity.viewModel.entryPoint,
                callback = PasskeyLoginResultHandler(activity),
            )
        }
    }
}
