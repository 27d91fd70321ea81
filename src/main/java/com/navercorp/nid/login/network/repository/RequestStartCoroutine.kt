/*
 * Tells an optional callback that a request has begun, passing no connection and the tag.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

internal suspend fun requestStartCoroutine(networkCallback: NaverLoginConnectionCallBack?, tag: String) {
    networkCallback?.onRequestStart(null, tag)
}
