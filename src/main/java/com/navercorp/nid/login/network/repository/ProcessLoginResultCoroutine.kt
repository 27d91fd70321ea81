/*
 * Sends a device login request, copies the server's reply into a LoginResult and then runs its
 * after-login processing. When responseType is XML, the raw text goes into ResponseData; otherwise
 * Gson parses the text as a GetTokenLoginDto. Exceptions from the request, parsing or processing
 * are caught and passed to setErrorResultCode instead of being thrown.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.network.api.LoginNetworkApi
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import login.entrypoint.NidLoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NidRepository.Companion.ProcessLoginResultCoroutine(
    loginResult: LoginResult,
    context: Context,
    loginAction: LoginType,
    api: LoginNetworkApi,
    clientId: String,
    encryptedCredentials: String,
    ncaptchaKey: String,
    loginHandler: NidLoginEntryPoint
) {
    runCatching {
        val response = withContext(Dispatchers.IO) {
            DeviceRequestCoroutine(api, clientId, encryptedCredentials, ncaptchaKey, loginHandler)
        }
        when (responseType) {
            ResponseFormat.XML -> {
                // A failed reply has a null body, so the error body is read instead; string()
                // consumes the body, so it is read once.
                val body =
                    if (response.body() != null) response.body()?.string() else response.errorBody()
                        ?.string()
                val data = ResponseData()
                data.setContent(body, response.headers().toMultimap())
                loginResult.setResponseData(data)
            }

            else -> {
                // This is the same body-or-error-body choice. If Gson returns null for null or
                // empty text, the assignment throws and onFailure handles it.
                val gsonLogin: GetTokenLoginDto = if (response.body() != null) {
                    Gson().fromJson(response.body()?.string(), GetTokenLoginDto::class.java)
                } else {
                    Gson().fromJson(response.errorBody()?.string(), GetTokenLoginDto::class.java)
                }
                loginResult.setLoginResultData(gsonLogin.loginInfo)
                loginResult.setLoginResultData(gsonLogin.additionalUserInfo)
                // oauth and rsaKey are optional in the reply and are stored only when present.
                gsonLogin.oauth?.let { loginResult.setLoginResultData(it) }
                gsonLogin.rsaKey?.let { loginResult.setLoginResultData(it) }
            }
        }
        // Reached only after the reply has been stored; legacy mode comes from isLegacyEnabled.
        loginResult.processAfterLogin(
            context,
            true,
            NidRepository.isLegacyEnabled(),
            "",
            loginAction
        )
    }.onFailure { exception ->
        NidRepository.setErrorResultCode(loginResult, exception)
    }
}
