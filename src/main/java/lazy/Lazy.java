/*
 * Contract for a value that reports whether it has been computed.
 */
package lazy;

public interface Lazy<T> {
  T getValue();
  boolean isInitialized();
}
