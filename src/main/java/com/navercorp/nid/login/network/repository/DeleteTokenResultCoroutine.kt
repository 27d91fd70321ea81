/*
 * Finishes a token deletion by running logout processing on the result, then giving that same
 * result and the request tag to the callback, if one is set.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult

internal suspend fun DeleteTokenResultCoroutine(
    loginResult: LoginResult,
    context: Context,
    requestTag: String?,
    callback: NaverLoginConnectionCallBack?
) {
    loginResult.processAfterLogout(context, false, false, requestTag, null)
    callback?.onResult(null, requestTag, loginResult)
}
