package com.jaldefen.security;

import com.jaldefen.toolkit.common.BackendException;

/**
 * Error of the security framework: failed sign-in, expired session, missing authorization...
 */
public class SecurityFWException extends BackendException {

	private static final long serialVersionUID = 1L;

	public SecurityFWException() {
		super();
	}

	public SecurityFWException(int errorCode) {
		super(errorCode);
	}

	public SecurityFWException(String message) {
		super(message);
	}

	public SecurityFWException(int errorCode, String message) {
		super(errorCode, message);
	}
}
