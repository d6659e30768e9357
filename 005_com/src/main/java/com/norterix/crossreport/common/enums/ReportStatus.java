package com.norterix.crossreport.common.enums;

/**
 * The state of a report: new, assigned to roles, or blocked.
 */
public enum ReportStatus {

	NEW(0), ASSIGNED(1), BLOCKED(2);

	private final int code;

	private ReportStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * The constant with the given code; null when none has it.
	 */
	public static ReportStatus get(Number code) {
		if (code == null)
			return null;
		for (ReportStatus v : values()) {
			if (v.code == code.longValue())
				return v;
		}
		return null;
	}
}
