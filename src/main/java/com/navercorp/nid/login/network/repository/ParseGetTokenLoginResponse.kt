/*
 * Turns a token-login HTTP response into a filled LoginResult, runs post-login processing, then
 * reports the result to an optional callback. The response format on the NidRepository companion
 * picks the path: XML keeps the raw text and headers, and any other format is parsed as JSON into
 * GetTokenLoginDto. On both paths the text is read from the success body when there is one, else
 * from the error body, so failed HTTP responses still fill the result.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import okhttp3.ResponseBody
import retrofit2.Response

suspend fun ParseGetTokenLoginResponse(
    callbackHandler: NidRepository.Companion,
    tokenResponse: Response<ResponseBody>,
    loginResult: LoginResult,
    isAutoLogin: Boolean,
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
            Gson().fromJson(tokenResponse.body()?.string(), GetTokenLoginDto::class.java)
        } else {
            Gson().fromJson(tokenResponse.errorBody()?.string(), GetTokenLoginDto::class.java)
        }
        with (loginResult) {
            // Login info and additional user info are always copied; the OAuth and RSA key
            // sections are copied only when the JSON held them.
            setLoginResultData(loginDto.loginInfo)
            setLoginResultData(loginDto.additionalUserInfo)
            loginDto.oauth?.let { oAuth -> setLoginResultData(oAuth) }
            loginDto.rsaKey?.let { rsaKey -> setLoginResultData(rsaKey) }
        }
    }
    // For auto login both flags are false; otherwise the second flag is true and the third also
    // needs the legacy setting to be enabled.
    loginResult.processAfterLogin(
        context,
        !isAutoLogin,
        !isAutoLogin && NidRepository.isLegacyEnabled(),
        serviceName,
        loginType
    )
    callBack?.onResult(loginType, serviceName, loginResult)
}
