/*
 * Supplies network objects for dependency injection: one Json configuration, a Retrofit converter
 * built from it, a cookie jar and Retrofit service interfaces. Each service provider passes an
 * interface class to ApiServiceFactory, which builds the implementation. The translation interface
 * goes through createPapagoService rather than createService. Hilt passes the Json from
 * provideJson into provideConverterFactory, so its settings decide how responses are parsed. No
 * provider here is scoped, so each injection calls the factory again.
 */
package com.navercorp.android.mail.data.network.di

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.navercorp.android.mail.data.network.ApiServiceFactory
import com.navercorp.android.mail.data.network.api.AppApi
import com.navercorp.android.mail.data.network.api.ArrangeApi
import com.navercorp.android.mail.data.network.api.ContactApi
import com.navercorp.android.mail.data.network.api.CookieHandlerProxy
import com.navercorp.android.mail.data.network.api.FolderApi
import com.navercorp.android.mail.data.network.api.MailApi
import com.navercorp.android.mail.data.network.api.MailApi2
import com.navercorp.android.mail.data.network.api.MailWriteApi
import com.navercorp.android.mail.data.network.api.OptionApi
import com.navercorp.android.mail.data.network.api.PapagoTextTranslateApi
import com.navercorp.android.mail.data.network.api.Pop3Api
import com.navercorp.android.mail.data.network.api.NaverProfileApi
import com.navercorp.android.mail.data.network.api.ReadReceiptApi
import com.navercorp.android.mail.data.network.api.SearchApi
import di.component.AppComponent
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import kotlinx.serialization.json.Json
import okhttp3.CookieJar
import okhttp3.JavaNetCookieJar
import okhttp3.MediaType.Companion.toMediaType

/**
 * 네트워크 관련 의존성을 제공하는 Hilt 모듈
 *
 * 다음 항목들을 제공합니다:
 * - JSON 직렬화기 (kotlinx.serialization)
 * - 각종 API 서비스 구현체 (메일, 폴더, 검색, 번역 등)
 * - 쿠키 관리
 */
@Module
@InstallIn(AppComponent::class)
object NetworkModule {

    /**
     * Binds ContactApi; Hilt keys each binding by the inferred return type, not by the method
     * name, so names here do not affect what gets injected.
     */
    @Provides
    fun provideMailAttachApi(serviceFactory: ApiServiceFactory) = serviceFactory.createService(ContactApi::class.java)

    /**
     * Uses the Json instance from provideJson and marks application/json as the content type the
     * converter reads and writes.
     */
    @Provides
    fun provideConverterFactory(json: Json) = json.asConverterFactory("application/json".toMediaType())

    /**
     * Wraps CookieHandlerProxy in OkHttp's JavaNetCookieJar, so cookie storage goes through a
     * java.net CookieHandler.
     */
    @Provides
    fun provideCookieJar(): CookieJar = JavaNetCookieJar(CookieHandlerProxy())

    /**
     * Binds OptionApi, whatever the method is called.
     */
    @Provides
    fun provideDetailApi(serviceFactory: ApiServiceFactory) = serviceFactory.createService(OptionApi::class.java)

    @Provides
    fun provideApi(serviceFactory: ApiServiceFactory) = serviceFactory.createService(FolderApi::class.java)

    @Provides
    fun provideBodyAttachApi(serviceFactory: ApiServiceFactory) = serviceFactory.createService(MailApi::class.java)

    @Provides
    fun provideAppApi(serviceFactory: ApiServiceFactory) = serviceFactory.createService(AppApi::class.java)

    @Provides
    fun providePop3Api(serviceFactory: ApiServiceFactory) = serviceFactory.createService(Pop3Api::class.java)

    @Provides
    fun provideMailApi2(serviceFactory: ApiServiceFactory) = serviceFactory.createService(MailApi2::class.java)

    @Provides
    fun provideReadReceiptApi(serviceFactory: ApiServiceFactory) = serviceFactory.createService(ReadReceiptApi::class.java)

    @Provides
    fun provideMailSearchApi(serviceFactory: ApiServiceFactory) = serviceFactory.createService(SearchApi::class.java)

    @Provides
    fun provideArrangeApi(serviceFactory: ApiServiceFactory) = serviceFactory.createService(ArrangeApi::class.java)

    @Provides
    fun provideMailWriteApi(serviceFactory: ApiServiceFactory) = serviceFactory.createService(MailWriteApi::class.java)

    @Provides
    fun provideProfileApi(serviceFactory: ApiServiceFactory) = serviceFactory.createService(NaverProfileApi::class.java)

    @Provides
    fun provideJson() = Json {
        // Response fields with no matching property are skipped instead of failing decoding.
        ignoreUnknownKeys = true
        // Accepts relaxed JSON input, such as unquoted strings.
        isLenient = true
        // A null or unknown enum value for a non-null property that has a default falls back to
        // that default instead of throwing.
        coerceInputValues = true
        // Properties that equal their defaults are still written when request bodies are encoded.
        encodeDefaults = true
    }

    // 번역 API는 별도의 생성 메서드로 만듭니다.
    @Provides
    fun providePapagoTextTranslateApi(serviceFactory: ApiServiceFactory) =
        serviceFactory.createPapagoService(PapagoTextTranslateApi::class.java)
}
