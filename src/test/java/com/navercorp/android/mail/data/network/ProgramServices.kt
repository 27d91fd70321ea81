package com.navercorp.android.mail.data.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.navercorp.android.mail.data.network.api.CookieHandlerProxy
import com.navercorp.android.mail.data.network.interceptor.EncryptedUrlInterceptor
import com.navercorp.android.mail.data.network.interceptor.HttpLogInterceptor
import com.navercorp.android.mail.data.network.interceptor.RefererInterceptor
import com.navercorp.android.mail.data.network.interceptor.UserAgentInterceptor2
import kotlinx.serialization.json.Json
import okhttp3.JavaNetCookieJar
import okhttp3.MediaType.Companion.toMediaType

/**
 * The app's ApiServiceFactory, handed what the DI component hands it: ApiBaseUrls (read from the
 * host setting), NetworkModule's Json converter and cookie jar (CookieHandlerProxy), and the
 * singleton interceptors, the referer and user-agent ones sharing one UserAgentProvider. The
 * NetworkModule providers themselves wait for MailApi (data part's MailRawData) to compile.
 */
fun programServiceFactory(referer: String? = null): ApiServiceFactory {
    val context = ApplicationProvider.getApplicationContext<Context>()
    val userAgent = UserAgentProvider(context).apply { referer?.let { this.referer = it } }
    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
        encodeDefaults = true
    }
    return ApiServiceFactory(
        context,
        ApiBaseUrls(),
        json.asConverterFactory("application/json".toMediaType()),
        JavaNetCookieJar(CookieHandlerProxy()),
        RefererInterceptor(userAgent),
        UserAgentInterceptor2(userAgent),
        EncryptedUrlInterceptor(),
        HttpLogInterceptor(),
    )
}
