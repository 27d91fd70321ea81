/*
 * Copies a response into the caller's ResponseData and hands it to the callback. The body text, or
 * the error body if there is none, is stored along with the cookies parsed from the headers and
 * the headers themselves.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun processResponseBody(
    response: Response<ResponseBody>,
    responseData: ResponseData,
    callBack: CommonConnectionCallBack?,
) {
    // Falls back to the error body when the response has no regular body
    var body: String?
    if (response.body() != null) {
        body = response.body()!!.string()
    } else {
        body = response.errorBody()?.string()
    }

    NidLog.d("NidRepository", "registerOTP() | nonBlockingMethod | body : $body")
    val cookieValueList =
        NidCookieManager.getInstance().getCookieFromHeader(response.headers().toMultimap())
    // The cookies are set before setContent and the callback runs last, so the receiver gets a
    // fully filled object.
    responseData.mCookieList = cookieValueList
    responseData.setContent(body, response.headers().toMultimap())
    callBack?.onResult(responseData)
}
