/*
 * Builds the ApiServiceFactory for Dagger from eight dependencies: a Context, ApiBaseUrls, a
 * Retrofit Converter.Factory, an OkHttp CookieJar and four interceptors. The constructor only
 * stores one Provider per dependency. get() resolves every provider and passes the values, in one
 * fixed order, to newInstance, which calls the ApiServiceFactory constructor. create mirrors the
 * constructor for callers that hold only providers.
 */
package com.navercorp.android.mail.data.network;

import android.content.Context;

import com.navercorp.android.mail.data.network.interceptor.UserAgentInterceptor2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.CookieJar;

import retrofit2.Converter;

/**
 * The Singleton scope and the ApplicationContext qualifier are recorded as metadata only. The
 * qualifier belongs to the Context dependency, and get() itself builds a new ApiServiceFactory on
 * each call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class NetworkFactory implements Factory<ApiServiceFactory> {
    private final Provider<Context> contextProvider;

    /**
     * Supplies ApiBaseUrls even though the field and parameter are named serverHost, so match
     * dependencies by type and position, not by name.
     */
    private final Provider<ApiBaseUrls> serverHostProvider;

    private final Provider<Converter.Factory> converterFactoryProvider;

    private final Provider<CookieJar> cookieJarProvider;

    private final Provider<com.navercorp.android.mail.data.network.interceptor.RefererInterceptor> refererRequestInterceptorProvider;

    private final Provider<UserAgentInterceptor2> userAgentRequestInterceptorProvider;

    /**
     * Carries an EncryptedUrlInterceptor under the name hmacInterceptor. The next field carries an
     * HttpLogInterceptor under the name httpNeloLogInterceptor.
     */
    private final Provider<com.navercorp.android.mail.data.network.interceptor.EncryptedUrlInterceptor> hmacInterceptorProvider;

    private final Provider<com.navercorp.android.mail.data.network.interceptor.HttpLogInterceptor> httpNeloLogInterceptorProvider;

    /**
     * Storing providers instead of values defers creating the dependencies until get() runs. The
     * eight Provider types all differ, so a swapped argument here or in create fails to compile.
     */
    public NetworkFactory(Provider<Context> contextProvider,
                          Provider<ApiBaseUrls> serverHostProvider,
                          Provider<Converter.Factory> converterFactoryProvider,
                          Provider<CookieJar> cookieJarProvider,
                          Provider<com.navercorp.android.mail.data.network.interceptor.RefererInterceptor> refererRequestInterceptorProvider,
                          Provider<UserAgentInterceptor2> userAgentRequestInterceptorProvider,
                          Provider<com.navercorp.android.mail.data.network.interceptor.EncryptedUrlInterceptor> hmacInterceptorProvider,
                          Provider<com.navercorp.android.mail.data.network.interceptor.HttpLogInterceptor> httpNeloLogInterceptorProvider) {
        this.contextProvider = contextProvider;
        this.serverHostProvider = serverHostProvider;
        this.converterFactoryProvider = converterFactoryProvider;
        this.cookieJarProvider = cookieJarProvider;
        this.refererRequestInterceptorProvider = refererRequestInterceptorProvider;
        this.userAgentRequestInterceptorProvider = userAgentRequestInterceptorProvider;
        this.hmacInterceptorProvider = hmacInterceptorProvider;
        this.httpNeloLogInterceptorProvider = httpNeloLogInterceptorProvider;
    }

    /**
     * Arguments are evaluated left to right, so the providers are asked in declaration order,
     * starting with the Context. If one throws, the later ones are not called and no
     * ApiServiceFactory is made.
     */
    @Override
    public ApiServiceFactory get() {
        return newInstance(contextProvider.get(), serverHostProvider.get(), converterFactoryProvider.get(), cookieJarProvider.get(), refererRequestInterceptorProvider.get(), userAgentRequestInterceptorProvider.get(), hmacInterceptorProvider.get(), httpNeloLogInterceptorProvider.get());
    }

    public static NetworkFactory create(Provider<Context> contextProvider,
                                        Provider<ApiBaseUrls> serverHostProvider,
                                        Provider<Converter.Factory> converterFactoryProvider,
                                        Provider<CookieJar> cookieJarProvider,
                                        Provider<com.navercorp.android.mail.data.network.interceptor.RefererInterceptor> refererRequestInterceptorProvider,
                                        Provider<UserAgentInterceptor2> userAgentRequestInterceptorProvider,
                                        Provider<com.navercorp.android.mail.data.network.interceptor.EncryptedUrlInterceptor> hmacInterceptorProvider,
                                        Provider<com.navercorp.android.mail.data.network.interceptor.HttpLogInterceptor> httpNeloLogInterceptorProvider) {
        return new NetworkFactory(contextProvider, serverHostProvider, converterFactoryProvider, cookieJarProvider, refererRequestInterceptorProvider, userAgentRequestInterceptorProvider, hmacInterceptorProvider, httpNeloLogInterceptorProvider);
    }

    /**
     * Takes already-resolved dependencies, so an ApiServiceFactory can be built without providers.
     * The parameter order matches the ApiServiceFactory constructor call below, which receives
     * them by position.
     */
    public static ApiServiceFactory newInstance(Context context,
                                                ApiBaseUrls serverHost,
                                                Converter.Factory converterFactory,
                                                CookieJar cookieJar,
                                                com.navercorp.android.mail.data.network.interceptor.RefererInterceptor refererRequestInterceptor,
                                                UserAgentInterceptor2 userAgentRequestInterceptor,
                                                com.navercorp.android.mail.data.network.interceptor.EncryptedUrlInterceptor hmacInterceptor,
                                                com.navercorp.android.mail.data.network.interceptor.HttpLogInterceptor httpNeloLogInterceptor) {
        return new ApiServiceFactory(context, serverHost, converterFactory, cookieJar, refererRequestInterceptor, userAgentRequestInterceptor, hmacInterceptor, httpNeloLogInterceptor);
    }
}
