/*
 * Sends requestAccessToken with type, code, state and secureTokenParams on the IO dispatcher. The
 * response is either stored raw as ResponseData (XML) or parsed into a TokenLoginDto whose parts
 * are copied into loginResult. processAfterLogin then finishes with the app context, the legacy
 * flag and the login type. No main-thread step runs before or after, and every step writes into
 * the same loginResult.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.LoginNetworkApi
import com.navercorp.nid.login.network.model.TokenLoginDto
import login.entrypoint.NidLoginEntryPoint
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.TokenLoginCoroutine(
    requestCallback: NidRepository.Companion,
    loginResult: LoginResult,
    appContext: Context,
    loginVia: String,
    requestLoginType: LoginType,
    api: LoginNetworkApi,
    type: String,
    code: String,
    state: String,
    secureTokenParams: NidLoginEntryPoint,
) {
    // The request, the parsing and processAfterLogin all sit inside runCatching, so a throw at any
    // step other than cancellation ends in setErrorResultCode.
    runCatching {
        withContext(Dispatchers.IO) {
            requestAccessToken(
                api,
                type,
                code,
                state,
                secureTokenParams
            )
        }.let {
            // data is assigned only in the XML branch; in the JSON branch it stays null, so the
            // elvis fallbacks there yield null.
            var data: String? = null
            if (requestCallback.responseType == ResponseFormat.XML) {
                if (it.body() != null) {
                    data = it.body()?.string()
                } else {
                    data = it.errorBody()?.string()
                }

                val responseData = ResponseData()
                responseData.setContent(data, it.headers().toMultimap())
                loginResult.setResponseData(responseData)
            } else {
                val tokenLoginDto: TokenLoginDto = if (it.body() != null) {
                    Gson().fromJson(it.body()?.string() ?: data, TokenLoginDto::class.java)
                } else {
                    Gson().fromJson(it.errorBody()?.string() ?: data, TokenLoginDto::class.java)
                }

                loginResult.setLoginResultData(tokenLoginDto.loginInfo)
                loginResult.setLoginResultData(tokenLoginDto.additionalUserInfo)
                // rsaKey is nullable and is set only when present, while loginInfo and
                // additionalUserInfo are passed unconditionally.
                tokenLoginDto.rsaKey?.let { key ->
                    loginResult.setLoginResultData(key)
                }
            }

            // Reached only when storing or parsing the response did not throw; the second argument
            // is a fixed true.
            loginResult.processAfterLogin(
                appContext,
                true,
                NidRepository.isLegacyEnabled(),
                loginVia,
                requestLoginType
            )
        }
    }.onFailure {
        // Cancellation is rethrown so the coroutine still ends as cancelled instead of being
        // reported as a login error code.
        if (it is CancellationException) throw it
        requestCallback.setErrorResultCode(
            loginResult,
            it
        )
    }
}
