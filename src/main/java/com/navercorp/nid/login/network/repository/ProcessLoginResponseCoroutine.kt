/*
 * Turns a raw login HTTP response into a filled LoginResult, runs post-login processing and then
 * notifies the optional callback. How the body is parsed depends on companion.type: XML is stored
 * raw with its headers as ResponseData, and anything else is parsed as JSON into GetTokenLoginDto.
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

fun processLoginResponse(
    companion: NidRepository.Companion,
    response: Response<ResponseBody>,
    loginResult: LoginResult,
    isAutoLogin: Boolean,
    context: Context,
    clientTag: String,
    loginType: LoginType,
    callBack: NaverLoginConnectionCallBack?
) {
    var xmlOrJsonString: String? = null
    if (companion.type == Type.XML) {
        // If the success body is null, the error body is read instead; an OkHttp body's string()
        // consumes it and can be read only once.
        xmlOrJsonString = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
        val responseData = ResponseData().apply { setContent(xmlOrJsonString, response.headers().toMultimap()) }
        loginResult.responseData = responseData
    } else {
        val gson = Gson()
        xmlOrJsonString = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
        val returnType = gson.fromJson(xmlOrJsonString, GetTokenLoginDto::class.java)

        // loginInfo and additionalUserInfo are always applied, while oauth and rsaKey are applied
        // only when present in the JSON.
        loginResult.setLoginResultData(returnType.loginInfo)
        loginResult.setLoginResultData(returnType.additionalUserInfo)
        returnType.oauth?.let { loginResult.setLoginResultData(it) }
        returnType.rsaKey?.let { loginResult.setLoginResultData(it) }
    }

    var doLoginSendBroadcast = true
    var doAutoLogin = true

    // For example, with isAutoLogin true both flags become false; with isAutoLogin false and
    // NidRepository.isLoginSendBroadcast false, only the broadcast is turned off.
    if (isAutoLogin) {
        doLoginSendBroadcast = false
        doAutoLogin = false
    } else {
        if (!NidRepository.isLoginSendBroadcast) doLoginSendBroadcast = false
    }

    loginResult.processAfterLogin(context, doAutoLogin, doLoginSendBroadcast, clientTag, loginType)

    // The callback is optional and receives the same LoginResult after processAfterLogin has run.
    callBack?.onResult(loginType, clientTag, loginResult)
}
