/*
 * Provides UserAgentProvider objects to Dagger. Each get() takes the application Context named in
 * the qualifier metadata from contextProvider and passes it to newInstance.
 */
package com.navercorp.android.mail.data.network;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class UserAgentProviderFactory implements Factory<UserAgentProvider> {
    private final Provider<Context> contextProvider;

    public UserAgentProviderFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Builds a new UserAgentProvider per call. Sharing a single one, as the Singleton scope
     * metadata asks, is not done by this factory.
     */
    @Override
    public UserAgentProvider get() {
        return newInstance(contextProvider.get());
    }

    public static UserAgentProviderFactory create(Provider<Context> contextProvider) {
        return new UserAgentProviderFactory(contextProvider);
    }

    public static UserAgentProvider newInstance(Context context) {
        return new UserAgentProvider(context);
    }
}
