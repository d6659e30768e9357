package common.errorhandling;

import com.jaldefen.toolkit.common.BackendException;

/**
 * A security failure of the profile manager: the caller is not allowed the operation.
 */
public class PMSecurityException extends BackendException {

	private static final long serialVersionUID = 1L;

	public PMSecurityException() {
		super();
	}

	public PMSecurityException(String message) {
		super(message);
	}
}
