/*
 * Rewrites each request passing through this interceptor so it carries exactly one User-Agent
 * header, whose value is read from UserAgentProvider.apiUserAgent on every call.
 */
package com.navercorp.android.mail.data.network.interceptor

import com.navercorp.android.mail.data.network.UserAgentProvider
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class UserAgentInterceptor2 @Inject constructor(
    private val header: UserAgentProvider
) : Interceptor {

    companion object {
        private const val HEADER_USER_AGENT = "User-Agent"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val modifiedRequest = originalRequest.newBuilder().apply {
            // OkHttp's addHeader appends, so removing first keeps any earlier User-Agent from
            // staying beside the new one.
            removeHeader(HEADER_USER_AGENT)
            addHeader(HEADER_USER_AGENT, header.apiUserAgent)
        }.build()

        return chain.proceed(modifiedRequest)
    }

}
