/*
 * Builds a RestAdapter once, at construction, from a builder that subclasses extend through
 * initializeRestAdapter. okClient is assigned before that hook runs because the base builder sets
 * it as the client.
 */
package com.nhn.pwe.android.mail.core.common.service.http;

import retrofit.Endpoint;
import retrofit.RestAdapter;

public abstract class RestAdapterFactory {
    private final MailOkHttpClient okClient;
    private RestAdapter restAdapter;

    public RestAdapterFactory(MailOkHttpClient okClient, Endpoint endpoint) {
        this.okClient = okClient;
        restAdapter = initializeRestAdapter(endpoint).build();
    }

    /**
     * Subclass overrides run during this base constructor, before the subclass's own fields are
     * assigned.
     */
    protected synchronized RestAdapter.Builder initializeRestAdapter(Endpoint endpoint) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(okClient);
    }

    public RestAdapter getRestAdapter() {
        return restAdapter;
    }
}
