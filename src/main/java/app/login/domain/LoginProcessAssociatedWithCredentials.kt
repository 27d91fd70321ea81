/*
 * Records the outcome of a credential-based login in the repository. Unless the caller opts out,
 * it saves the login result, an error type and the last login id and type. It skips these writes
 * when the login failed while an NID cookie already exists. On success it also stores the
 * successful id and disables single sign-on, and it stamps the refresh time last.
 */
package app.login.domain

import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginErrorType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import auth.user.NidUserInfo
import login.api.LoginApi

class LoginProcessAssociatedWithCredentials(private val repository: LoginApi) {
    companion object {
        private const val TAG = "LoginProcessAssociatedWithCredentials"
    }

    operator fun invoke(
        replaceAlreadyLoggedInId: Boolean = true,
        loginType: LoginType,
        userInfo: NidUserInfo,
        loginInfo: NidLoginInfo,
    ) {
        NidLog.d(TAG, "invoke()")

        // When false, nothing is saved and saveLastRequestRefreshTime is not reached either.
        if (!replaceAlreadyLoggedInId) return

        // 인증 실패이면서 NID 쿠키가 이미 있으면 상태를 갱신하지 않는다.
        if (!loginInfo.isLoginFail || !NidCookieManager.getInstance().isExistNidCookie) {

            // loginState 결정
            repository.saveNidLoginResult(userInfo, loginInfo)

            // The empty effectiveId is only logged here; the login result has already been saved
            // above, and execution continues.
            if (loginInfo.isLoginSuccess && userInfo.effectiveId.isEmpty()) {
                NidNelo.log(
                    "LoginProcessAssociatedWithCredentials::" +
                            "invoke() | effectiveId is empty when login success | loginType : ${loginType.name}, resultCode : ${loginInfo.resultCode.name}"
                )
            }

            // Because the checks run in this order, a result flagged as both fail and success maps
            // to AUTHFAIL. A result that is none of fail, success or internal error leaves the
            // saved error type unchanged.
            if (loginInfo.isLoginFail) {
                repository.saveLastLoginFailed(LoginErrorType.AUTHFAIL)
            } else if (loginInfo.isLoginSuccess) {
                repository.saveLastLoginFailed(LoginErrorType.NONE)
            } else if (loginInfo.isInternalErrorOccurred) {
                // An internal error maps to CANCEL only when the result code is CANCEL; every
                // other code becomes INTERNAL.
                if (LoginResult.LoginResultType.CANCEL == loginInfo.resultCode) {
                    repository.saveLastLoginFailed(LoginErrorType.CANCEL)
                } else {
                    repository.saveLastLoginFailed(LoginErrorType.INTERNAL)
                }
            }
            // Saved for every outcome that reaches this block, failures included, using
            // naverFullId rather than effectiveId.
            repository.saveLastLoginData(userInfo.naverFullId, loginType)
        }
        // Runs even when the state update above was skipped. saveLastRequestRefreshTime runs on
        // every path past the early return.
        if (loginInfo.isLoginSuccess) {
            repository.saveLastLoginSuccessId(userInfo.effectiveId)
            repository.disableSingleSignOn()
        }
        repository.saveLastRequestRefreshTime()
    }
}
