/*
 * Drives a full logout round trip: a start notice on Main, the network request on IO, parsing of
 * the reply into the LoginResult, then the finish step back on Main. The reply is read as XML into
 * a ResponseData or as JSON into a LogoutDto, depending on the repository's response format. A
 * request failure is stored instead of thrown, so the finish step still runs.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.LoginNetworkApi
import com.navercorp.nid.login.network.model.LogoutDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun logoutRequestCoroutine(
    scope: CoroutineScope,
    networkCallback: NaverLoginConnectionCallBack?,
    logoutFlag: String,
    api: LoginNetworkApi,
    clientId: String,
    codeVerifier: String,
    code: String,
    repository: NidRepository.Companion,
    loginResult: LoginResult,
    appContext: Context,
    forceLogout: Boolean
) {
    withContext(Dispatchers.Main) {
        requestStartCoroutine(networkCallback, logoutFlag)
    }

    // Only the request call is guarded here; the caught error is held until the finish step below.
    var errorCatch: Throwable? = null
    var response: Response<ResponseBody>? = null

    try {
        response = withContext(Dispatchers.IO) {
            authRequestCoroutine(api, clientId, codeVerifier, code)
        }
    } catch (throwable: Throwable) {
        errorCatch = throwable
    }

    if (errorCatch == null && response != null) {
        var result: String? = null
        if (response.body() != null) {
            result = response.body()?.string()
        } else {
            result = response.errorBody()?.string()
        }

        // XML keeps the raw text and headers, while any other format is decoded with Gson and
        // stores only its loginInfo.
        if (repository.responseType == ResponseFormat.XML) {
            val responseData = ResponseData()
            responseData.setContent(result, response.headers().toMultimap())
            loginResult.setResponseData(responseData)
        } else {
            val loginInfoDto = Gson().fromJson(result, LogoutDto::class.java)
            loginResult.setLoginResultData(loginInfoDto.loginInfo)
        }
    }

    if (errorCatch != null) {
        repository.setErrorResultCode(loginResult, errorCatch)
    }

    // Reached after both a successful and a caught failed request, so the callback gets onResult
    // after onRequestStart.
    withContext(Dispatchers.Main) {
        logoutFinishCoroutine(loginResult, appContext, forceLogout, logoutFlag, networkCallback)
    }
}
