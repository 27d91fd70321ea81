/*
 * Looks up the cookies NidCookieManager holds for the request's full URL and, when the result is
 * non-blank, sends the request with them as its Cookie header. Requests with null or blank cookies
 * go on unchanged.
 */
package com.navercorp.nid.core.network.interceptor

import androidx.annotation.Keep
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.cookie.NidCookieManager
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

@Keep
class NidRequestCookieInterceptor : NidBaseInterceptor() {

    companion object {
        private const val TAG = "NidRequestCookieInterceptor"
    }

    @Throws(IOException::class)
    override fun doIntercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        val requestUrl = request.url.toString()
        val cookie = NidCookieManager.getInstance().getCookie(requestUrl)
        if (!cookie.isNullOrBlank()) {
            // Only the URL is logged, never the cookie value.
            NidLog.d(
                TAG,
                """
                doIntercept()
                requestUrl: $requestUrl
            """.trimIndent()
            )
            // header() replaces any Cookie header already on the request instead of adding a
            // second one.
            request = request.newBuilder()
                .header("Cookie", cookie)
                .build()
        }
        return chain.proceed(request)
    }
}
