/*
 * Performs logout and records the outcome into a LoginResult. runCatching turns a thrown error
 * from the IO call into a failed Result, so the apply block always runs. On success it stores the
 * raw text for XML responses or maps the body to a LogoutDto otherwise. Any error code is then set
 * through the handler, and the same Result is returned.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.LoginNetworkApi
import com.navercorp.nid.login.network.model.LogoutDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 로그아웃 응답 처리
 */
internal suspend fun logoutResponseHandler(
    networkApi: LoginNetworkApi,
    requestId: String,
    sessionKey: String,
    locale: String,
    handler: NidRepository.Companion,
    loginResult: LoginResult,
    context: Context,
    clearCookies: Boolean,
    landingUrl: String?
): Result<Response<ResponseBody>> = runCatching {
    withContext(Dispatchers.IO) {
        logoutApiCall(networkApi, requestId, sessionKey, locale)
    }
}.apply {
    if (isSuccess) {
        val response = getOrThrow()
        var responseBody: String? = null

        if (handler.responseType == ResponseFormat.XML) {
            // A null success body falls back to the error body, so a non-2xx reply still fills
            // ResponseData; string() consumes the body, so it is read only once.
            responseBody = if (response.body() != null) {
                response.body()?.string()
            } else {
                response.errorBody()?.string()
            }

            loginResult.responseData = ResponseData().apply {
                setContent(responseBody, response.headers().toMultimap())
            }
        } else {
            val json = if (response.body() != null) {
                val body = response.body()?.string()
                Gson().fromJson(body, LogoutDto::class.java)
            } else {
                Gson().fromJson(response.errorBody()?.string(), LogoutDto::class.java)
            }

            json?.loginInfo?.let { loginResult.loginResultData = it }
        }
    }

    exceptionOrNull()?.let { throwable ->
        handler.setErrorResultCode(loginResult, throwable)
    }

    // This runs on both the success and failure paths, after any error code has been set.
    loginResult.processAfterLogout(context, true, clearCookies, landingUrl, null)
}
