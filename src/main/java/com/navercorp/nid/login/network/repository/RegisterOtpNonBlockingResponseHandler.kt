/*
 * Copies a one-time-number response into responseData, taking both cookies and content from the
 * same headers, then hands responseData to the callback if one is given.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import okhttp3.ResponseBody
import retrofit2.Response

internal fun NidRepository.registerOtpNonBlockingResponseHandler(
    res: Response<ResponseBody>,
    responseData: ResponseData,
    call: CommonConnectionCallBack?
) {
    // body() is null for unsuccessful responses, so the error body's text is used; if both are
    // null, body stays null.
    val body = res.body()?.string() ?: res.errorBody()?.string()
    NidLog.d(
        "NidRepository", "registerOTP() | nonBlockingMethod | body : $body"
    )
    responseData.mCookieList = NidCookieManager.getInstance().getCookieFromHeader(res.headers().toMultimap())
    responseData.setContent(body, res.headers().toMultimap())
    call?.onResult(responseData)
}
