package pl.dormezo.mpp.mp.api.exception;

/**
 * A studio operation that cannot be done as asked.
 */
public class MpException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public MpException(String message) {
        super(message);
    }
}
