/*
 * A ServerException whose result code is always RESULT_FAIL_MAIL_NOT_EXISTS, whichever constructor
 * is used. Constructors without a status pass 200, and the reason reaches the superclass without
 * the extra prefix.
 */
package com.nhn.pwe.android.mail.core.common.exception;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;

public class ServerNotExistMailException extends ServerException {
    private static final MailResultCode DEFAULT_ERROR_CODE = MailResultCode.RESULT_FAIL_MAIL_NOT_EXISTS;

    public ServerNotExistMailException(int status, String reason, Throwable e) {
        super(status, reason, e, DEFAULT_ERROR_CODE);
    }

    public ServerNotExistMailException(String reason, Throwable e) {
        super(200, reason, e, DEFAULT_ERROR_CODE);
    }

    public ServerNotExistMailException(String reason) {
        super(200, reason, null, DEFAULT_ERROR_CODE);
    }
}
