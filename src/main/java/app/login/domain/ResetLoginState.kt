package app.login.domain

import com.navercorp.nid.login.api.model.a_2
import com.navercorp.nid.login.cookie.NidCookieManager
import auth.user.LoginInfo2
import auth.user.NidUserInfo
import login.api.LoginApi

class ResetLoginState(private val repository: LoginApi) {
    operator fun invoke(userInfo: NidUserInfo, loginInfo: LoginInfo2) {
        // Saves a NONE result, updates state, then clears the stored id and the NID cookie.
        repository.saveLoginResult(a_2.NONE)
        repository.updateState(userInfo, loginInfo)

        // id 입력값 unset
        repository.saveUserId("")
        NidCookieManager.getInstance().removeNidCookie()
    }
}
