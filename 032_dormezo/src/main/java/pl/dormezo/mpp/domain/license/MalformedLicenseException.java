package pl.dormezo.mpp.domain.license;

/**
 * A licence key that is not in the form of a licence.
 */
public class MalformedLicenseException extends Exception {

    private static final long serialVersionUID = 1L;

    public MalformedLicenseException(String message) {
        super(message);
    }

    public MalformedLicenseException(String message, Throwable cause) {
        super(message, cause);
    }
}
