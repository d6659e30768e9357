/*
 * Raised when one region code, optionally with a version, is found in several profiles; the
 * caller's message is extended with the details, e.g. "x: region=R, version=2, profiles=[A, B]".
 */
package pl.dormezo.hyperon.runtime.exception;

import java.util.List;

/**
 * A region code (and version) is found in more than one profile.
 */
public class AmbiguousProfileException extends HyperonRuntimeException {

    private static final long serialVersionUID = 1L;

    public AmbiguousProfileException(List<String> profiles, String regionCode, String message) {
        super(message + ": region=" + regionCode + ", profiles=" + profiles);
    }

    public AmbiguousProfileException(List<String> profiles, String regionCode, String version, String message) {
        super(message + ": region=" + regionCode + ", version=" + version + ", profiles=" + profiles);
    }
}
