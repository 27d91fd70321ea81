/*
 * Calls onRequestStart, doing nothing when the callback is null.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack

internal fun requestStartNotifier(nidApiCallback: CommonConnectionCallBack?) {
    nidApiCallback?.onRequestStart()
}
