/*
 * Wraps an authentication failure in a MailException with RESULT_FAIL_AUTHENTICATION, keeping a
 * status code and reason that getMessage reports instead of the superclass message.
 */
package com.nhn.pwe.android.mail.core.common.exception;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;

public class AuthenticationException extends MailException {
    private int status;
    private String reason;

    public AuthenticationException(int status, String reason, Throwable e) {
        // With a cause, its message becomes the description and the reason is left out; without
        // one, the description is " REASON : " plus the reason.
        super(e != null ? e.getMessage() : " REASON : " +reason, MailResultCode.RESULT_FAIL_AUTHENTICATION);
        this.status = status;
        this.reason = reason;
    }

    public AuthenticationException(String reason, Throwable e) {
        this(200, reason, e);
    }

    public AuthenticationException(String reason) {
        this(200, reason, null);
    }

    @Override public String getMessage() {
        return "protocol error. status = " + status + " reason = " + reason;
    }
}
