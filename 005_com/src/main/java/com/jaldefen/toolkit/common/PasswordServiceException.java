/*
 * Checked BackendException of the password services. Each constructor hands its code and message
 * to BackendException, and a code not given stays 0.
 */
package com.jaldefen.toolkit.common;

/**
 * Error raised by the password services.
 */
public class PasswordServiceException extends BackendException {

	private static final long serialVersionUID = 1L;

	public PasswordServiceException() {
		super();
	}

	public PasswordServiceException(int errorCode) {
		super(errorCode);
	}

	public PasswordServiceException(String message) {
		super(message);
	}

	public PasswordServiceException(int errorCode, String message) {
		super(errorCode, message);
	}
}
