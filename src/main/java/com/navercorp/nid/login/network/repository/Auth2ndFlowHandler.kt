/*
 * Sends a login request and reports it through an optional connection callback. Callback
 * notifications, parsing and result processing run on the main dispatcher; only the request runs
 * on IO. Nothing here catches errors, so a failed request propagates to the caller and onResult is
 * never reached.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun auth2ndFlowHandler(
    loginConnectionCallback: NaverLoginConnectionCallBack?,
    loginType: LoginType,
    loginId: String,
    nidApi: NidApi,
    id: String,
    nid_inf: String,
    oauthsig: String,
    useLoginCase: NidLoginEntryPoint,
    loginResult: LoginResult,
    context: Context,
    isReconnect: Boolean
) {
    // A null callback skips both this notification and the final onResult.
    withContext(Dispatchers.Main) {
        loginConnectionCallback?.onRequestStart(loginType, loginId)
    }

    val response = withContext(Dispatchers.IO) {
        nidApi.login(
            id = id,
            nid_inf = nid_inf,
            oauthsig = oauthsig,
            referrer = useLoginCase.value()
        )
    }

    withContext(Dispatchers.Main) {
        // A failed response carries its payload in errorBody; if neither body exists, setContent
        // receives a null string.
        val body = response.body() ?: response.errorBody()
        val bodyString = body?.string()
        val responseData = ResponseData().apply {
            setContent(bodyString, response.headers().toMultimap())
        }

        loginResult.responseData = responseData

        // Must come after the responseData assignment above; the second argument is the negation
        // of isReconnect.
        loginResult.processAfterLogin(
            context,
            !isReconnect,
            NidRepository.isLoginSendBroadcast,
            loginId,
            loginType
        )

        loginConnectionCallback?.onResult(loginType, loginId, loginResult)
    }
}
