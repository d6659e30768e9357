package com.norterix.pd.common.exceptions;

import com.jaldefen.toolkit.common.BackendException;

/**
 * A process error raised by the process designer backend.
 */
public class ProcessException extends BackendException {

	private static final long serialVersionUID = 1L;

	public ProcessException(int errorCode) {
		super(errorCode);
	}

	public ProcessException(int errorCode, String message) {
		super(errorCode, message);
	}
}
