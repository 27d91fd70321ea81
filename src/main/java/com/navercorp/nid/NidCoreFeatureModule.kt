/*
 * Builds the cookie, NLog and NELO repositories, each with its own newly made HTTP client and API.
 * Nothing is cached, so every provide call creates a new client. The NELO local source receives
 * the LoginInfoService stored by init, so init must run before provideNeloRepository or it
 * receives null.
 */
package com.navercorp.nid

import androidx.annotation.Keep
import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.core.nelo.data.remote.api.NeloApi
import com.navercorp.nid.core.nelo.domain.datasource.LoginInfoService
import com.navercorp.nid.core.nelo.domain.repository.NeloRepository
import com.navercorp.nid.core.nelo.domain.usecase.NeloProject
import com.navercorp.nid.core.network.interceptor.NidRequestCookieInterceptor
import com.navercorp.nid.core.network.interceptor.NidResponseCookieInterceptor
import com.navercorp.nid.core.network.interceptor.UserAgentInterceptor
import cookieapi.CookieApi
import cookiedomain.CookieRepository
import cookierepository.CookieRepositoryImpl
import lcs.ApiRepository
import nelo.data.NeloLocalDataSourceImpl
import app.cyvevik.logging.NeloRepositoryImpl
import app.cyvevik.remote.NeloRemoteDataSourceImpl
import nlogadapter.NLogApiAdapter
import nlogapi.NLogApi
import nlogdomain.NLogRepository
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Keep
object NidCoreFeatureModule {
    /**
     * Null until init is called; a later call to init replaces it.
     */
    private var loginInfoService: LoginInfoService? = null
    fun init(
        loginInfoService: LoginInfoService,
    ) {
        this.loginInfoService = loginInfoService
    }

    fun provideCookieRepository(): CookieRepository {
        val interceptorList = listOf(NidRequestCookieInterceptor(), NidResponseCookieInterceptor())
        // This is the same client setup as in provideNeloRepository, except that the third
        // argument is true here.
        val httpClient = NidRetrofit.buildHttpClient(interceptorList, null, true)
        val converterFactory = NidRetrofit.buildConverterFactory()
        val retrofit = Retrofit.Builder()
            .baseUrl("https://cookie-api.example")
            .client(httpClient)
            .addConverterFactory(converterFactory)
            .build()
        val api = retrofit.create(CookieApi::class.java)
        // The Retrofit API is wrapped in ApiRepository, which CookieRepositoryImpl wraps in turn
        // to give the returned CookieRepository.
        val repository = ApiRepository(api)
        return CookieRepositoryImpl(repository)
    }

    fun provideNLogRepository(): NLogRepository {
        // The template turns the constant into a String, and the check below rejects an empty or
        // whitespace-only value with IllegalArgumentException before any client is built.
        val baseUrl = "${NidRetrofit.NLOG_BASE_URL}"
        if (baseUrl.isBlank()) {
            throw IllegalArgumentException("baseUrl is must be not null.")
        }

        // Read and connect timeouts are 10000 ms, that is 10 seconds each. The user agent
        // interceptor is added as a network interceptor, so it sees each request as sent on the
        // wire.
        val okHttpClient = OkHttpClient()
            .newBuilder()
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(UserAgentInterceptor())
            .build()

        // Unlike the other providers, this uses NidRetrofit.create with the hand-built client
        // instead of a Retrofit.Builder.
        val nLogApi = NidRetrofit.create(NLogApi::class.java, okHttpClient, baseUrl)
        val api = NLogApiAdapter.adapt(nLogApi)
        // The repository holds the adapted API; the interface has no calls yet.
        return object : NLogRepository { val nLogApi = api }
    }

    fun provideNeloRepository(): NeloRepository {
        val local = NeloLocalDataSourceImpl(NeloProject.NID_SDK_ANDROID_REAL, loginInfoService)

        val interceptorList = listOf(NidRequestCookieInterceptor(), NidResponseCookieInterceptor())
        val httpClient = NidRetrofit.buildHttpClient(interceptorList, null, false)
        val converterFactory = NidRetrofit.buildConverterFactory()
        val retrofit = Retrofit.Builder()
            .baseUrl("https://log-collector.example")
            .client(httpClient)
            .addConverterFactory(converterFactory)
            .build()
        val api = retrofit.create(NeloApi::class.java)
        val remote = NeloRemoteDataSourceImpl(api)
        // The local and remote sources are combined in NeloRepositoryImpl.
        return NeloRepositoryImpl(local, remote)
    }
}
