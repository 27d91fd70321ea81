package com.navercorp.android.mail.data.network.interceptor;

import dagger.internal.h;
import dagger.internal.w_2;
import dagger.internal.x_2;

/**
 * Each get returns a new EncryptedUrlInterceptor; only the factory is a single shared object.
 */
@dagger.internal.e
@x_2("javax.inject.Singleton")
@w_2
public final class ServiceInterceptorFactory implements h<EncryptedUrlInterceptor> {
    public static ServiceInterceptorFactory getInstance() {
        return ServiceInterceptorFactorySingletonHolder.getInstance();
    }

    public static EncryptedUrlInterceptor provideServiceInterceptor() {
        return new EncryptedUrlInterceptor();
    }

    @Override
    public EncryptedUrlInterceptor get() {
        return provideServiceInterceptor();
    }

    /**
     * Created on the first getInstance call; class initialization keeps it to one instance.
     */
    private static final class ServiceInterceptorFactorySingletonHolder {
        private static final ServiceInterceptorFactory instance = new ServiceInterceptorFactory();

        static ServiceInterceptorFactory getInstance() {
            return instance;
        }
    }
}
