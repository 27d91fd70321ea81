/*
 * On a login failure, moves input focus within the login form: to the ID field when it is blank,
 * otherwise to the password field. For the TOKEN and SNS_LOGIN types, a non-empty passedId is
 * written into the ID field and the password field is focused. Nothing happens while an
 * accessibility service is active or when the flag is false.
 */
package com.navercorp.nid.login.normal

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginType

//로그인 실패 핸들러
internal class LoginFailedHandler(
    private val activity: NidLoginActivity,
) : (Boolean) -> Unit {
    override fun invoke(isLoginFailed: Boolean) {
        if (isLoginFailed) {
            NidLog.i(
                "NidLoginActivity",
                "로그인 실패 시 ID 영역으로 포커싱, ID값이 있으면 패스워드 영역으로 포커싱",
            )
            val isAccessibilityServiceActive =
                activity.isAccessibilityServiceActive
            if (!isAccessibilityServiceActive) {
                if (activity.binding.loginForm.getInputId().isBlank()) {
                    // ID 값이 비어 있을 때, ID 영역으로 포커싱
                    activity.binding.loginForm.focusId()
                } else {
                    // ID 값이 있을 때, PW 영역으로 포커싱
                    activity.binding.loginForm.focusPassword()
                }
                val loginType = activity.viewModel.loginType
                val passedId = activity.viewModel.passedId
                NidLog.d(
                    "NidLoginActivity",
                    """
                    isLoginFailed.observe()
                    loginType: $loginType
                    passedId: $passedId
                """.trimIndent(),
                )
                // Example: with loginType TOKEN, passedId "abc" and a blank input, focusId runs
                // first, then setId("abc") and focusPassword, so the password field ends up
                // focused.
                if (LoginType.TOKEN == activity.viewModel.loginType ||
                    LoginType.SNS_LOGIN == activity.viewModel.loginType
                ) {
                    activity.viewModel.passedId?.let {
                        if (it.isNotEmpty()) {
                            activity.binding.loginForm.setId(it)
                            activity.binding.loginForm.focusPassword() // password focus
                        }
                    }
                }
            }
        }
    }
}
