package app.error;

/**
 * A general exception with a message, a cause, or both.
 */
public class BaseException extends Exception {

  /**
   * Creates a new exception with a message.
   *
   * @param message message.
   */
  public BaseException(String message) {
    super(message);
  }

  /**
   * Creates a new exception with a specified cause without additional message.
   *
   * @param cause cause of the exception.
   */
  public BaseException(Throwable cause) {
    // Message becomes cause.toString(), or null when cause is null.
    super(cause);
  }

  /**
   * Creates a new exception with a message and a specified cause.
   *
   * @param message message.
   * @param cause cause of the exception.
   */
  public BaseException(String message, Throwable cause) {
    // Message is kept as given, not taken from cause.
    super(message, cause);
  }
}
