/*
 * Runs one login round trip in three ordered steps: tell the callback the request has started, ask
 * the API for an OAuth token, then hand the response to processLoginResult, which fills
 * loginResult and reports back. The same callback and loginType go to both the first and last
 * steps. The response is the only value passed from the network step to the result step.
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

// Callbacks run on the main thread, the network request on the IO dispatcher
suspend fun NidRepository.Companion.loginFlow(
    callBack: NaverLoginConnectionCallBack?,
    loginType: LoginType,
    api: LoginNetworkApi,
    userId: String,
    password: String,
    deviceId: String,
    tokenStore: NidLoginEntryPoint,
    loginResult: LoginResult,
    context: Context,
) {
    withContext(Dispatchers.Main) {
        notifyRequestStart(callBack = callBack, loginType = loginType)
    }

    // This call suspends until the request returns, so result processing never begins without a
    // response.
    val response = withContext(Dispatchers.IO) {
        requestOAuthToken(
            api = api,
            userId = userId,
            password = password,
            deviceId = deviceId,
            tokenStore = tokenStore,
        )
    }

    withContext(Dispatchers.Main) {
        processLoginResult(
            response = response,
            loginResult = loginResult,
            context = context,
            loginType = loginType,
            callBack = callBack,
        )
    }
}
