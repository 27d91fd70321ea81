/*
 * Launches the passkey bridge with the auto-login flag given at construction, after resetting the
 * login-completed state. When passkey is unavailable it does nothing, so the flow continues
 * elsewhere.
 */
package com.navercorp.nid.login.normal

import com.navercorp.nid.login.passkey.ui.activity.PasskeyBridgeActivity

//PasskeyBridge 런처 핸들러
internal class PasskeyBridgeLauncher(
    private val activity: NidLoginActivity,
    private val isAutoLogin: Boolean,
) : (Boolean) -> Unit {
    override fun invoke(isPasskeyAvailable: Boolean) {
        if (isPasskeyAvailable) {
            val intent = PasskeyBridgeActivity.createIntent(activity, isAutoLogin)
            // 로그인 완료 상태 초기화 후 패스키 브릿지 실행
            activity.viewModel.resetLoginCompleted()
            activity.passkeyBridgeLauncher.launch(intent)
        }
    }
}
