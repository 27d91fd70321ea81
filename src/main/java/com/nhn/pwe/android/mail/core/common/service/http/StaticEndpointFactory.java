/*
 * Creates endpoints whose URLs are fixed at creation, taken from the configuration or, for
 * document attachments, from the caller. Each create call returns a new StaticEndpoint that pairs
 * the URL with a fixed name, and nothing changes the URL afterwards.
 */
package com.nhn.pwe.android.mail.core.common.service.http;

import com.nhn.pwe.android.mail.core.Configuration;

import retrofit.Endpoint;

/**
 * Domain에 비지니스에 따른 고정된 주소를 사용하는 Endpoint factory
 */
public class StaticEndpointFactory implements EndpointFactory {
    private final Configuration configuration;

    public StaticEndpointFactory(Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public Endpoint createMailApiEndpoint() {
        return new StaticEndpoint(configuration.getMailApiBaseUrl(), RestAdapterProvider.getMailAPIName());
    }

    @Override
    public Endpoint createContactApiEndpoint() {
        return new StaticEndpoint(configuration.getContactApiBaseUrl(), "ContsAPI");
    }

    @Override
    public Endpoint createAttachmentApiEndpoint() {
        return new StaticEndpoint(configuration.getAttachmentApiBaseUrl(), "MailAttachAPI");
    }

    @Override
    public Endpoint createBigFileApiEndpoint() {
        return new StaticEndpoint(configuration.getBigFileApiBaseUrl(), "MailBigFileAPI");
    }

    /**
     * The base URL comes from the caller; RestAdapterProvider builds it from the account's
     * thumbnail server.
     */
    @Override
    public Endpoint createDocAttachmentApiEndpoint(String baseUrl) {
        return new StaticEndpoint(baseUrl, "DocAttachAPI");
    }

    /**
     * Holds an immutable URL and name; getUrl returns the stored value unchanged.
     */
    public class StaticEndpoint implements Endpoint {
        private final String url;
        private final String name;

        public StaticEndpoint(String url, String name) {
            this.url = url;
            this.name = name;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
