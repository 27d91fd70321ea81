package com.mobilians.naverotp.exception;

/**
 * Stand-in for the mobilians OTP library (not served by a registry): the checked exception the
 * old login SDK's OtpManager throws and its OTP view catches. Only the members called.
 */
public class KeyExchangeException extends Exception {

    public KeyExchangeException(String message) {
        super(message);
    }

    public KeyExchangeException(String message, Throwable cause) {
        super(message, cause);
    }
}
