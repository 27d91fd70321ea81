/*
 * Base checked exception for mail operations, pairing a MailResultCode with an optional
 * description. Subclasses set both through the description constructor.
 */
package com.nhn.pwe.android.mail.core.common.exception;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;

/**
 * Mail Exception
 *
 * Mail exception with mail result code and description.
 *
 */
public class MailException extends Exception {
    private MailResultCode resultCode;

    /**
     * Stays empty unless the description constructor is used; the other constructors put the
     * result code's string into the exception message instead.
     */
    private String resultDescription = "";

    public MailException(MailResultCode mailResultCode) {
        // A null code throws NullPointerException here, before the field is set.
        super(mailResultCode.toString());
        this.resultCode = mailResultCode;
    }

    public MailException(MailResultCode mailResultCode, Throwable e) {
        super(mailResultCode.toString(), e);
        this.resultCode = mailResultCode;
    }


    public MailException(String description, MailResultCode mailResultCode) {
        super(description);
        this.resultCode = mailResultCode;
        this.resultDescription = description;
    }

    public MailResultCode getMailResultCode() {
        return resultCode;
    }

    public String getMailResultDescription() {
        return resultDescription;
    }


}
