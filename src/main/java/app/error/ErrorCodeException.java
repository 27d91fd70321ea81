package app.error;

import org.jetbrains.annotations.Nullable;

/**
 * An exception that carries an error code in addition to a message.
 */
public final class ErrorCodeException extends Exception {
  /** Error code in detail. */
  private final int code;

  /**
   * Creates an exception directly.
   *
   * @param message message.
   * @param code error code to apply to this exception.
   */
  public ErrorCodeException(@Nullable String message, int code) {
    // message may be null.
    super(message);
    // Stored as given with no range check; zero and negative codes are kept.
    this.code = code;
  }

  /**
   * Gets an error code of this exception.
   *
   * @return error code.
   */
  public final int getCode() {
    return code;
  }
}
