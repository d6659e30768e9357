package pl.dormezo.hyperon.runtime.exception;

/**
 * The runtime found its own state inconsistent.
 */
public class HyperonIllegalStateException extends HyperonRuntimeException {

    private static final long serialVersionUID = 1L;

    public HyperonIllegalStateException(String message) {
        super(message);
    }
}
