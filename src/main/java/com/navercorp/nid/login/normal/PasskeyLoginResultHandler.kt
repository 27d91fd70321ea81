/*
 * Decides what follows a completed login once passkey eligibility is known. If eligible and the
 * web view already shows a logged-in state, the request is only marked pending; otherwise the
 * completed state is reset and the bridge launches. If not eligible, GET_TOKEN_NOCOOKIE finishes
 * at once, and other types go to an enabled legacy callback handler or finish.
 */
package com.navercorp.nid.login.normal

import com.navercorp.nid.login.LoginGlobalStatus
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.passkey.ui.activity.PasskeyBridgeActivity

//패스키 로그인 결과 처리 핸들러
internal class PasskeyLoginResultHandler(
    private val activity: NidLoginActivity,
) : (Boolean) -> Unit {
    override fun invoke(isPasskeyAvailable: Boolean) {
        if (isPasskeyAvailable) {
            if (activity.viewModel.isWebViewVisibleAndLoggedIn) {
                // WebView 이미 로드됨 + 로그인 상태 → Bridge 안 띄움
                activity.passkeyViewModel.markPendingRequest()
            } else {
                val intent = PasskeyBridgeActivity.createIntent(activity, false)
                // 로그인 완료 상태 초기화 후 패스키 브릿지 실행
                activity.viewModel.resetLoginCompleted()
                activity.passkeyBridgeLauncher.launch(intent)
            }
        } else if (LoginType.GET_TOKEN_NOCOOKIE == activity.viewModel.loginType) {
            activity.finish()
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
