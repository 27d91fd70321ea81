/*
 * Supplies one StaticEndpointFactory through a lazy holder class, so the factory is built from the
 * configuration only on the first getEndpointFactory call.
 */
package com.nhn.pwe.android.mail.core.common.service.http;

import com.nhn.pwe.android.mail.core.provider.ContextProvider;

public class EndpointFactoryProvider {
    public static StaticEndpointFactory getEndpointFactory() {
        return StaticEndpointFactoryHolder.INSTANCE;
    }

    private static class StaticEndpointFactoryHolder {
        private static final StaticEndpointFactory INSTANCE =
                new StaticEndpointFactory(ContextProvider.getConfiguration());
    }
}
