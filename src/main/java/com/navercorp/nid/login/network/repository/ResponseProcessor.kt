/*
 * Parses a refresh-cookie reply that has already been received into loginResult, then reports it
 * through the callback. With XML format, the raw text and header multimap are stored in
 * responseData, which is attached to loginResult. Otherwise, Gson decodes the text into a
 * RefreshCookieDto, whose login info and additional user info are copied over.
 * prcessAfterRefreshCookie runs before onResult, so the callback sees the processed result. Unlike
 * refreshCookieRequest, this function does not catch exceptions.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.RefreshCookieDto
import okhttp3.ResponseBody
import retrofit2.Response

internal fun responseProcessor(response: Response<ResponseBody>, responseData: ResponseData, loginResult: LoginResult, context: Context, loginCallback: CommonConnectionCallBack?) {
    if (NidRepository.responseType == ResponseFormat.XML) {
        val content = if (response.body() != null) {
            response.body()?.string()
        } else {
            response.errorBody()?.string()
        }
        responseData.setContent(content, response.headers().toMultimap())
        loginResult.setResponseData(responseData)
        loginResult.prcessAfterRefreshCookie(context)
    } else {
        val refreshCookieDto = if (response.body() != null) {
            Gson().fromJson(response.body()?.string(), RefreshCookieDto::class.java)
        } else {
            Gson().fromJson(response.errorBody()?.string(), RefreshCookieDto::class.java)
        }
        loginResult.setLoginResultData(refreshCookieDto.loginInfo)
        loginResult.setLoginResultData(refreshCookieDto.additionalUserInfo)
        loginResult.prcessAfterRefreshCookie(context)
    }
    loginCallback?.onResult(loginResult)
}
