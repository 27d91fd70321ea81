/*
 * Turns a Retrofit response into a filled LoginResult, then finishes the login and reports it. The
 * branch taken depends on the companion's responseType. For XML, the text is stored raw inside a
 * ResponseData. For any other format, Gson decodes it into GetTokenLoginDto and its parts are
 * copied over. Both branches end with the same after-login step and callback.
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

internal suspend fun NidRepository.Companion.processLoginResult(
    response: Response<*>,
    loginResult: LoginResult,
    context: Context,
    loginType: LoginType,
    callBack: NaverLoginConnectionCallBack?,
) {
    var body: String? = null
    // XML responses are stored raw; JSON responses are parsed into the login result
    if (this.responseType == ResponseFormat.XML) {
        if (response.body() != null) {
            // The cast assumes a successful body is an OkHttp ResponseBody, and string() reads the
            // stream to the end, so each body can be read only once.
            body = (response.body() as ResponseBody?)?.string()
        } else {
            body = response.errorBody()?.string()
        }

        val responseData = ResponseData().apply {
            setContent(body, response.headers().toMultimap())
        }

        loginResult.setResponseData(responseData)
    } else {
        val loginDto = if (response.body() != null) {
            Gson().fromJson(
                (response.body() as ResponseBody?)?.string(),
                GetTokenLoginDto::class.java,
            )
        } else {
            Gson().fromJson(response.errorBody()?.string(), GetTokenLoginDto::class.java)
        }

        // loginInfo and additionalUserInfo are always passed on, while oauth and rsaKey below are
        // applied only when they are non-null.
        loginResult.setLoginResultData(loginDto.loginInfo)
        loginResult.setLoginResultData(loginDto.additionalUserInfo)

        loginDto.oauth?.let { oAuth ->
            loginResult.setLoginResultData(oAuth)
        }

        loginDto.rsaKey?.let { rsaKey ->
            loginResult.setLoginResultData(rsaKey)
        }
    }

    loginResult.processAfterLogin(
        context,
        true,
        isLegacyEnabled(),
        "",
        loginType,
    )

    callBack?.onResult(loginType, "", loginResult)
}
