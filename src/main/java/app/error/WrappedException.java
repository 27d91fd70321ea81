package app.error;

import org.jetbrains.annotations.Nullable;

/**
 * Exception that wraps a cause.
 */
public final class WrappedException extends Exception {

    /**
     * Creates a new wrapper exception directly.
     * @param cause original cause.
     */
    public WrappedException(@Nullable Throwable cause) {
        // Message becomes cause.toString(), or null when cause is null.
        super(cause);
    }
}
