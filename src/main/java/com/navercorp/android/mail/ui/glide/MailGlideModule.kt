/*
 * Configures Glide for the app: a disk cache in the app's internal cache directory, an LRU memory
 * cache, and a network loader backed by OkHttp. The OkHttp client uses the same 15-second
 * timeouts, interceptors and cookie jar as the Coil setup. Glide calls applyOptions and then
 * registerComponents while it initialises. registerComponents fetches the interceptors through a
 * Hilt entry point, so AppComponent must exist before Glide is first used. Manifest parsing is
 * turned off, so this annotated module is the only configuration source Glide reads.
 */
package com.navercorp.android.mail.ui.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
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
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient

@GlideModule
class MailGlideModule : AppGlideModule() {
    companion object {
        /**
         * Both sizes are multiples of FileUtil.MEGABYTE and are passed straight to the Glide cache
         * classes, which take their limits in bytes.
         */
        private val DISK_CACHE_SIZE = 50 * FileUtil.MEGABYTE
        private val MEMORY_CACHE_SIZE = 20 * FileUtil.MEGABYTE

        private const val CONNECT_TIMEOUT_MS = 15000L

        private const val READ_TIMEOUT_MS = 15000L

        private const val WRITE_TIMEOUT_MS = 15000L
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)

        // InternalCacheDiskCacheFactory places the cache under the app's cache directory. Android
        // may clear that directory when storage is low, so cached images can disappear between
        // runs.
        builder.setDiskCache(
            InternalCacheDiskCacheFactory(
                context,
                DISK_CACHE_SIZE
            )
        )
        // LruResourceCache evicts the least recently used decoded resources once their total size
        // passes MEMORY_CACHE_SIZE.
        builder.setMemoryCache(
            LruResourceCache(
                MEMORY_CACHE_SIZE
            )
        )
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // EntryPointAccessors.fromApplication resolves against the application-level component, so
        // the application context is passed rather than whatever context Glide received.
        val appComponent = context.applicationContext
        val requestFactory = EntryPointAccessors
            .fromApplication<InterceptorEntryPoint>(
                appComponent
            )

        val okHttpBuilder = OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .addInterceptor(requestFactory.headerInterceptor)
            .addInterceptor(requestFactory.retryInterceptor)
            .addInterceptor(requestFactory.securityInterceptor)
            .addInterceptor(requestFactory.loggingInterceptor)
            .cookieJar(JavaNetCookieJar(CookieHandlerProxy()))

        // registry.replace drops the existing GlideUrl-to-InputStream loaders and installs the
        // OkHttp one. As a result, GlideUrl loads go through the interceptors and cookie jar
        // configured above.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(
                okHttpBuilder.build()
            )
        )
    }

    /**
     * Returning false stops Glide from scanning AndroidManifest metadata for older-style
     * GlideModule entries.
     */
    override fun isManifestParsingEnabled(): Boolean = false

    @EntryPoint
    @InstallIn(AppComponent::class)
    interface InterceptorEntryPoint {
        val headerInterceptor: RefererInterceptor
        val retryInterceptor: ConnectionCloseInterceptor
        val securityInterceptor: UserAgentInterceptor2
        val loggingInterceptor: HttpLogInterceptor
        val authInterceptor: EncryptedUrlInterceptor
    }
}
