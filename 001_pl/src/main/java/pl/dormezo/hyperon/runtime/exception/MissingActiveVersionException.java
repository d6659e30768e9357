package pl.dormezo.hyperon.runtime.exception;

/**
 * A region has no active version where one is required.
 */
public class MissingActiveVersionException extends HyperonRuntimeException {

    private static final long serialVersionUID = 1L;

    public MissingActiveVersionException(String profileCode, String regionCode) {
        super("no active version of region " + regionCode + " in profile " + profileCode);
    }
}
