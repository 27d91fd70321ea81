package app.error;

/**
 * An exception that wraps another exception as its cause.
 */
public class ChainedException extends Exception {
  /**
   * Constructs a new exception with the specified cause.
   *
   * @param cause throwable.
   */
  public ChainedException(Throwable cause) {
    // Message becomes cause.toString(), or null when cause is null.
    super(cause);
  }
}
