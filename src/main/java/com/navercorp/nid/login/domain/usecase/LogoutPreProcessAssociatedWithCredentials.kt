/*
 * Runs before a credential logout: it removes the cookie first, then resets the last login data.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.domain.repository.NidLoginRepository

class LogoutPreProcessAssociatedWithCredentials(private val repository: NidLoginRepository) {

    operator fun invoke() {
        NidCookieManager.getInstance().removeNidCookie()
        // The last login data is stored as an empty id with LoginType.NONE.
        repository.saveLastLoginData("", LoginType.NONE)
    }
}
