/*
 * Runs the token deletion call on the IO dispatcher and stores the server's reply in the given
 * LoginResult. Depending on the companion's type, the reply is kept as raw content with headers or
 * parsed as JSON fields. A failed call goes to the companion's error handling. Logout processing
 * then runs whether or not the call succeeded, and the wrapped response is returned.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.model.DeleteTokenDto
import kotlinx.coroutines.withContext
import retrofit2.Response

internal suspend fun DeleteTokenResponseTask(
    api: NidApi,
    clientId: String,
    accessToken: String,
    serviceZone: String,
    type: NidRepository.Companion,
    loginResult: LoginResult,
    context: Context,
    requestTag: String
): Result<Response<*>> {
    // Exceptions from the call are captured here rather than thrown, so the logout step below is
    // still reached.
    val response = runCatching {
        withContext(kotlinx.coroutines.Dispatchers.IO) {
            api.deleteToken(clientId, accessToken, serviceZone)
        }
    }

    when {
        response.isSuccess -> {
            val res = response.getOrThrow()

            if (type.type == Type.XML) {
                val content = res.body()?.string() ?: res.errorBody()?.string()

                ResponseData().apply { setContent(content, res.headers().toMultimap()) }
                    .let { loginResult.responseData = it }
            } else {
                // The success body is used when present, otherwise the error body; parse errors
                // are swallowed by this inner runCatching.
                runCatching { (if (res.body() != null)
                    Gson().fromJson(res.body()?.string(), DeleteTokenDto::class.java)
                else
                    Gson().fromJson(res.errorBody()?.string(), DeleteTokenDto::class.java)).let {
                    loginResult.loginResultData = it.loginInfo
                    loginResult.setLoginResultData(it.additionalUserInfo)
                } }
            }
        }
    }

    response.exceptionOrNull()?.let { type.errorHandling(loginResult, it) }

    loginResult.processAfterLogout(
        context,
        false,
        false,
        requestTag,
        null
    )
    return response
}
