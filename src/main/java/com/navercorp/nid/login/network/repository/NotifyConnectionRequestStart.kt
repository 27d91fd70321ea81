/*
 * Forwards the start of a login request to an optional connection callback, and does nothing when
 * the callback is null.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

suspend fun NotifyConnectionRequestStart(
    callback: NaverLoginConnectionCallBack?,
    loginType: LoginType,
    serviceName: String
) {
    callback?.onRequestStart(loginType, serviceName)
}
