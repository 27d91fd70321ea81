/*
 * Refreshes login cookies by calling the refresh endpoint and handing the response to the
 * repository's shared response processor. The work runs in a fixed order across dispatchers: the
 * start callback on Main, the request on IO, then processing on Main, so onRequestStart always
 * precedes any result.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NidRepository.refreshCookieContinuation(
    call: CommonConnectionCallBack?,
    nidApi: NidApi,
    language: String?,
    deviceId: String?,
    rt: Long,
    rc: Long,
    reserved: String?,
    serviceId: String?,
    androidId: String?,
    responseData: ResponseData,
    result: LoginResult,
    context: Context
) {
    withContext(Dispatchers.Main) {
        call?.onRequestStart()
    }
    // Keeps the network call off the main thread; the result is passed unchanged to responseProcessor.
    val res = withContext(Dispatchers.IO) {
        // rt and rc are Long values sent as their decimal strings (1700 becomes "1700"); the other
        // arguments, nulls included, pass through as given.
        nidApi.refreshCookie(
            language,
            deviceId,
            rt.toString(),
            rc.toString(),
            reserved,
            serviceId,
            androidId
        )
    }
    withContext(Dispatchers.Main) {
        responseProcessor(
            res,
            responseData,
            result,
            context,
            call
        )
    }
}
