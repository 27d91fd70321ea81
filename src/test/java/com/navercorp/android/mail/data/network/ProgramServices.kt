package com.navercorp.android.mail.data.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.navercorp.android.mail.data.network.di.NetworkModule
import com.navercorp.android.mail.data.network.interceptor.EncryptedUrlInterceptor
import com.navercorp.android.mail.data.network.interceptor.HttpLogInterceptor
import com.navercorp.android.mail.data.network.interceptor.RefererInterceptor
import com.navercorp.android.mail.data.network.interceptor.UserAgentInterceptor2

/**
 * The app's ApiServiceFactory, handed what the DI component hands it: ApiBaseUrls (read from the
 * host setting), NetworkModule's Json converter and cookie jar (CookieHandlerProxy), and the
 * singleton interceptors, the referer and user-agent ones sharing one UserAgentProvider. The
 * services are then made by NetworkModule's providers, as the DI component makes them.
 */
fun programServiceFactory(referer: String? = null): ApiServiceFactory {
    val context = ApplicationProvider.getApplicationContext<Context>()
    val userAgent = UserAgentProvider(context).apply { referer?.let { this.referer = it } }
    return ApiServiceFactory(
        context,
        ApiBaseUrls(),
        NetworkModule.provideConverterFactory(NetworkModule.provideJson()),
        NetworkModule.provideCookieJar(),
        RefererInterceptor(userAgent),
        UserAgentInterceptor2(userAgent),
        EncryptedUrlInterceptor(),
        HttpLogInterceptor(),
    )
}
