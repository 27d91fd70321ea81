/*
 * Sends the request-start notification only when a callback is present.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack

internal fun registerOtpRequestStartCallback(call: CommonConnectionCallBack?) {
    call?.onRequestStart()
}
