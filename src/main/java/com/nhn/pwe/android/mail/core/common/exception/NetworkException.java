/*
 * Reports a network failure under RESULT_FAIL_NETWORK_UNAVAILABLE. The cause's message becomes the
 * description, while getMessage returns only the url.
 */
package com.nhn.pwe.android.mail.core.common.exception;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;

public class NetworkException extends MailException {
    private final String url;

    public NetworkException(String url, Throwable throwable) {
        // The throwable must be non-null, and it is not stored as the cause.
        super(throwable.getMessage(), MailResultCode.RESULT_FAIL_NETWORK_UNAVAILABLE);
        this.url = url;
    }

    @Override public String getMessage() {
        return "network error. url = " + url;
    }
}
