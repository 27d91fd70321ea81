/*
 * Sends a logout request with all NID cookies for fullId, then removes that one account. The
 * context must be an Activity because of the cast.
 */
package com.navercorp.nid.login

import android.app.Activity
import android.content.Context
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.cookie.NidCookieManager

suspend fun logoutSingleAccountStep(context: Context, fullId: String?) {
    NaverLoginConnection.requestLogout(
        context,
        NidCookieManager.getInstance().allNidCookie,
        fullId,
        true,
        false,
        null,
        null
    )
    NidAccountManager.removeAccount(context as Activity, fullId, true)
}
