/*
 * Builds a fresh web-browser repository stack on each call. The stack is a Retrofit API over its
 * own OkHttp client, wrapped by a remote data source and then by the repository implementation.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.core.network.interceptor.LoggingInterceptor
import com.navercorp.nid.core.network.interceptor.UserAgentInterceptor
import com.navercorp.nid.browser.base.network.NidWebBrowserApi
import com.navercorp.nid.browser.data.remote.NidWebBrowserDataSource
import com.navercorp.nid.browser.data.repository.NidWebBrowserRepositoryImpl
import com.navercorp.nid.browser.domain.respository.NidWebBrowserRepository
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object NidWebBrowserFeatureModule {
    fun provideNidWebBrowserRepository(): NidWebBrowserRepository {
        val baseUrl = "https://login.example/"
        // A blank base URL throws IllegalArgumentException before any client is created.
        require(baseUrl.isNotBlank()) { "baseUrl is must be not null." }

        // Both timeouts are 10 seconds. The user-agent interceptor is a network interceptor, so it
        // runs on every network request, redirects included. Logging is an application interceptor
        // and sees each call once.
        val browserApi = NidRetrofit.create(
            NidWebBrowserApi::class.java,
            OkHttpClient()
                .newBuilder()
                .readTimeout(
                    10000L,
                    TimeUnit.MILLISECONDS
                )
                .connectTimeout(
                    10000L,
                    TimeUnit.MILLISECONDS
                )
                .addNetworkInterceptor(
                    UserAgentInterceptor()
                )
                .addInterceptor(
                    LoggingInterceptor()
                )
                .build(),
            baseUrl
        )

        val nidWebBrowserDataSource = NidWebBrowserDataSource(
            api = browserApi
        )

        return NidWebBrowserRepositoryImpl(
            remote = nidWebBrowserDataSource
        )
    }
}
