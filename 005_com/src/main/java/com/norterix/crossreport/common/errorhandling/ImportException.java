package com.norterix.crossreport.common.errorhandling;

import com.jaldefen.toolkit.common.BackendException;

/**
 * An import error raised by the report designer backend.
 */
public class ImportException extends BackendException {

	private static final long serialVersionUID = 1L;

	public ImportException(int errorCode) {
		super(errorCode);
	}
}
