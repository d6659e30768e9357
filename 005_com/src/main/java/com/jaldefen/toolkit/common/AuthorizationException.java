package com.jaldefen.toolkit.common;

/**
 * The caller is not authorized for the operation (e.g. code 401).
 */
public class AuthorizationException extends BackendException {

	private static final long serialVersionUID = 1L;

	public AuthorizationException() {
		super();
	}

	public AuthorizationException(int errorCode) {
		super(errorCode);
	}

	public AuthorizationException(String message) {
		super(message);
	}

	public AuthorizationException(int errorCode, String message) {
		super(errorCode, message);
	}
}
