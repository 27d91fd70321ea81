/*
 * Sends a login request with a signed payload and fills a LoginResult from the reply. The call
 * runs on the IO dispatcher. The reply is then kept as raw XML text with its headers, or parsed as
 * JSON by Gson into a GetTokenLoginDto whose parts are copied into the result. The choice depends
 * on the shared NidRepository.responseType, not on the responseFormat argument.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.LoginNetworkApi
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import com.navercorp.nid.login.data.remote.dto.OAuth
import com.navercorp.nid.login.data.remote.dto.RSAKey
import login.entrypoint.NidLoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun NidRepository.loginResponseCoroutine(
    loginResult: LoginResult,
    applicationContext: Context,
    clientId: String,
    loginType: LoginType,
    api: LoginNetworkApi,
    serviceKey: String,
    responseFormat: String,
    nhnApiUrlType: String,
    nhnSignPayload: NidLoginEntryPoint
): Unit = coroutineScope {
    // Any exception from the request, the cast, reading, parsing or processAfterLogin is caught
    // and turned into an error code on loginResult instead of being thrown.
    runCatching {
        val response = withContext(Dispatchers.IO) {
            signedRequestCoroutine(
            api,
            serviceKey,
            responseFormat,
            nhnApiUrlType,
            nhnSignPayload)
        } as Response<*>

        if (NidRepository.responseType == ResponseFormat.XML) {
            // Retrofit leaves body() null for unsuccessful replies, so in that case the text comes
            // from the error body.
            val xmlVersion: String? = if (response.body() != null) {
                (response.body() as ResponseBody?)?.string()
            } else {
                response.errorBody()?.string()
            }
            val data = ResponseData().apply {
                setContent(xmlVersion, response.headers().toMultimap())
            }
            loginResult.setResponseData(data)
        }
        else {
            val dto = if (response.body() != null) {
                Gson().fromJson((response.body() as ResponseBody?)?.string(), GetTokenLoginDto::class.java)
            } else {
                Gson().fromJson(response.errorBody()?.string(), GetTokenLoginDto::class.java)
            }
            loginResult.setLoginResultData(dto.loginInfo)
            loginResult.setLoginResultData(dto.additionalUserInfo)
            val oauth: OAuth? = dto.oauth
            // oauth and rsaKey are optional in the reply and are copied only when present.
            if (oauth != null) {
                loginResult.setLoginResultData(oauth)
            }
            val rsaKey: RSAKey? = dto.rsaKey
            if (rsaKey != null) {
                loginResult.setLoginResultData(rsaKey)
            }
        }

        loginResult.processAfterLogin(applicationContext, true, NidRepository.isLegacyEnabled(), clientId, loginType)
    }.onFailure {
        NidRepository.setErrorResultCode(loginResult, it)
    }
}
