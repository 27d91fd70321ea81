/*
 * Sends a login request through RequestCoroutine and uses the reply to finish a logout on the
 * given LoginResult. When responseType is XML, the text is stored as ResponseData; otherwise it is
 * parsed as a DeleteTokenDto. A request failure or a JSON parse failure goes to
 * setErrorResultCode, and then processAfterLogout runs. The returned Result wraps the response,
 * whose body has already been consumed here.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.LoginNetworkApi
import com.navercorp.nid.login.network.model.DeleteTokenDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun NidRepository.Companion.ProcessLogoutCoroutine(
    api: LoginNetworkApi,
    clientId: String,
    encryptedCredentials: String,
    ncaptchaKey: String,
    loginResult: LoginResult,
    context: Context,
    serviceId: String
): Result<Response<ResponseBody>> {
    return runCatching {
        // Only the network call is inside this runCatching, which is why the JSON branch below
        // wraps its parsing in its own runCatching.
        withContext(Dispatchers.IO) {
            RequestCoroutine(api, clientId, encryptedCredentials, ncaptchaKey)
        }
    }.onSuccess { response ->
        when (responseType) {
            ResponseFormat.XML -> {
                val bodyString = if (response.body() != null) {
                    response.body()?.string()
                } else {
                    response.errorBody()?.string()
                }
                val data = ResponseData()
                data.setContent(bodyString, response.headers().toMultimap())
                loginResult.setResponseData(data)
            }

            else -> {
                runCatching {
                    // A null body means a failed reply, so the error body is parsed instead.
                    val gsonLogout: DeleteTokenDto = if (response.body() != null) {
                        Gson().fromJson(response.body()?.string(), DeleteTokenDto::class.java)
                    } else {
                        Gson().fromJson(response.errorBody()?.string(), DeleteTokenDto::class.java)
                    }
                    loginResult.setLoginResultData(gsonLogout.loginInfo)
                    loginResult.setLoginResultData(gsonLogout.additionalUserInfo)
                }.onFailure { exception ->
                    NidRepository.setErrorResultCode(loginResult, exception)
                }
            }
        }
    }.onFailure { exception ->
        NidRepository.setErrorResultCode(loginResult, exception)
    }.also {
        // Runs after whichever handler ran, whether the request succeeded or failed.
        loginResult.processAfterLogout(context, false, false, serviceId, null)
    }
}
