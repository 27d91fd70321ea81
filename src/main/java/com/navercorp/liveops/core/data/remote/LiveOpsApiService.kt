/*
 * Builds a Retrofit client for the configs endpoint and declares that endpoint as one GET call.
 * OkHttp runs application interceptors in the order they are added, so headers from headerCreator
 * are applied first, then logging, and the user-agent interceptor runs last. Bodies are parsed
 * with Gson and each call is returned as an RxJava 2 Single.
 */
package com.navercorp.liveops.core.data.remote

import app.notice.map.HeaderInterceptor
import app.notice.map.MapSupplier
import app.notice.map.UserAgentInterceptor2
import com.navercorp.liveops.core.model.LiveOpsResponse
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface LiveOpsApiService {

    companion object Factory {
        /**
         * Retrofit rejects a base url that does not end with a slash, and the relative path below
         * is resolved against it.
         */
        fun createService(url: String, uaInterceptor : UserAgentInterceptor2, headerCreator: MapSupplier) : LiveOpsApiService =
            Retrofit.Builder()
                .baseUrl(url)
                .client(OkHttpClient.Builder()
                    .addInterceptor(HeaderInterceptor(headerCreator))
                    .addInterceptor(HttpLoggingInterceptor().apply {
                        //TODO: logging level 수정해야함. build할때
                        level = HttpLoggingInterceptor.Level.NONE
                    })
                    .addInterceptor(uaInterceptor)
                    .build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(LiveOpsApiService::class.java)
    }

    /**
     * Returning Response rather than the bare body keeps non-2xx statuses such as 304 as values,
     * not errors. A null eTag leaves out the If-None-Match header.
     */
    @GET("api/configs/{appId}")
    fun fetchConfigs(
        @Path("appId") appId: String,
        @Header("If-None-Match") eTag: String?,
        @Query(value = "factors") factors: String): Single<Response<LiveOpsResponse>>

}
