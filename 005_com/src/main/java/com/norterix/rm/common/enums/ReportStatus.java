package com.norterix.rm.common.enums;

/**
 * The report state of a candidate role.
 */
public enum ReportStatus {
	READY(0), TO_BE_REPORTED(1), REPORTED(2), REPORT_AFTER_REPORTED(3);

	private final Integer value;

	private ReportStatus(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}
}
