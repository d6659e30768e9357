package com.norterix.pd.common.exceptions;

import com.jaldefen.toolkit.common.BackendException;

/**
 * A system config error raised by the process designer backend.
 */
public class SystemConfigException extends BackendException {

	private static final long serialVersionUID = 1L;

	public SystemConfigException(int errorCode) {
		super(errorCode);
	}

	public SystemConfigException(int errorCode, String message) {
		super(errorCode, message);
	}
}
