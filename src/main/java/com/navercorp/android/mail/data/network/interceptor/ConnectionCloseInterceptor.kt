/*
 * Interceptor that makes every outgoing request carry exactly one Connection header set to close,
 * dropping any value the request already had, then passes it on.
 */
package com.navercorp.android.mail.data.network.interceptor

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class ConnectionCloseInterceptor @Inject
constructor() : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .removeHeader("Connection")
            .addHeader("Connection", "close")
            .build()
        return chain.proceed(request)
    }
}
