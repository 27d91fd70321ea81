/*
 * Provides HttpLogInterceptor instances. get and the static provideEnvironmentInterceptor both
 * build a new interceptor that takes no dependencies, while getInstance hands out one shared
 * factory object kept in a lazily loaded holder class.
 */
package com.navercorp.android.mail.data.network.interceptor;

import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dagger.internal.Factory;

@dagger.internal.DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
public final class EnvironmentInterceptorFactory implements Factory<HttpLogInterceptor> {
    public static EnvironmentInterceptorFactory getInstance() {
        return EnvironmentInterceptorFactorySingletonHolder.getInstance();
    }

    /**
     * Being static, this lets callers build an interceptor without going through a factory
     * instance.
     */
    public static HttpLogInterceptor provideEnvironmentInterceptor() {
        return new HttpLogInterceptor();
    }

    @Override
    public HttpLogInterceptor get() {
        return provideEnvironmentInterceptor();
    }

    private static final class EnvironmentInterceptorFactorySingletonHolder {
        private static final EnvironmentInterceptorFactory instance = new EnvironmentInterceptorFactory();

        static EnvironmentInterceptorFactory getInstance() {
            return instance;
        }
    }
}
