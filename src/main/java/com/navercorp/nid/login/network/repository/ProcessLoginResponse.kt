/*
 * Sends an encrypted login request and records the outcome in the given LoginResult; it neither
 * returns the result nor calls a callback. The network call runs on the IO dispatcher. The
 * response is then stored as raw XML with headers, or parsed from JSON into GetTokenLoginDto,
 * depending on the response format. Post-login processing follows, and for auto login its flags
 * are false.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import login.entrypoint.NidLoginEntryPoint
import com.navercorp.nid.login.network.api.LoginNetworkApi
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProcessLoginResponse(
    callbackHandler: NidRepository.Companion,
    loginResult: LoginResult,
    isAutoLogin: Boolean,
    context: Context,
    serviceName: String,
    loginType: LoginType,
    api: LoginNetworkApi,
    encId: String,
    encPw: String,
    encKey: String,
    tokenSupplier: NidLoginEntryPoint
) {
    // This is only assigned on the XML path; on the JSON path it stays null.
    var rawResponseBody: String? = null

    // Any failure inside this block, whether network, JSON parsing or post-login processing, is
    // caught below and turned into an error code on loginResult.
    try {
        val loginResponse =
            withContext(Dispatchers.IO) { RequestEncryptedLogin(api, encId, encPw, encKey, tokenSupplier) }

        if (callbackHandler.responseType == ResponseFormat.XML) {
            rawResponseBody = if (loginResponse.body() != null) {
                loginResponse.body()?.string()
            } else {
                loginResponse.errorBody()?.string()
            }

            loginResult.setResponseData(
                ResponseData().apply {
                    setContent(rawResponseBody, loginResponse.headers().toMultimap())
                }
            )
        } else {
            val loginDto = if (loginResponse.body() != null) {
                Gson().fromJson(loginResponse.body()?.string(), GetTokenLoginDto::class.java)
            } else {
                Gson().fromJson(loginResponse.errorBody()?.string(), GetTokenLoginDto::class.java)
            }

            with(loginResult) {
                setLoginResultData(loginDto.loginInfo)
                setLoginResultData(loginDto.additionalUserInfo)
                loginDto.oauth?.let { setLoginResultData(it) }
                loginDto.rsaKey?.let { setLoginResultData(it) }
            }
        }

        loginResult.processAfterLogin(
            context,
            !isAutoLogin,
            !isAutoLogin && NidRepository.isLegacyEnabled(),
            serviceName,
            loginType
        )
    } catch (throwable: Throwable) {
        // Callers learn about a failure only through the error code set on loginResult, because
        // nothing is rethrown.
        callbackHandler.setErrorResultCode(loginResult, throwable)
    }
}
