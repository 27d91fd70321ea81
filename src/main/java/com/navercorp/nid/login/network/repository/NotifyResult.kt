/*
 * Turns a finished cookie-refresh response into LoginResult fields, then hands the result to the
 * optional callback. The shared NidRepository.type is read at call time to pick the branch: XML
 * text is stored in ResponseData with the header map, and any other type is parsed as JSON with
 * Gson.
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

// 쿠키 갱신 결과 콜백 — XML/JSON 파싱, loginResult 채우고 콜백 통지.
internal class NotifyResult(
    private val response: Response<ResponseBody>,
    private val data: ResponseData,
    private val result: LoginResult,
    private val context: Context,
    private val callback: CommonConnectionCallBack?
) {
    operator fun invoke() {
        var parsedContent: String?
        if (NidRepository.type == Type.XML) {
            // The success body is used when present, otherwise the error body, so a failed
            // request's text is still stored; the content is null if neither exists.
            parsedContent = when {
                response.body() != null -> response.body()?.string()
                else -> response.errorBody()?.string()
            }
            data.setContent(parsedContent, response.headers().toMultimap())
            result.setResponseData(data)
        } else {
            parsedContent = when {
                response.body() != null -> response.body()?.string()
                else -> response.errorBody()?.string()
            }
            val parsedValue = Gson().fromJson(parsedContent, RefreshCookieDto::class.java)
            // Both DTO parts go through the same setter in turn, loginInfo first and then
            // additionalUserInfo.
            result.setLoginResultData(parsedValue.loginInfo)
            result.setLoginResultData(parsedValue.additionalUserInfo)
        }
        // Post-processing runs before onResult so the callback sees the finished result; no
        // exception is caught here.
        result.prcessAfterRefreshCookie(context)
        callback?.onResult(result)
    }
}
