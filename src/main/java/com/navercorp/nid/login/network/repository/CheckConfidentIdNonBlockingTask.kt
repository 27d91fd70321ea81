/*
 * Drives the check as a callback sequence: onRequestStart on Main, the request on IO, then
 * onResult on Main. Unlike the blocking variant, nothing catches exceptions here, so a failed
 * request propagates to the calling coroutine and onResult never fires.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.callback.NidCheckConfidentIdCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CheckConfidentIdNonBlockingTask(
    callback: NidCheckConfidentIdCallback?,
    api: NidApi,
    id: String,
    deviceName: String,
    osVersion: String
) {
    withContext(Dispatchers.Main) { callback?.onRequestStart() }
    val result =
        withContext(Dispatchers.IO) {
            api.checkConfidentId(
                id,
                deviceName,
                osVersion
            )
        }
    NidLog.d("NidRepository", "checkConfidentId() | nonBlockingMethod | result : ${result.body()}")
    withContext(Dispatchers.Main) {
        // With Retrofit, a non-successful response has a null body(), so onResult is skipped and
        // only onRequestStart is seen.
        result.body()?.let { callback?.onResult(it) }
    }
}
