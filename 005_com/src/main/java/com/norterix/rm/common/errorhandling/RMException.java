package com.norterix.rm.common.errorhandling;

import com.jaldefen.toolkit.common.BackendException;

/**
 * An error raised by the role-mining backend, known by its code.
 */
public class RMException extends BackendException {

	private static final long serialVersionUID = 1L;

	public RMException(int errorCode) {
		super(errorCode);
	}
}
