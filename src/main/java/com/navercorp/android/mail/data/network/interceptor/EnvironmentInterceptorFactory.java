package com.navercorp.android.mail.data.network.interceptor;

import dagger.internal.w_2;
import dagger.internal.x_2;

import dagger.internal.h;

/**
 * Each get returns a new HttpLogInterceptor; no interceptor state is shared between calls.
 */
@dagger.internal.e
@x_2("javax.inject.Singleton")
@w_2
public final class EnvironmentInterceptorFactory implements h<HttpLogInterceptor> {
    public static EnvironmentInterceptorFactory getInstance() {
        return EnvironmentInterceptorFactorySingletonHolder.getInstance();
    }

    public static HttpLogInterceptor provideEnvironmentInterceptor() {
        return new HttpLogInterceptor();
    }

    @Override
    public HttpLogInterceptor get() {
        return provideEnvironmentInterceptor();
    }

    /**
     * The holder defers creation until first use; class initialization makes that thread-safe.
     */
    private static final class EnvironmentInterceptorFactorySingletonHolder {
        private static final EnvironmentInterceptorFactory instance = new EnvironmentInterceptorFactory();

        static EnvironmentInterceptorFactory getInstance() {
            return instance;
        }
    }
}
