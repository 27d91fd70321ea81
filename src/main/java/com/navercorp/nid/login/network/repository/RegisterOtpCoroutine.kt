/*
 * Registers an OTP with the server and returns the reply to the callback inside the given
 * ResponseData. The request runs on IO, and the body is logged. Cookies from the response headers
 * and the content are stored in data before onResult is called. On any exception, setErrorStat
 * records it on data, and the callback is not called.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.network.api.LoginNetworkApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NidRepository.Companion.RegisterOtpCoroutine(
    data: ResponseData,
    callback: CommonConnectionCallBack?,
    api: LoginNetworkApi,
    clientId: String,
    deviceId: String,
    ncaptchaKey: String
) {
    runCatching {
        val response = withContext(Dispatchers.IO) {
            api.registerOTP(clientId, deviceId, ncaptchaKey)
        }
        // A failed reply carries its text in errorBody, which is read only when body is null.
        val body =
            if (response.body() != null) response.body()!!.string() else response.errorBody()?.string()

        NidLog.d("NidRepository", "registerOTP() | isBlockingMethod | body : $body")

        data.mCookieList = NidCookieManager.getInstance().getCookieFromHeader(response.headers().toMultimap())
        data.setContent(body, response.headers().toMultimap())
        callback?.onResult(data)
    }.onFailure { exception ->
        NidRepository.setErrorStat(data, exception)
    }
}
