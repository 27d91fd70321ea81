/*
 * Calls onRequestStart when a callback is given; a null callback does nothing.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack

internal suspend fun NidRepository.Companion.NotifyRequestStartCoroutine(callback: CommonConnectionCallBack?) {
    callback?.onRequestStart()
}
