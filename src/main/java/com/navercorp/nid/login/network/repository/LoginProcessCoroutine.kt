/*
 * Exchanges the client id, code verifier and code for a session on the IO dispatcher, then stores
 * the response text and headers in a new ResponseData on the login result. The result then
 * finishes the login itself. A failure anywhere in that path becomes an error result code on the
 * same LoginResult instead of being thrown.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.LoginNetworkApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loginProcessCoroutine(
    loginResult: LoginResult,
    appContext: Context,
    forceLogin: Boolean,
    loginFlag: String,
    requestType: LoginType,
    api: LoginNetworkApi,
    clientId: String,
    codeVerifier: String,
    code: String
) {
    try {
        val response = withContext(Dispatchers.IO) {
                sessionRequestCoroutine(api, clientId, codeVerifier, code)
        }

        var result: String? = null
        if (response.body() != null) {
            result = response.body()?.string()
        } else {
            result = response.errorBody()?.string()
        }

        val responseData = ResponseData()
        responseData.setContent(result, response.headers().toMultimap())
        loginResult.setResponseData(responseData)

        // The second argument is !forceLogin, so a forced login passes false here.
        loginResult.processAfterLogin(
            appContext,
            !forceLogin,
            NidRepository.isLegacyEnabled(),
            loginFlag,
            requestType
        )
    } catch (throwable: Throwable) {
        NidRepository.setErrorResultCode(loginResult, throwable)
    }
}
