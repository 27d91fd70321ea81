package com.navercorp.android.mail.data.network.interceptor;

import com.navercorp.android.mail.data.network.UserAgentProvider;

import dagger.internal.h;
import dagger.internal.w_2;
import dagger.internal.x_2;

import javax.inject.Provider;

@dagger.internal.e
@x_2("javax.inject.Singleton")
@w_2
public final class InterceptorProviderFactory implements h<UserAgentInterceptor2> {
    /**
     * Read on every get, so each UserAgentInterceptor2 receives whatever UserAgentProvider the
     * provider returns at that moment.
     */
    private final Provider<UserAgentProvider> headerProvider;

    public InterceptorProviderFactory(Provider<UserAgentProvider> headerProvider) {
        this.headerProvider = headerProvider;
    }

    public static InterceptorProviderFactory create(Provider<UserAgentProvider> headerProvider) {
        return new InterceptorProviderFactory(headerProvider);
    }

    /**
     * Static, so code holding a UserAgentProvider can build the interceptor without the factory.
     */
    public static UserAgentInterceptor2 provideUserAgentInterceptor2(UserAgentProvider userAgentProvider) {
        return new UserAgentInterceptor2(userAgentProvider);
    }

    @Override
    public UserAgentInterceptor2 get() {
        return provideUserAgentInterceptor2(this.headerProvider.get());
    }
}
