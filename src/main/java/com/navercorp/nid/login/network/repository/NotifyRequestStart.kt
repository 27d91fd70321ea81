/*
 * Tells an optional callback that a request of the given login type has started, passing an empty
 * message.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

internal suspend fun notifyRequestStart(
    callBack: NaverLoginConnectionCallBack?,
    loginType: LoginType,
) {
    callBack?.onRequestStart(loginType, "")
}
