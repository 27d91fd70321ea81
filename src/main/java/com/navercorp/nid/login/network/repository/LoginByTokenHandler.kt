/*
 * Runs a token login in three steps that must stay in order: announce the start on the main
 * thread, send the request on the IO dispatcher, then hand the response back on the main thread.
 * Exceptions from the request are not caught here and reach the caller.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loginByTokenHandler(callback: NaverLoginConnectionCallBack?, type: LoginType, token: String, api: NidApi, clientId: String, clientSecret: String, refreshToken: String, entryPoint: NidLoginEntryPoint, companion: NidRepository.Companion, result: LoginResult, context: Context) {
        withContext(Dispatchers.Main) { tokenLoginStartNotifier(callback, type, token) }
        val response = withContext(Dispatchers.IO) { loginByTokenRequest(api, clientId, clientSecret, refreshToken, entryPoint) }
        withContext(Dispatchers.Main) { tokenLoginResultHandler(companion, response, result, context, token, type, callback) }
    }
