/*
 * Runs the profile request on the IO dispatcher, then copies the cookies, body text and headers
 * into the shared ResponseData and passes it to an optional callback. A throwable from the request
 * or from reading the body goes to the repository's error setter instead, and the callback is not
 * called on that path.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.network.api.LoginNetworkApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun cookieResponseCoroutine(
    data: ResponseData,
    networkCallback: CommonConnectionCallBack?,
    api: LoginNetworkApi,
    clientId: String,
    codeVerifier: String,
    code: String,
    repository: NidRepository.Companion
) {
    try {
        val response = withContext(Dispatchers.IO) {
            profileRequestCoroutine(api, clientId, codeVerifier, code)
        }

        // Uses the error body when the success body is absent; if both are missing, body stays
        // null.
        val body = response.body()?.string() ?: response.errorBody()?.string()
        NidLog.d("NidRepository", "otnNumber() | isBlockingMethod | body : $body")

        data.mCookieList = NidCookieManager.getInstance().getCookieFromHeader(response.headers().toMultimap())
        data.setContent(body, response.headers().toMultimap())

        networkCallback?.onResult(data)
    } catch (throwable: Throwable) {
        repository.setErrorStat(data, throwable)
    }
}
