/*
 * Builds RefererInterceptor from a UserAgentProvider. create wraps the provider, and each get call
 * resolves it and constructs a new RefererInterceptor through the static
 * provideRefererInterceptor.
 */
package com.navercorp.android.mail.data.network.interceptor;

import com.navercorp.android.mail.data.network.UserAgentProvider;

import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@dagger.internal.DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
public final class ServiceInterceptorProviderFactory implements Factory<RefererInterceptor> {
    /**
     * Kept as a provider rather than a value, so the UserAgentProvider is resolved lazily on each
     * get and not when the factory is built.
     */
    private final Provider<UserAgentProvider> headerProvider;

    public ServiceInterceptorProviderFactory(Provider<UserAgentProvider> headerProvider) {
        this.headerProvider = headerProvider;
    }

    public static ServiceInterceptorProviderFactory create(Provider<UserAgentProvider> headerProvider) {
        return new ServiceInterceptorProviderFactory(headerProvider);
    }

    public static RefererInterceptor provideRefererInterceptor(UserAgentProvider userAgentProvider) {
        return new RefererInterceptor(userAgentProvider);
    }

    @Override
    public RefererInterceptor get() {
        return provideRefererInterceptor(this.headerProvider.get());
    }
}
