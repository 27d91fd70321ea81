package com.nhn.pwe.android.mail.core.common.exception;

import com.nhn.pwe.android.mail.core.common.model.Result;

import retrofit.converter.ConversionException;

/**
 * The body parsed, but the Result it holds reports failure; the error handler turns the kept
 * Result into the matching MailException.
 */
public class UnexpectedResponseException extends ConversionException {

    private final Result result;

    public UnexpectedResponseException(Result result) {
        super("unexpected response : " + result.getResult() + " " + result.getMessage());
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
