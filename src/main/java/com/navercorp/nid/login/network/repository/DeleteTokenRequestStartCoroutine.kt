/*
 * Tells the callback that a token deletion request has started, passing only the request tag; a
 * null callback is skipped.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

internal suspend fun DeleteTokenRequestStartCoroutine(
    callback: NaverLoginConnectionCallBack?,
    requestTag: String?
) {
    callback?.onRequestStart(null, requestTag)
}
