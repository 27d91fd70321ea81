/*
 * Requests an OTN number and reports it through an optional callback: onRequestStart on Main, the
 * request on IO, then handling on Main. The caller's responseData is filled in place with cookies,
 * body and headers, and that same object is passed to onResult.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.network.api.LoginNetworkApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NidRepository.requestFlow(
    callback: CommonConnectionCallBack?,
    loginNetworkApi: LoginNetworkApi,
    clientId: String,
    nonce: String,
    target: String,
    responseData: ResponseData
) {
    withContext(Dispatchers.Main) {
        callback?.onRequestStart()
    }
    val response = withContext(Dispatchers.IO) {
        loginNetworkApi.requestOtnNumber(clientId, nonce, target)
    }
    withContext(Dispatchers.Main) {
        // API 결과 처리
        val body = response.body()?.string() ?: response.errorBody()?.string()
        val TAG = "NidRepository"
        NidLog.d(TAG,"otnNumber() | nonBlockingMethod | body : $body")
        //쿠키 처리
        val cookieList = NidCookieManager.getInstance().getCookieFromHeader(response.headers().toMultimap())
        // Cookies are taken from the raw header multimap before setContent runs and are stored
        // directly on responseData.
        responseData.mCookieList = cookieList

        responseData.setContent(body, response.headers().toMultimap())

        callback?.onResult(responseData)
    }
}
