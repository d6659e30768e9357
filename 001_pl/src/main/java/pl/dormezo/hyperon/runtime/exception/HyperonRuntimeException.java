/*
 * Unchecked root exception of the runtime, so callers need not declare it; the two-argument
 * constructor keeps the underlying cause for stack traces.
 */
package pl.dormezo.hyperon.runtime.exception;

/**
 * Base runtime exception of the Hyperon runtime.
 */
public class HyperonRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HyperonRuntimeException(String message) {
        super(message);
    }

    public HyperonRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
