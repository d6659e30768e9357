package com.jaldefen.toolkit.common;

/**
 * Error of the password checks: the console shows it as a warning.
 */
public class PWDException extends BackendException {

	private static final long serialVersionUID = 1L;

	public PWDException() {
		super();
	}

	public PWDException(int errorCode) {
		super(errorCode);
	}

	public PWDException(String message) {
		super(message);
	}

	public PWDException(int errorCode, String message) {
		super(errorCode, message);
	}
}
