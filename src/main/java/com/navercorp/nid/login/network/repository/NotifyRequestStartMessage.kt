/*
 * Reports a request start with a message but no login type, so callers can announce a start
 * outside a typed login.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

internal suspend fun notifyRequestStartMessage(
    callBack: NaverLoginConnectionCallBack?,
    message: String,
) {
    callBack?.onRequestStart(null, message)
}
