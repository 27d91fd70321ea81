/*
 * Tells the callback that a request for the given login type and service key has started; with a
 * null callback it does nothing.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

internal fun NidRepository.requestStartCoroutine2(
    callBack: NaverLoginConnectionCallBack?,
    loginType: LoginType,
    serviceKey: String
) = callBack?.onRequestStart(loginType, serviceKey)
