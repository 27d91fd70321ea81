/*
 * Handles a token-login response like the get-token variant, but parses JSON into TokenLoginDto,
 * which gives no OAuth section. The response format decides the path: raw XML is stored with its
 * headers, and other formats are parsed as JSON. In both cases the error body is read when the
 * success body is null. Post-login processing runs before the optional callback gets the result,
 * so the callback sees the processed LoginResult.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.TokenLoginDto
import okhttp3.ResponseBody
import retrofit2.Response

suspend fun ParseTokenLoginResponse(
    callbackHandler: NidRepository.Companion,
    tokenResponse: Response<ResponseBody>,
    loginResult: LoginResult,
    context: Context,
    serviceName: String,
    loginType: LoginType,
    callBack: NaverLoginConnectionCallBack?
) {
    if (callbackHandler.responseType == ResponseFormat.XML) {
        val rawResponseBody = if (tokenResponse.body() != null) {
            tokenResponse.body()?.string()
        } else {
            tokenResponse.errorBody()?.string()
        }
        loginResult.setResponseData(
            ResponseData().apply {
                setContent(rawResponseBody, tokenResponse.headers().toMultimap())
            }
        )
    } else {
        val loginDto = if (tokenResponse.body() != null) {
            Gson().fromJson(tokenResponse.body()?.string(), TokenLoginDto::class.java)
        } else {
            Gson().fromJson(tokenResponse.errorBody()?.string(), TokenLoginDto::class.java)
        }

        with(loginResult) {
            setLoginResultData(loginDto.loginInfo)
            setLoginResultData(loginDto.additionalUserInfo)
            loginDto.rsaKey?.let { setLoginResultData(it) }
        }
    }

    // There is no auto-login flag on this path, so the second flag is always true and the third
    // depends only on the legacy setting.
    loginResult.processAfterLogin(
        context,
        true,
        NidRepository.isLegacyEnabled(),
        serviceName,
        loginType
    )
    callBack?.onResult(loginType, serviceName, loginResult)
}
