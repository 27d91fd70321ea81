/*
 * Builds UserAgentInterceptor2 from a UserAgentProvider. get takes the provider's current
 * UserAgentProvider and passes it to the static provideUserAgentInterceptor2, so each call yields
 * a new interceptor. Any singleton reuse comes from the component wrapping this factory.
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
public final class InterceptorProviderFactory implements Factory<UserAgentInterceptor2> {
    private final Provider<UserAgentProvider> headerProvider;

    public InterceptorProviderFactory(Provider<UserAgentProvider> headerProvider) {
        this.headerProvider = headerProvider;
    }

    public static InterceptorProviderFactory create(Provider<UserAgentProvider> headerProvider) {
        return new InterceptorProviderFactory(headerProvider);
    }

    public static UserAgentInterceptor2 provideUserAgentInterceptor2(UserAgentProvider userAgentProvider) {
        return new UserAgentInterceptor2(userAgentProvider);
    }

    @Override
    public UserAgentInterceptor2 get() {
        // The UserAgentProvider is resolved when get runs, not at construction, so creating the
        // factory does not create the provider's value.
        return provideUserAgentInterceptor2(this.headerProvider.get());
    }
}
