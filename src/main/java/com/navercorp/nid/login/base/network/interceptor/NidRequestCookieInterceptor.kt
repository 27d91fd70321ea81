/*
 * Adds a Cookie header from the shared NidCookieManager to every outgoing request, then hands the
 * rebuilt request on down the OkHttp chain.
 */
package com.navercorp.nid.login.base.network.interceptor

import com.navercorp.nid.login.cookie.NidCookieManager
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class NidRequestCookieInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The cookie is read again on each call, so cookies stored by the response interceptor
        // after an earlier call are sent here.
        val cookie = NidCookieManager.getInstance().getNidCookie(true)
        val oldRequest = chain.request()
        // addHeader appends a header, so any Cookie header already on the request is kept
        // alongside this one.
        val newRequestWithCookie = oldRequest.newBuilder()
            .addHeader("Cookie", cookie)
            .build()
        return chain.proceed(newRequestWithCookie)
    }
}
