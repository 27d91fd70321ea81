/*
 * Sends a logout request with all NID cookies for the given ID, then removes each account the
 * account manager lists.
 */
package com.navercorp.nid.login

import android.app.Activity
import android.content.Context
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.cookie.NidCookieManager

suspend fun clearAllAccountsOnLogout(context: Context, loginId: String?) {
    NaverLoginConnection.requestLogout(
        context,
        NidCookieManager.getInstance().allNidCookie,
        loginId,
        true,
        false,
        null,
        null
    )

    // A null list returns right after the request, and no account is removed.
    val accounts = NidAccountManager.getAccountList() ?: return
    for (registeredId in accounts) {
        NidAccountManager.removeAccount(context as Activity, registeredId, true)
    }
}
