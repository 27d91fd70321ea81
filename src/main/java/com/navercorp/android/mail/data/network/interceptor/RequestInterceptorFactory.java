package com.navercorp.android.mail.data.network.interceptor;

import dagger.internal.h;
import dagger.internal.w_2;
import dagger.internal.x_2;

/**
 * Each get builds a fresh ConnectionCloseInterceptor. Callers that need one shared instance must
 * keep it themselves.
 */
@dagger.internal.e
@x_2("javax.inject.Singleton")
@w_2
public final class RequestInterceptorFactory implements h<ConnectionCloseInterceptor> {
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
     * Lazily created on first use; class initialization guarantees a single instance across
     * threads.
     */
    private static final class RequestInterceptorFactorySingletonHolder {
        private static final RequestInterceptorFactory instance = new RequestInterceptorFactory();

        static RequestInterceptorFactory getInstance() {
            return instance;
        }
    }
}
