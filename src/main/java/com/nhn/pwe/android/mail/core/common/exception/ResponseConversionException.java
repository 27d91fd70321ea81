/*
 * Subclasses Retrofit's ConversionException so response parsing failures can be thrown as their
 * own type while converter callers still catch ConversionException. Each constructor passes its
 * arguments unchanged to the superclass.
 */
package com.nhn.pwe.android.mail.core.common.exception;

import retrofit.converter.ConversionException;

/**
 * Conversion exception wrapper class.
 *
 * Use for extending ConversionException
 *
 */
public class ResponseConversionException extends ConversionException {
    public ResponseConversionException(String message) {
        super(message);
    }

    public ResponseConversionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ResponseConversionException(Throwable throwable) {
        super(throwable);
    }
}
