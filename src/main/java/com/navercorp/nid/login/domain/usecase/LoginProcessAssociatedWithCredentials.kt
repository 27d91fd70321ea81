/*
 * Records the outcome of a login in the repository. This covers the saved login result, the last
 * failure type, the last login data, the last successful ID, the single sign-on setting and the
 * refresh time. When isSaveEnabled is false it returns at once and nothing is written, not even
 * the refresh time.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginFailType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import auth.user.NidUserInfo

internal class LoginProcessAssociatedWithCredentials(
    private val repository: NidLoginRepository,
) {

    operator fun invoke(
        isSaveEnabled: Boolean = true,
        loginType: LoginType,
        userInfo: NidUserInfo,
        loginInfo: NidLoginInfo,
    ) {
        if (!isSaveEnabled) return

        // The result is saved when the login did not fail, or when it failed and no NID cookie
        // exists. So a failure while a cookie is present leaves the earlier stored result and
        // failure type untouched.
        if (!loginInfo.isLoginFail || !NidCookieManager.getInstance().isExistNidCookie()) {
            repository.saveNidLoginResult(userInfo, loginInfo)
            // The checks run in order: failure first, then success, then internal error. If none
            // of these flags is set, no last-failed value is written, but the last login data
            // still is.
            if (loginInfo.isLoginFail) {
                repository.saveLastLoginFailed(LoginFailType.AUTHFAIL)
            } else if (loginInfo.isLoginSuccess) {
                repository.saveLastLoginFailed(LoginFailType.NONE)
            } else if (loginInfo.isInternalErrorOccurred) {
                // Among internal errors, a CANCEL result code is stored as CANCEL and any other
                // code is stored as INTERNAL.
                if (LoginResult.LoginResultType.CANCEL == loginInfo.resultCode) {
                    repository.saveLastLoginFailed(LoginFailType.CANCEL)
                } else {
                    repository.saveLastLoginFailed(LoginFailType.INTERNAL)
                }
            }

            repository.saveLastLoginData(userInfo.naverFullId, loginType)
        }

        // On success, the last successful ID is saved and single sign-on is disabled, even when
        // the save branch above was skipped.
        if (loginInfo.isLoginSuccess) {
            repository.saveLastLoginSuccessId(userInfo.effectiveId)
            repository.disableSingleSignOn()
        }
        // The refresh time is recorded on every call that gets past the isSaveEnabled check,
        // whatever the result.
        repository.saveLastRequestRefreshTime()
    }
}
