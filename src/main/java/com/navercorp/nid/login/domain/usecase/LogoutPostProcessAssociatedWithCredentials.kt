/*
 * Clears state after a credential logout: resets the failure flag, saves the result, then removes
 * the cookie.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.api.model.LoginFailType
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import auth.user.NidUserInfo

class LogoutPostProcessAssociatedWithCredentials(private val repository: NidLoginRepository) {

    operator fun invoke(userInfo: NidUserInfo, loginInfo: NidLoginInfo) {
        repository.saveLastLoginFailed(LoginFailType.NONE)
        repository.saveNidLoginResult(userInfo, loginInfo)
        // The last successful login id is overwritten with an empty string.
        repository.saveLastLoginSuccessId("")

        NidCookieManager.getInstance().removeNidCookie()
    }
}
