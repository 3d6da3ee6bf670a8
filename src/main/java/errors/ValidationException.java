package errors;

/**
 * A constraint cannot be checked or is not met.
 */
public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
