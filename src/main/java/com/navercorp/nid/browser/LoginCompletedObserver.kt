/*
 * Reacts to changes in the browser activity's login-completed flag. A false value does nothing;
 * true always finishes the activity, with a result chosen by the view model's login outcome.
 */
package com.navercorp.nid.browser

import android.app.Activity
import android.content.Intent
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginManager

/**
 * isLoginCompleted 값을 관찰하여 결과를 적용하는 옵저버
 */
internal class LoginCompletedObserver(private val activity: NidWebBrowserActivity) :
    (Boolean) -> Unit {

    /**
     * 로그인이 완료되면 결과를 설정하고 Activity 를 종료한다.
     */
    private fun onLoginStateChanged(isLoginCompleted: Boolean) {
        NidLog.d(
            "NidWebBrowserActivity", """
                isLoginCompleted.observe : $isLoginCompleted
            """.trimIndent()
        )

        if (isLoginCompleted) {
            // On success the login finish broadcast goes out first, then RESULT_OK carries both
            // success flags and the effective id under selected_id.
            if (activity.viewModel.isLoginSucceeded()) {
                activity.webBridge.sendLoginFinishBroadcast()
                val intent = Intent()
                // 로그인 성공했는지 구분하기 위한 조건
                intent.putExtra("IS_LOGIN_SUCCESS", true)
                // 가입을 정상적으로 완료했는지 구분하기 위한 조건
                intent.putExtra("IS_JOIN_SUCCESS", true)
                intent.putExtra("selected_id", NidLoginManager.getEffectiveId())
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            } else {
                // A completed but failed login returns RESULT_CANCELED with no extras.
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
        }
    }

    override fun invoke(p1: Boolean) {
        onLoginStateChanged(p1)
    }

}
