/*
 * Resets the stored login state: the error type becomes NONE, the given user and login info are
 * saved as the result, the last successful id is emptied and the NID cookie is removed.
 */
package app.login.domain

import com.navercorp.nid.login.api.model.LoginErrorType
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import auth.user.NidUserInfo
import login.api.LoginApi

class ResetLoginState(private val repository: LoginApi) {
    operator fun invoke(userInfo: NidUserInfo, loginInfo: NidLoginInfo) {
        repository.saveLastLoginFailed(LoginErrorType.NONE)
        repository.saveNidLoginResult(userInfo, loginInfo)

        // id 입력값 unset
        repository.saveLastLoginSuccessId("")
        NidCookieManager.getInstance().removeNidCookie()
    }
}
