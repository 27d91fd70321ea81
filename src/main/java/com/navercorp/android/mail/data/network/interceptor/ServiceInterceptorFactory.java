/*
 * Provides EncryptedUrlInterceptor instances. The factory needs no inputs, so callers of
 * getInstance all share one factory object, and each get call builds a fresh interceptor through
 * provideServiceInterceptor.
 */
package com.navercorp.android.mail.data.network.interceptor;

import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@dagger.internal.DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
public final class ServiceInterceptorFactory implements Factory<EncryptedUrlInterceptor> {
    public static ServiceInterceptorFactory getInstance() {
        return ServiceInterceptorFactorySingletonHolder.getInstance();
    }

    /**
     * Can be called without a factory instance. It returns a new interceptor, built with the
     * no-argument constructor, on every call.
     */
    public static EncryptedUrlInterceptor provideServiceInterceptor() {
        return new EncryptedUrlInterceptor();
    }

    @Override
    public EncryptedUrlInterceptor get() {
        return provideServiceInterceptor();
    }

    private static final class ServiceInterceptorFactorySingletonHolder {
        private static final ServiceInterceptorFactory instance = new ServiceInterceptorFactory();

        static ServiceInterceptorFactory getInstance() {
            return instance;
        }
    }
}
