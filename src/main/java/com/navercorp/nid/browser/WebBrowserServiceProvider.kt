package com.navercorp.nid.browser

import app.network3.OAuthService
import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.core.network.interceptor.UserAgentInterceptor
import datasource.AuthRemoteDataSource
import domain.OAuthJoinRepository
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import oauth.join.OAuthJoinXauthRepository

object WebBrowserServiceProvider {

    fun createBrowserService(): OAuthJoinRepository {
        if ("https://login.example/".isBlank()) {
            throw IllegalArgumentException("baseUrl is must be not null.")
        }

        // Read and connect timeouts are each 10 000 ms (10 s). As a network interceptor,
        // UserAgentInterceptor runs on every network hop, including redirects.
        val okHttpClientBuilder =
            OkHttpClient()
                .newBuilder()
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(UserAgentInterceptor())

        // The same base URL is passed to the service, so both places must change together.
        val service = NidRetrofit.create(
            OAuthService::class.java,
            okHttpClientBuilder.build(),
            "https://login.example/"
        )

        val remoteDataSource = AuthRemoteDataSource(service)

        return OAuthJoinXauthRepository(remoteDataSource)
    }
}
