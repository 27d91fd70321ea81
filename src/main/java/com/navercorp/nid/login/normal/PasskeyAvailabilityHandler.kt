/*
 * The legacy fallback applies only when LoginGlobalStatus holds a handler whose isEnabled is true;
 * a null or disabled handler finishes the activity instead. On the available path, the
 * login-completed state is reset before the bridge launch.
 */
package com.navercorp.nid.login.normal

import com.navercorp.nid.login.LoginGlobalStatus
import com.navercorp.nid.login.passkey.ui.activity.PasskeyBridgeActivity

//패스키 브릿지 가용성 핸들러
//가용성 true -> PasskeyBridge 실행(자동로그인 비활성), false -> legacy fallback
internal class PasskeyAvailabilityHandler(
    private val activity: NidLoginActivity,
) : (Boolean) -> Unit {
    override fun invoke(isAvailable: Boolean) {
        if (isAvailable) {
            val intent = PasskeyBridgeActivity.createIntent(activity, false)
            activity.viewModel.resetLoginCompleted()
            activity.passkeyBridgeLauncher.launch(intent)
        } else {
            val handler = LoginGlobalStatus.legacyCallbackHandler
            if (handler != null && handler.isEnabled) {
                handler.onLoginSuccess(activity)
            } else {
                activity.finish()
            }
        }
    }
}
