package pl.dormezo.hyperon.runtime.exception;

/**
 * A dialect code, class or object that names no usable dialect.
 */
public class UnrecognizedDialectException extends HyperonRuntimeException {

    private static final long serialVersionUID = 1L;

    public UnrecognizedDialectException(Object dialect) {
        super("unrecognized dialect: " + dialect);
    }

    public UnrecognizedDialectException(Object dialect, Throwable cause) {
        super("unrecognized dialect: " + dialect, cause);
    }
}
