/*
 * Drives one connection request through three steps in a fixed order. First it sends the start
 * notice to the callback on the main dispatcher. Next it runs the timestamped request on the IO
 * dispatcher. Last, on the main dispatcher, it processes the response into responseData and
 * loginResult and passes the callback along.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.LoginNetworkApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal suspend fun NidRepository.connectionRequestCoroutine(
    callBack: CommonConnectionCallBack?,
    api: LoginNetworkApi,
    serviceKey: String,
    nhnSignPayload: String,
    responseFormat: Long,
    nhnApiUrlType: Long,
    pathAndQuery: String,
    queryParams: String,
    method: String,
    responseData: ResponseData,
    loginResult: LoginResult,
    applicationContext: Context,
): Unit = coroutineScope {

    withContext(Dispatchers.Main) {

        requestStartNotifier(callBack)
    }

    // The response is only available once the IO block returns, so responseProcessor starts only
    // after the call completes. An exception here skips processing and leaves the enclosing
    // coroutineScope.
    val response = withContext(Dispatchers.IO) {
        timestampedRequest(
            api,
            serviceKey,
            nhnSignPayload,
            responseFormat,
            nhnApiUrlType,
            pathAndQuery,
            queryParams,
            method
        )
    }

    withContext(Dispatchers.Main) {
        responseProcessor(
            response,
            responseData,
            loginResult,
            applicationContext,
            callBack
        )
    }
}
