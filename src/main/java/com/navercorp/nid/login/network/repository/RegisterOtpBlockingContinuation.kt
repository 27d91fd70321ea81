/*
 * Fetches a one-time number on the blocking path, fills responseData with its body and cookies,
 * and passes it to the callback. No start callback is sent, and onResult runs on the caller's
 * dispatcher. Any exception from the fetch or parsing goes to setErrorStat instead of being
 * thrown.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.network.api.NidApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Extension for blocking path
internal suspend fun NidRepository.Companion.registerOtpBlockingContinuation(
    responseData: ResponseData,
    call: CommonConnectionCallBack?,
    nidApi: NidApi,
    localeId: String?,
    lang: String?,
    svcId: String?
) {
    runCatching {
        val res = withContext(Dispatchers.IO) {
            registerOtpBlockingFetch(
                nidApi = nidApi, localeId, lang, svcId
            )
        }
        // An unsuccessful response has a null body(), so the error body's text is used; either
        // body can be read only once.
        val body = res.body()?.string() ?: res.errorBody()?.string()
        NidLog.d(
            "NidRepository", "registerOTP() | isBlockingMethod | body : $body"
        )
        responseData.mCookieList = NidCookieManager.getInstance().getCookieFromHeader(res.headers().toMultimap())
        responseData.setContent(body, res.headers().toMultimap())
        call?.onResult(responseData)
    }.exceptionOrNull()?.let { throwable ->
        setErrorStat(responseData, throwable)
    }
}
