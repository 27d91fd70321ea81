package com.mobilians.naverotp.util;

/**
 * Stand-in for the mobilians OTP library (not served by a registry): the checked exception the
 * old login SDK's OtpManager throws and its OTP view catches. Only the members called.
 */
public class DecoderException extends Exception {

    public DecoderException(String message) {
        super(message);
    }

    public DecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
