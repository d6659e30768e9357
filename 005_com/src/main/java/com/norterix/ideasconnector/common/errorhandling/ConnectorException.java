package com.norterix.ideasconnector.common.errorhandling;

import com.jaldefen.toolkit.common.BackendException;

/**
 * A connector error raised by the enterprise connectors backend.
 */
public class ConnectorException extends BackendException {

	private static final long serialVersionUID = 1L;

	public ConnectorException(int errorCode) {
		super(errorCode);
	}

	public ConnectorException(int errorCode, String message) {
		super(errorCode, message);
	}
}
