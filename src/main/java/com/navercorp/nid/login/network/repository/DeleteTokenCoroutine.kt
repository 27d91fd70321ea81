/*
 * Sends one requestSecondaryAuth request on the IO dispatcher, between two main-thread steps:
 * notifyRequestStartMessage before it and processLogout after it. For XML, the response is stored
 * raw in loginResult. Otherwise it is parsed with Gson into a DeleteTokenDto. If the request
 * throws, or the JSON parse throws, the error is recorded through setErrorResultCode, and
 * processLogout still runs afterwards.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.LoginNetworkApi
import com.navercorp.nid.login.network.model.DeleteTokenDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun CoroutineScope.DeleteTokenCoroutine(
    callBack: NaverLoginConnectionCallBack,
    token: String,
    api: LoginNetworkApi,
    loginId: String,
    password: String,
    extra: String,
    requestCallback: NidRepository.Companion,
    loginResult: LoginResult,
    context: Context
) {
    withContext(Dispatchers.Main) {
        notifyRequestStartMessage(callBack, token)
    }

    // The request is inside runCatching. Reading the body below runs outside it, and JSON parsing has its own runCatching.
    val response: Result<Response<ResponseBody>> = runCatching {
        withContext(Dispatchers.IO) {
            requestSecondaryAuth(
                api,
                loginId,
                password,
                extra)
        }
    }

    response.getOrNull()?.let {
        var data: String? = null

        // For XML, the body is read whether or not the call succeeded. errorBody is used when
        // body() is null, and data stays null if both are absent.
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
            runCatching {
                // Here data is still null, so the elvis fallback yields only null. Any throw in
                // this block, including a null or malformed body, goes to onFailure.
                val deleteTokenDto: DeleteTokenDto = if (it.body() != null) {
                    Gson().fromJson(it.body()?.string() ?: data, DeleteTokenDto::class.java)
                } else {
                    Gson().fromJson(it.errorBody()?.string() ?: data, DeleteTokenDto::class.java)
                }

                loginResult.setLoginResultData(deleteTokenDto.loginInfo)
                loginResult.setLoginResultData(deleteTokenDto.additionalUserInfo)
            }.onFailure { e ->
                requestCallback.setErrorResultCode(loginResult, e)
            }
        }
    }

    // This has a value only when the request itself threw, so neither branch above ran.
    response.exceptionOrNull()?.let {
        requestCallback.setErrorResultCode(
            loginResult, it
        )
    }

    // Reached after both a filled result and a recorded error code.
    withContext(Dispatchers.Main) {
        processLogout(loginResult, context, token, callBack)
    }
}
