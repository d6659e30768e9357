package com.norterix.ideasconnector.common.errorhandling;

import com.jaldefen.toolkit.common.BackendException;

/**
 * An import error raised by the enterprise connectors backend.
 */
public class ImportException extends BackendException {

	private static final long serialVersionUID = 1L;

	public ImportException(int errorCode) {
		super(errorCode);
	}

	public ImportException(int errorCode, String message) {
		super(errorCode, message);
	}
}
