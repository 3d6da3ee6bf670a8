/*
 * Lazy holder built with its value already present, so it always reports itself as initialized and
 * returns that value.
 */
package lazy;

import java.io.Serializable;

public final class InitializedLazy<T> implements Lazy<T>, Serializable {
    private final T value;

  @Override
  public T getValue() {
        return this.value;
    }

  @Override
    public boolean isInitialized() {
        return true;
    }

  @Override
  public String toString() {
        // A null value is rendered as the string "null".
        return String.valueOf(getValue());
    }

  public InitializedLazy(T value) {
    this.value = value;
  }
}
