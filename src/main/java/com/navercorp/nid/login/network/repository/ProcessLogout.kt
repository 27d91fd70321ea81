/*
 * Finishes a logout on the given LoginResult using the caller's tag, then sends that same result
 * to the optional callback with no login type.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult

internal suspend fun processLogout(
    loginResult: LoginResult,
    context: Context,
    tag: String,
    callBack: NaverLoginConnectionCallBack?,
) {
    loginResult.processAfterLogout(context, false, false, tag, null)
    callBack?.onResult(null, tag, loginResult)
}
