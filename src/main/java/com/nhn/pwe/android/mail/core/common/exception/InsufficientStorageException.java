/*
 * Signals a storage shortfall as a MailException whose result code the caller supplies: alone,
 * with a description, or with another throwable's message.
 */
package com.nhn.pwe.android.mail.core.common.exception;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;

public class InsufficientStorageException extends MailException {
    public InsufficientStorageException(MailResultCode mailResultCode) {
        super(mailResultCode);
    }

    public InsufficientStorageException(String description, MailResultCode mailResultCode) {
        super(description, mailResultCode);
    }

    public InsufficientStorageException(Throwable t, MailResultCode mailResultCode) {
        // Only the message is kept, not the throwable as cause, and a null t throws
        // NullPointerException.
        super(t.getMessage(), mailResultCode);
    }
}
