/*
 * Turns a finished login response into a LoginResult and delivers it. The reply is stored as raw
 * XML text with its headers, or, for JSON, parsed into a GetTokenLoginDto whose parts are copied
 * into the result. The format comes from the shared NidRepository.responseType. After that,
 * processAfterLogin runs and then the callback receives the result, in that order, so the callback
 * sees the processed result.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import com.navercorp.nid.login.data.remote.dto.OAuth
import com.navercorp.nid.login.data.remote.dto.RSAKey
import okhttp3.ResponseBody
import retrofit2.Response

internal fun NidRepository.Companion.responseHandlingCoroutine(
    response: Response<*>,
    loginResult: LoginResult,
    applicationContext: Context,
    clientId: String,
    loginType: LoginType,
    callBack: NaverLoginConnectionCallBack?,
) {

        // Retrofit leaves body() null for unsuccessful replies, so either branch falls back to the
        // error body's text.
        if (NidRepository.responseType == ResponseFormat.XML) {
            val xmlVersion = if (response.body() != null) {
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
            // Gson returns null for null or empty input, so dto is checked before it is read
            // below.
            val dto =
                if (response.body() != null) {
                    Gson()
                        .fromJson(
                            (response.body() as ResponseBody?)?.string(),
                            GetTokenLoginDto::class.java
                        )
                } else {
                    Gson()
                        .fromJson(
                            response.errorBody()?.string(),
                            GetTokenLoginDto::class.java
                        )
                }

            // If parsing gave null, no data is copied, yet processAfterLogin and the callback
            // still run.
            if (dto != null) {
                loginResult.setLoginResultData(dto.loginInfo)
                loginResult.setLoginResultData(dto.additionalUserInfo)
                val oauth: OAuth? = dto.oauth
                if (oauth != null) {
                    loginResult.setLoginResultData(oauth)
                }
                val rsaKey: RSAKey? = dto.rsaKey
                if (rsaKey != null) {
                    loginResult.setLoginResultData(rsaKey)
                }
            }
        }
        // Nothing here catches exceptions, so one from reading, parsing or processAfterLogin
        // reaches the caller, and onResult is not called.
        loginResult.processAfterLogin(
            applicationContext,
            true,
            NidRepository.isLegacyEnabled(),
            clientId,
            loginType
        )
        callBack?.onResult(loginType, clientId, loginResult)
    }
