/*
 * Notifies the callback that logout started, then sends the logout request with all stored NID
 * cookies and the access token on the IO dispatcher.
 */
package com.navercorp.nid.login

import android.content.Context
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LogoutCoroutine(
    callback: LogoutEventCallback?,
    context: Context,
    accessToken: String?,
) {
    callback?.onLogoutStart()
    withContext(Dispatchers.IO) {
        NaverLoginConnection.requestLogout(
            context,
            NidCookieManager.getInstance().getAllNidCookie(),
            accessToken,
            true,
            true,
            null,
            null,
        )
    }
    // This runs only when a callback is given; requestLogout's return value is not read, so the
    // reported result is always true.
    callback?.run {
        NidAppContext.toast(R.string.logoutSuccess)
        onLogoutResult(true)
    }
}
