/*
 * Wraps an OkHttpClient as a Retrofit client and keeps a default user-agent string. It also
 * publishes connect and read timeouts of 15 and 20 seconds, given in milliseconds.
 */
package com.nhn.pwe.android.mail.core.common.service.http;

import com.squareup.okhttp.OkHttpClient;

import retrofit.client.OkClient;

public class MailOkHttpClient extends OkClient {
    public static final int CONNECT_TIMEOUT_MILLIS = 15 * 1000;
    public static final int READ_TIMEOUT_MILLIS = 20 * 1000;

    private final String defaultUserAgent;

    public MailOkHttpClient(OkHttpClient okHttpClient, String defaultUserAgent) {
        super(okHttpClient);
        this.defaultUserAgent = defaultUserAgent;
    }
}
