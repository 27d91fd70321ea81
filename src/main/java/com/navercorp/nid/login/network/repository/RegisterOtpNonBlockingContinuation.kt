/*
 * Runs the non-blocking one-time-number flow: the start callback on Main, the request on IO, then
 * response handling back on Main. Nothing here catches exceptions, so a failed request propagates
 * to the caller instead of reaching the callback.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Extension for non-blocking path
internal suspend fun NidRepository.registerOtpNonBlockingContinuation(
    call: CommonConnectionCallBack?,
    nidApi: NidApi,
    localeId: String?,
    lang: String?,
    svcId: String?,
    responseData: ResponseData,
) {
    withContext(Dispatchers.Main) {
        registerOtpRequestStartCallback(call)
    }
    val res = withContext(Dispatchers.IO) {
        registerOtpNonBlockingFetch(
            nidApi = nidApi, localeId, lang, svcId
        )
    }
    withContext(Dispatchers.Main) {
        registerOtpNonBlockingResponseHandler(res, responseData, call)
    }
}
