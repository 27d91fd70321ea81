/*
 * Interceptor that sets the Referer header of each request from the injected UserAgentProvider,
 * replacing any existing Referer. When the provider's referer is null, the request is passed on
 * untouched.
 */
package com.navercorp.android.mail.data.network.interceptor

import com.navercorp.android.mail.data.network.UserAgentProvider
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class RefererInterceptor @Inject
constructor(
    private val header: UserAgentProvider
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // The referer is read again on each call, so a changed value applies from the next request
        // onward.
        val currentReferer = header.referer
        return if (currentReferer != null) {
            chain.proceed(
                originalRequest.newBuilder()
                    .removeHeader("Referer")
                    .addHeader("Referer", currentReferer)
                    .build()
            )
        } else {
            chain.proceed(originalRequest)
        }
    }
}
