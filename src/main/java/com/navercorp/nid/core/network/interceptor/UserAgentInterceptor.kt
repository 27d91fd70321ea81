/*
 * Rebuilds each request that passes through with the SDK's User-Agent, taken from the app context,
 * and passes it on down the chain.
 */
package com.navercorp.nid.core.network.interceptor

import androidx.annotation.Keep
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.utils.ApplicationUtil
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Gives each request the SDK's User-Agent.
 */
@Keep
class UserAgentInterceptor : NidBaseInterceptor() {

    @Throws(IOException::class)
    override fun doIntercept(chain: Interceptor.Chain): Response {
        // header() replaces any User-Agent already set rather than adding a second one.
        val request = chain.request().newBuilder()
            .header("User-Agent", ApplicationUtil.getUserAgent(NidAppContext.getCtx()))
            .build()
        return chain.proceed(request)
    }
}
