/*
 * Builds NetworkMonitor instances for dependency injection from three providers: an application
 * Context, a UserAgentProvider and a LoginNetworkDataSource. create wraps the providers in a
 * factory. get pulls one value from each provider and passes them to newInstance. newInstance
 * calls the NetworkMonitor constructor directly, so callers that already hold the dependencies can
 * bypass the providers.
 */
package com.navercorp.android.mail.util;

import android.content.Context;

import com.navercorp.android.mail.data.network.UserAgentProvider;
import com.navercorp.android.mail.data.network.datasource.LoginNetworkDataSource;

import javax.inject.Provider;

/**
 * Records the Singleton scope and the ApplicationContext qualifier for the injector. The factory
 * itself keeps no instance.
 */
@dagger.internal.ScopeMetadata(
        "javax.inject.Singleton"
)
@dagger.internal.QualifierMetadata( {
        "dagger.hilt.android.qualifiers.ApplicationContext"
} )
@dagger.internal.DaggerGenerated
public final class LoginHelperFactory implements dagger.internal.Factory<NetworkMonitor> {
    private final Provider<Context> contextProvider;
    private final Provider<UserAgentProvider> headerProvider;
    private final Provider<LoginNetworkDataSource> loginDataSourceProvider;

    public LoginHelperFactory ( Provider<Context> contextProvider,
                                Provider<UserAgentProvider> headerProvider,
                                Provider<LoginNetworkDataSource> loginDataSourceProvider ) {
        this.contextProvider = contextProvider;
        this.headerProvider = headerProvider;
        this.loginDataSourceProvider = loginDataSourceProvider;
    }

    @Override
    public NetworkMonitor get () {
        // Each call reads every provider anew and builds a new NetworkMonitor. The argument order
        // must match the constructor's.
        return newInstance( contextProvider.get() , headerProvider.get() , loginDataSourceProvider.get() );
    }

    public static LoginHelperFactory create ( Provider<Context> contextProvider ,
                                              Provider<UserAgentProvider> headerProvider ,
                                              Provider<LoginNetworkDataSource> loginDataSourceProvider ) {
        return new LoginHelperFactory( contextProvider , headerProvider , loginDataSourceProvider );
    }

    public static NetworkMonitor newInstance ( Context context , UserAgentProvider header ,
                                               LoginNetworkDataSource loginDataSource ) {
        return new NetworkMonitor( context , header , loginDataSource );
    }
}
