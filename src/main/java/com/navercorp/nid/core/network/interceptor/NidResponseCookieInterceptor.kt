/*
 * Sends the request first, then stores every parseable Set-Cookie header of the response in
 * NidCookieManager, keyed by the request scheme plus the cookie's domain. The response itself is
 * returned untouched, including when it has no Set-Cookie headers.
 */
package com.navercorp.nid.core.network.interceptor

import androidx.annotation.Keep
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.cookie.NidCookieManager
import java.io.IOException
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

@Keep
class NidResponseCookieInterceptor : NidBaseInterceptor() {

    companion object {
        private const val TAG = "NidResponseCookieInterceptor"
    }

    @Throws(IOException::class)
    override fun doIntercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url: HttpUrl = request.url
        val response = chain.proceed(request)
        val cookieHeaders: List<String> = response.headers("Set-Cookie")
        if (cookieHeaders.isEmpty()) {
            return response
        }
        for (header in cookieHeaders) {
            // Cookie.parse checks the header against the request URL and returns null when the
            // header is malformed or its domain doesn't match; such headers are skipped.
            val cookie: Cookie = Cookie.parse(url, header) ?: continue
            val domain = url.scheme + "://" + cookie.domain
            NidLog.d(
                TAG,
                """
                doIntercept()
                url: $domain
                cookie: ${cookie.name}
            """.trimIndent()
            )
            // The raw header string is stored rather than the parsed cookie, so its attributes
            // stay as the server sent them.
            NidCookieManager.getInstance().setCookie(domain, header)
        }
        return response
    }
}
