package com.norterix.ideasconnector.common.enums;

/**
 * Whether a connector or driver runs.
 */
public enum ConnectorStatus {

	DISABLED(0), ENABLED(1);

	private final int code;

	private ConnectorStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
