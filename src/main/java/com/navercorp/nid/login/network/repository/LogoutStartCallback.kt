/*
 * Tells the callback a request is starting, or returns null when no callback is given.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

suspend fun logoutStartCallback(callback: NaverLoginConnectionCallBack?, tag: String?): Unit? =
        callback?.onRequestStart(null, tag)
