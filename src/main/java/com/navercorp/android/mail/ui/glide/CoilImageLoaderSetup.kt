/*
 * Builds one OkHttp client with 15-second timeouts, four injected interceptors and a cookie jar,
 * and installs it as Coil's process-wide image loader. configureCoil gets the interceptors from
 * the AppComponent graph through a Hilt entry point, so it needs the application context and a
 * built component before it runs. After it returns, every image that goes through Coil's default
 * loader uses this client and reports its start, success and error events to ImageRequestListener.
 */
package com.navercorp.android.mail.ui.glide

import android.content.Context
import coil.Coil
import coil.EventListener
import coil.ImageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.navercorp.android.mail.data.network.api.CookieHandlerProxy
import com.navercorp.android.mail.data.network.interceptor.ConnectionCloseInterceptor
import com.navercorp.android.mail.data.network.interceptor.EncryptedUrlInterceptor
import com.navercorp.android.mail.data.network.interceptor.HttpLogInterceptor
import com.navercorp.android.mail.data.network.interceptor.RefererInterceptor
import com.navercorp.android.mail.data.network.interceptor.UserAgentInterceptor2
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import di.component.AppComponent
import filesize.FileUtil
import java.util.concurrent.TimeUnit
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient

class CoilImageLoaderSetup {
    companion object {
        private val DISK_CACHE_SIZE = 50 * FileUtil.MEGABYTE
        private val MEMORY_CACHE_SIZE = 20 * FileUtil.MEGABYTE

        /**
         * The connect, read and write timeouts are separate limits of 15000 ms (15 s) each, not
         * one shared budget for the whole request.
         */
        private const val CONNECT_TIMEOUT_MS = 15000L
        private const val READ_TIMEOUT_MS = 15000L
        private const val WRITE_TIMEOUT_MS = 15000L
    }

    /**
     * Code that Hilt does not inject, such as configureCoil, uses this entry point to pull
     * interceptor instances out of the AppComponent graph.
     */
    @EntryPoint
    @InstallIn(AppComponent::class)
    interface CoilInterceptorEntryPoint {
        val headerInterceptor: RefererInterceptor
        val retryInterceptor: ConnectionCloseInterceptor
        val securityInterceptor: UserAgentInterceptor2
        val loggingInterceptor: HttpLogInterceptor
        val authInterceptor: EncryptedUrlInterceptor
    }

    fun configureCoil(applicationContext: Context) {
        val requestFactory = EntryPointAccessors
            .fromApplication<CoilInterceptorEntryPoint>(applicationContext)

        // OkHttp calls application interceptors in the order they are added: referer,
        // connection-close, user-agent, then logging. So the logging interceptor sees the request
        // as the earlier three left it.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .addInterceptor(requestFactory.headerInterceptor)
            .addInterceptor(requestFactory.retryInterceptor)
            .addInterceptor(requestFactory.securityInterceptor)
            .addInterceptor(requestFactory.loggingInterceptor)
            .cookieJar(JavaNetCookieJar(CookieHandlerProxy()))
            .build()

        // Coil.setImageLoader replaces the singleton that Coil hands out. Requests made through
        // the default loader after this call use the client and listener built here.
        Coil.setImageLoader(
            ImageLoader
                .Builder(applicationContext)
                .okHttpClient(okHttpClient)
                .eventListener(
                    ImageRequestListener()
                ).build()
        )
    }

    /**
     * Each of the three callbacks returns Unit and does nothing. The internal constructor limits
     * creation to this module.
     */
    class ImageRequestListener internal constructor() : EventListener {
        override fun onStart(request: ImageRequest) = Unit
        override fun onSuccess(request: ImageRequest, result: SuccessResult) = Unit
        override fun onError(request: ImageRequest, result: ErrorResult) = Unit
    }
}
