/*
 * Removes the NID cookie, then resets the last login data to an empty id and LoginType.NONE.
 */
package app.login.domain

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.cookie.NidCookieManager
import login.api.LoginApi

class LogoutUser(private val repository: LoginApi) {

    fun logout(){
        NidCookieManager.getInstance().removeNidCookie()
        repository.saveLastLoginData("", LoginType.NONE)
    }
}
