package com.nhn.pwe.android.mail.core.common.service.http;

import retrofit.Endpoint;

/**
 * Makes the endpoints (base URL and name) of the APIs that the rest adapters call.
 */
public interface EndpointFactory {

    Endpoint createMailApiEndpoint();

    Endpoint createContactApiEndpoint();

    Endpoint createAttachmentApiEndpoint();

    Endpoint createBigFileApiEndpoint();

    Endpoint createDocAttachmentApiEndpoint(String baseUrl);
}
