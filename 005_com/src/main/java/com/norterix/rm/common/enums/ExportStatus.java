package com.norterix.rm.common.enums;

/**
 * The export state of a candidate role (and of its impact analysis) towards the governance core.
 */
public enum ExportStatus {
	READY(0), TO_BE_EXPORTED(1), IN_PROGRESS(2), EXPORTED(3), ERROR(4), EXPORT_AFTER_EXPORTED(5), EXPORT_AFTER_ERROR(6);

	private final Integer value;

	private ExportStatus(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}
}
