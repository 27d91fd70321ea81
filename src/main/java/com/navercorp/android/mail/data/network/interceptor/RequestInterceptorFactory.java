/*
 * Provides ConnectionCloseInterceptor instances that need no dependencies. get delegates to
 * provideRequestInterceptor, which builds a new interceptor each time, while getInstance returns
 * the single factory object created when its holder class first loads.
 */
package com.navercorp.android.mail.data.network.interceptor;

import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@dagger.internal.DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
public final class RequestInterceptorFactory implements Factory<ConnectionCloseInterceptor> {
    public static RequestInterceptorFactory getInstance() {
        return RequestInterceptorFactorySingletonHolder.getInstance();
    }

    public static ConnectionCloseInterceptor provideRequestInterceptor() {
        return new ConnectionCloseInterceptor();
    }

    @Override
    public ConnectionCloseInterceptor get() {
        return provideRequestInterceptor();
    }

    /**
     * The nested holder keeps the factory's construction lazy, and class initialization makes it
     * thread safe.
     */
    private static final class RequestInterceptorFactorySingletonHolder {
        private static final RequestInterceptorFactory instance = new RequestInterceptorFactory();

        static RequestInterceptorFactory getInstance() {
            return instance;
        }
    }
}
