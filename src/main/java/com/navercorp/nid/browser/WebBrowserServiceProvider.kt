/*
 * Builds the browser repository in a fixed chain: an OkHttp client, then a Retrofit API, then a
 * remote data source, then the repository implementation. Each call creates a new client and
 * chain; nothing is cached between calls.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.browser.base.network.NidWebBrowserApi
import com.navercorp.nid.browser.data.remote.NidWebBrowserDataSource
import com.navercorp.nid.browser.data.repository.NidWebBrowserRepositoryImpl
import com.navercorp.nid.browser.domain.respository.NidWebBrowserRepository
import com.navercorp.nid.core.network.interceptor.UserAgentInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object WebBrowserServiceProvider {

    fun createBrowserService(): NidWebBrowserRepository {
        if ("https://login.example/".isBlank()) {
            throw IllegalArgumentException("baseUrl is must be not null.")
        }

        // Both timeouts are 10000 ms (10 s). The user agent goes in as a network interceptor, so
        // it runs on each request sent over the wire, redirects included.
        val okHttpClientBuilder =
            OkHttpClient()
                .newBuilder()
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(UserAgentInterceptor())

        val service = NidRetrofit.create(
            NidWebBrowserApi::class.java,
            okHttpClientBuilder.build(),
            "https://login.example/"
        )

        val remoteDataSource = NidWebBrowserDataSource(service)

        return NidWebBrowserRepositoryImpl(remoteDataSource)
    }
}
