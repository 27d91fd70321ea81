/*
 * Runs one token-login connection request as three steps in a fixed order: the start is reported
 * to the callback on the main thread, the token-login network call runs on the IO dispatcher, and
 * the response is parsed into the caller's LoginResult on the main thread. The function returns
 * only after parsing ends, and an exception thrown in any step reaches the caller.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.network.api.LoginNetworkApi
import login.entrypoint.NidLoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//로그인 연결 요청 흐름 (Main → IO → Main)
suspend fun loginConnectionFlow2(
    callback: NaverLoginConnectionCallBack,
    loginType: LoginType,
    loginId: String,
    networkApi: LoginNetworkApi,
    requestId: String,
    sessionKey: String,
    extraParam: String,
    tokenCallback: NidLoginEntryPoint,
    responseHandler: NidRepository.Companion,
    loginResult: LoginResult,
    appContext: Context
) {
    withContext(Dispatchers.Main) {
        NotifyConnectionRequestStart(callback, loginType, loginId)
    }

    // The response is the only value carried from the IO step into the parsing step.
    val response = withContext(Dispatchers.IO) {
        RequestTokenLogin(networkApi, requestId, sessionKey, extraParam, tokenCallback)
    }

    withContext(Dispatchers.Main) {
        ParseTokenLoginResponse(responseHandler, response, loginResult, appContext, loginId, loginType, callback)
    }
}
