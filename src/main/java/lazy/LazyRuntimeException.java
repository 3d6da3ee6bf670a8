/*
 * Unchecked exception with the same four constructors as LazyException, carrying an optional
 * message and cause.
 */
package lazy;

public final class LazyRuntimeException extends RuntimeException {
  public LazyRuntimeException() {}

  public LazyRuntimeException(String message) {
    super(message);
  }

  public LazyRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }

  public LazyRuntimeException(Throwable cause) {
    super(cause);
  }
}
