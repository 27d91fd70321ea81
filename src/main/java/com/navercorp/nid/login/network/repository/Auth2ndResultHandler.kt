/*
 * Sends the second-authentication request on the IO dispatcher, then stores the response in
 * loginResult and processes it on the caller's dispatcher. No connection callbacks are fired, and
 * any Throwable is handed to NidRepository.errorHandling instead of propagating.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun auth2ndResultHandler(
    loginResult: LoginResult,
    context: Context,
    isReconnect: Boolean,
    loginId: String,
    loginType: LoginType,
    nidApi: NidApi,
    id: String,
    nid_inf: String,
    oauthsig: String
) {
    try {
        val response = withContext(Dispatchers.IO) {
            nidApi.auth2nd(
                id = id,
                nid_inf = nid_inf,
                oauthsig = oauthsig
            )
        }

        // The error body is used when the success body is absent, so failed responses are still
        // recorded.
        val body = response.body() ?: response.errorBody()
        val bodyString = body?.string()
        val responseData = ResponseData().apply {
            setContent(bodyString, response.headers().toMultimap())
        }
        loginResult.responseData = responseData

        loginResult.processAfterLogin(
            context,
            !isReconnect,
            NidRepository.isLoginSendBroadcast,
            loginId,
            loginType
        )
    } catch (t: Throwable) {
        // Also catches failures from processAfterLogin, not only from the request.
        NidRepository.errorHandling(loginResult, t)
    }
}
