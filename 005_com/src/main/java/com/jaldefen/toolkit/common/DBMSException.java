package com.jaldefen.toolkit.common;

/**
 * Error raised by the backend's data layer (codes such as 300, 707, 720 and 721).
 */
public class DBMSException extends BackendException {

	private static final long serialVersionUID = 1L;

	public DBMSException() {
		super();
	}

	public DBMSException(int errorCode) {
		super(errorCode);
	}

	public DBMSException(String message) {
		super(message);
	}

	public DBMSException(int errorCode, String message) {
		super(errorCode, message);
	}
}
