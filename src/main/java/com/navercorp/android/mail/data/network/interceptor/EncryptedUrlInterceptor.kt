/*
 * Interceptor that replaces each request's URL with the string returned by
 * MacManager.getEncryptUrl, keeping the method, headers and body. If that string does not parse as
 * an HTTP URL, or any step throws, the unchanged request is sent.
 */
package com.navercorp.android.mail.data.network.interceptor

import com.naver.api.security.client.MacManager
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class EncryptedUrlInterceptor @Inject
constructor() : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val origin = chain.request()
        var request = origin
        try {
            // Any exception while building the rewritten request is printed and the original
            // request is sent instead.
            val newUrl = MacManager.getEncryptUrl(origin.url.toString())
            val encryptedUrl = newUrl.toHttpUrlOrNull()
            // toHttpUrlOrNull gives null for a string it cannot parse, and in that case the
            // original URL is kept.
            if (encryptedUrl != null) {
                val encryptedRequest = origin.newBuilder().url(encryptedUrl).build()
                request = encryptedRequest
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return chain.proceed(request)
    }
}
