/*
 * Unchecked exception with four constructors: none, message, message with cause, and cause alone.
 */
package lazy;

public final class LazyException extends RuntimeException {
  public LazyException() {}

  public LazyException(String message) {
    super(message);
  }

  public LazyException(String message, Throwable cause) {
    super(message, cause);
  }

  public LazyException(Throwable cause) {
    super(cause);
  }
}
