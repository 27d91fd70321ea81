/*
 * Builds Retrofit service proxies from injected parts: a base-URL holder, a converter factory, a
 * cookie jar and four interceptors. Each proxy gets its own newly built OkHttpClient with the
 * shared cookie jar and fixed timeouts. createService picks the host from the interface class,
 * while createServiceWithUrl takes it from the caller. createPapagoService and buildHmacClient
 * also add EncryptedUrlInterceptor to the chain.
 */
package com.navercorp.android.mail.data.network

import android.content.Context
import com.navercorp.android.mail.data.network.api.ContactApi
import com.navercorp.android.mail.data.network.api.NaverProfileApi
import com.navercorp.android.mail.data.network.interceptor.EncryptedUrlInterceptor
import com.navercorp.android.mail.data.network.interceptor.HttpLogInterceptor
import com.navercorp.android.mail.data.network.interceptor.RefererInterceptor
import com.navercorp.android.mail.data.network.interceptor.UserAgentInterceptor2
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

@Singleton
class ApiServiceFactory @Inject constructor(
    @ApplicationContext private val context: Context,
    private val serverHost: ApiBaseUrls,
    private val converterFactory: Converter.Factory,
    private val cookieJar: CookieJar,
    private val refererRequestInterceptor: RefererInterceptor,
    private val userAgentRequestInterceptor: UserAgentInterceptor2,
    private val hmacInterceptor: EncryptedUrlInterceptor,
    private val httpNeloLogInterceptor: HttpLogInterceptor,
) {
    /**
     * Interceptors run in the order they are added: referer, user agent, logging, and last the
     * encrypted-URL interceptor, only when useHmac is true. Each one sees the request as the
     * earlier ones left it, so logging sees the request before the encrypted-URL step changes it.
     */
    private fun OkHttpClient.Builder.addInterceptors(useHmac: Boolean) {
        addInterceptor(refererRequestInterceptor)
        addInterceptor(userAgentRequestInterceptor)
        addInterceptor(httpNeloLogInterceptor)
        if (useHmac) {
            addInterceptor(hmacInterceptor)
        }
    }

    /**
     * A new builder is made per call, so each client has its own connection pool and dispatcher.
     * All callers here pass the injected cookieJar as jar.
     */
    private fun buildClient(jar: CookieJar, useHmac: Boolean): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
            .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
            .cookieJar(jar)
            .apply { addInterceptors(useHmac) }
            .build()
    }

    /**
     * Matches the exact Class object. NaverProfileApi and ContactApi get their own hosts, and
     * every other interface, MailApi included, gets the mail host.
     */
    private fun <T> resolveBaseUrl(serviceClass: Class<T>): String {
        return when (serviceClass) {
            NaverProfileApi::class.java -> serverHost.naverProfileApiBaseUrl
            ContactApi::class.java -> serverHost.contactApiBaseUrl
            else -> serverHost.mailApiBaseUrl
        }
    }

    fun <T> createService(klass: Class<T>): T {
        return createServiceWithUrl(klass, resolveBaseUrl(klass))
    }

    /**
     * Never adds the encrypted-URL interceptor. Retrofit throws at build time if baseUrl cannot be
     * parsed.
     */
    fun <T> createServiceWithUrl(klass: Class<T>, baseUrl: String): T {
        return Retrofit.Builder()
            .addConverterFactory(converterFactory)
            .client(buildClient(cookieJar, useHmac = false))
            .baseUrl(baseUrl)
            .build()
            .create(klass)
    }

    /**
     * Same as createServiceWithUrl, except the chain includes the encrypted-URL interceptor and
     * the host is always the translation base URL, whatever interface is passed.
     */
    fun <T> createPapagoService(klass: Class<T>): T {
        return Retrofit.Builder()
            .addConverterFactory(converterFactory)
            .client(buildClient(cookieJar, useHmac = true))
            .baseUrl(serverHost.papagoTextTranslateApiBaseUrl)
            .build()
            .create(klass)
    }

    /**
     * Returns a plain client with the same interceptor chain as createPapagoService, for requests
     * made outside Retrofit.
     */
    fun buildHmacClient(): OkHttpClient {
        return buildClient(cookieJar, useHmac = true)
    }

    companion object {
        /**
         * Both limits are 15 000 ms and apply to every client this factory builds.
         */
        private const val connectTimeoutMillis = 15 * 1000L
        private const val readTimeoutMillis = 15 * 1000L
    }
}
