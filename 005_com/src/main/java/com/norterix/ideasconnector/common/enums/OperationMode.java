package com.norterix.ideasconnector.common.enums;

/**
 * What a connector job runs: the connector itself, a changelog synchronisation, or a
 * reconciliation that compares or synchronises, with or without downloading the target first.
 */
public enum OperationMode {

	IB_CL_SYNC(1L), CONNECTOR(2L), RIC_DOWN_SYNC(3L), RIC_NODOWN_SYNC(4L), RIC_DOWN_COMPARE(5L), RIC_NODOWN_COMPARE(6L);

	private final long code;

	private OperationMode(long code) {
		this.code = code;
	}

	public long getCode() {
		return code;
	}
}
