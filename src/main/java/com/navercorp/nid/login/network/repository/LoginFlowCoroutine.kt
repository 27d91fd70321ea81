/*
 * Runs one device login in three steps that switch dispatchers. It announces the start on the main
 * thread, sends the request on IO, and then handles the response back on the main thread.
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

internal suspend fun NidRepository.Companion.LoginFlowCoroutine(
    callback: NaverLoginConnectionCallBack,
    loginAction: LoginType,
    deviceId: String,
    api: LoginNetworkApi,
    clientId: String,
    encryptedCredentials: String,
    ncaptchaKey: String,
    loginHandler: NidLoginEntryPoint,
    loginResult: LoginResult,
    context: Context
) {
    // The callback is notified on Main before any network work begins.
    withContext(Dispatchers.Main) {
        NotifyConnectionRequestStart(callback, loginAction, deviceId)
    }
    // The network call is moved to IO, and this coroutine suspends until the response arrives.
    val apiResponse = withContext(Dispatchers.IO) {
        DeviceRequestCoroutine(api, clientId, encryptedCredentials, ncaptchaKey, loginHandler)
    }
    withContext(Dispatchers.Main) {
        responseHandlingCoroutine(apiResponse, loginResult, context, deviceId, loginAction, callback)
    }
}
