/*
 * Enumerates passkey failures, each with a numeric code and a message; codes run 0 to 5 in
 * declaration order, with UNKNOWN at 0 and CANCELLATION for a user cancel.
 */
package app.passkey;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PasskeyError {
    UNKNOWN(0, "Unknown error occurred."),
    PASSKEY_CREATION_FAILED(1, "Passkey creation failed."),
    PASSKEY_AUTHENTICATION_FAILED(2, "Passkey authentication failed."),
    PASSKEY_SESSION_EXPIRED(3, "Passkey session is expired."),
    PASSKEY_NETWORK_ERROR_WHEN_AUTHENTICATION(4, "Network error when authentication."),
    CANCELLATION(5, "User intentionally cancels an operation.");

    /**
     * Built once from values(), so getEntries returns the same shared list on every call.
     */
    private static final EnumEntries<PasskeyError> ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static EnumEntries<PasskeyError> getEntries() {
        return ENTRIES;
    }

    /**
     * Stored apart from the ordinal, so reordering the constants leaves their codes unchanged.
     */
    private final int code;
    @NotNull
    private final String message;

    PasskeyError(int code, @NotNull String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    @NotNull
    public final String getMessage() {
        return message;
    }
}
