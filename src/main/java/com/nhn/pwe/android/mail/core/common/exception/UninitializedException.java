/*
 * Unchecked exception offering the four usual RuntimeException constructors, so it can be thrown
 * without being declared; it adds no state of its own.
 */
package com.nhn.pwe.android.mail.core.common.exception;

public class UninitializedException extends RuntimeException {

    public UninitializedException() {
    }

    public UninitializedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UninitializedException(String detailMessage) {
        super(detailMessage);
    }

    public UninitializedException(Throwable throwable) {
        super(throwable);
    }
}
