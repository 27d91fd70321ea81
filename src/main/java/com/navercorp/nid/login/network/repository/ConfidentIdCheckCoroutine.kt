/*
 * Runs one confident-ID check as a coroutine. It tells the callback that the connection has
 * started, on the main dispatcher. It then performs the request on the IO dispatcher and logs the
 * body. Finally it hands the response to the result notifier, back on the main dispatcher.
 */
package com.navercorp.nid.login.network.repository

import nid.callback.NidCheckConfidentIdCallback
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.network.api.LoginNetworkApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

suspend fun NidRepository.confidentIdCheckCoroutine(
    callBack: NidCheckConfidentIdCallback?,
    api: LoginNetworkApi,
    serviceKey: String,
    responseFormat: String,
    nhnApiUrlType: String
) = coroutineScope {

    withContext(Dispatchers.Main) {
        connectionCompleteNotifier(callBack)
    }

    // Only the network call runs on IO, while both callback steps are wrapped in Main.
    val response = withContext(Dispatchers.IO) {
        suspendRequest(api, serviceKey, responseFormat, nhnApiUrlType)
    }

    NidLog.d("NidRepository", "checkConfidentId() | nonBlockingMethod | result : ${response.body()}")

    withContext(Dispatchers.Main) {
        checkConfidentIdNotifier(response, callBack)
    }
}
