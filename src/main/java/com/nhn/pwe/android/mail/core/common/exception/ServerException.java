/*
 * Represents a server-side failure as a MailException whose description joins the cause's message
 * with the reason, while getMessage reports status and reason. Subclasses choose the result code
 * through the four-argument constructor.
 */
package com.nhn.pwe.android.mail.core.common.exception;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;

public class ServerException extends MailException {
    private int status;
    private String reason;

    /**
     * Default code for the constructors that take no status; those also use status 200.
     */
    private static MailResultCode DEFAULT_ERROR_CODE = MailResultCode.RESULT_FAIL_SERVER_ERROR;

    public ServerException(int status, String reason, Throwable e, MailResultCode mailResultCode) {
        super(getThrowableMessage(e) + " REASON : " + reason, mailResultCode);
        this.status = status;
        this.reason = reason;
    }

    public ServerException(int status, String reason, Throwable e) {
        // The reason is prefixed here and again by the four-argument constructor: cause message
        // "timeout" and reason "x" store reason "timeout REASON : x" and description "timeout
        // REASON : timeout REASON : x".
        this(status, getThrowableMessage(e) + " REASON : " + reason, e, MailResultCode.RESULT_FAIL_SERVER_ERROR);
    }

    public ServerException(String reason, Throwable e) {
        this(200, reason, e, DEFAULT_ERROR_CODE);
    }

    public ServerException(String reason) {
        this(200, reason, null, DEFAULT_ERROR_CODE);
    }

    @Override
    public String getMessage() {
        return "protocol error. status = " + status + " reason = " + reason;
    }

    private static String getThrowableMessage(Throwable t) {
        // A null throwable yields "", so the description then starts with " REASON : ".
        return t != null ? t.getMessage() : "";
    }
}
