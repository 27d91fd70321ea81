/*
 * Finishes a logout by processing the result first, with the second argument fixed to true, and
 * only then giving the optional callback the flag and result.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult

internal suspend fun logoutFinishCoroutine(
    loginResult: LoginResult,
    appContext: Context,
    forceLogout: Boolean,
    logoutFlag: String,
    networkCallback: NaverLoginConnectionCallBack?
) {
    loginResult.processAfterLogout(appContext, true, forceLogout, logoutFlag, null)

    networkCallback?.onResult(null, logoutFlag, loginResult)
}
