package com.norterix.pd.common.exceptions;

import com.jaldefen.toolkit.common.BackendException;

/**
 * An activity error raised by the process designer backend.
 */
public class ActivityException extends BackendException {

	private static final long serialVersionUID = 1L;

	public ActivityException(int errorCode) {
		super(errorCode);
	}

	public ActivityException(int errorCode, String message) {
		super(errorCode, message);
	}
}
