/*
 * Runs one login request and reports it through an optional callback, switching dispatchers at
 * each stage: onRequestStart on Main, the request and the tokenInfo payload on IO, then response
 * handling on Main. There the body and headers fill a fresh ResponseData, which loginResult stores
 * and post-processes before onResult receives that same loginResult.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.LoginNetworkApi
import login.entrypoint.NidLoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NidRepository.naverLoginFlow(
    callback: NaverLoginConnectionCallBack?,
    loginType: LoginType,
    loginExtra: String?,
    loginNetworkApi: LoginNetworkApi,
    clientId: String,
    nonce: String,
    target: String,
    tokenInfo: NidLoginEntryPoint,
    loginResult: LoginResult,
    context: Context,
    preserveLogin: Boolean
) {
    withContext(Dispatchers.Main) {
        callback?.onRequestStart(loginType, loginExtra)
    }
    // toPayload runs on the IO dispatcher together with the request.
    val response = withContext(Dispatchers.IO) {
        loginNetworkApi.requestLogin(clientId, nonce, target, tokenInfo.toPayload())
    }
    // Falls back to the error body when the body is absent, so failed responses still supply
    // content; body is null only when both are missing.
    withContext(Dispatchers.Main) {
        // API 결과 처리
        val body = response.body()?.string() ?: response.errorBody()?.string()
        val headers = response.headers()
        val headerMap = headers.toMultimap()

        val responseData = ResponseData()
        responseData.setContent(body, headerMap)

        loginResult.setResponseData(responseData)
        // The second argument is the inverse of preserveLogin, so preserving the login passes
        // false.
        loginResult.processAfterLogin(
            context,
            !preserveLogin,
            NidRepository.isLegacyEnabled(),
            loginExtra,
            loginType
        )

        callback?.onResult(loginType, loginExtra, loginResult)
    }
}
