package pl.dormezo.mpp.utils.validation;

/**
 * A value the studio does not accept; the message is the key of the text telling why.
 */
public class ValidationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ValidationException(String message) {
        super(message);
    }
}
