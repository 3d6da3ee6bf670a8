package callback;

/**
 * Hands one result (a flag, a message or the chosen item) back to the caller.
 */
public interface BoolCallback<T> {

    void invoke(T t);
}
