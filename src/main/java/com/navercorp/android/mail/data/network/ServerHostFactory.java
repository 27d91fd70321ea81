/*
 * Supplies ApiBaseUrls to Dagger without any dependencies. One shared factory serves every
 * create() call, while get() builds a new ApiBaseUrls each time.
 */
package com.navercorp.android.mail.data.network;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
@QualifierMetadata
public final class ServerHostFactory implements Factory<ApiBaseUrls> {
    @Override
    public ApiBaseUrls get() {
        return newInstance();
    }

    public static ServerHostFactory create() {
        return ServerHostFactory.InstanceHolder.INSTANCE;
    }

    public static ApiBaseUrls newInstance() {
        return new ApiBaseUrls();
    }

    /**
     * The JVM initializes this holder class on the first use of create(), so the single factory is
     * made lazily and thread-safely.
     */
    private static final class InstanceHolder {
        private static final ServerHostFactory INSTANCE = new ServerHostFactory();
    }
}
