/*
 * Lets each request run to completion and then copies the cookies from the response headers into
 * the shared NidCookieManager, returning the response unchanged.
 */
package com.navercorp.nid.login.base.network.interceptor

import com.navercorp.nid.login.cookie.NidCookieManager
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class NidResponseCookieInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val response = chain.proceed(originalRequest)
        // The headers are turned into a name-to-values multimap for the cookie parser, so
        // Set-Cookie headers that repeat are all passed to it.
        val cookiesFromHeader = NidCookieManager.getInstance().getCookieFromHeader(response.headers.toMultimap())
        // Cookies are stored under the URL of the request this interceptor received.
        NidCookieManager.getInstance().setCookie(originalRequest.url.toString(), cookiesFromHeader)

        return response
    }
}
