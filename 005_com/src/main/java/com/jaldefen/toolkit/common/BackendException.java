package com.jaldefen.toolkit.common;

/**
 * Checked exception raised by the backend services. It carries a numeric error code, an
 * optional message and, through the cause, the exception that produced it.
 */
public class BackendException extends Exception {

	private static final long serialVersionUID = 1L;

	protected int errorCode;

	public BackendException() {
		super();
	}

	public BackendException(int errorCode) {
		super();
		this.errorCode = errorCode;
	}

	public BackendException(String message) {
		super(message);
	}

	public BackendException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * The exception this one was raised for, when it is an Exception; otherwise null.
	 */
	public Exception getCausedBy() {
		Throwable cause = getCause();
		return cause instanceof Exception ? (Exception) cause : null;
	}

	public String toString() {
		return "[" + getClass().getSimpleName() + "] ErrorCode: " + errorCode
				+ (super.getMessage() == null ? "" : " \n" + super.getMessage());
	}
}
