package com.norterix.crossreport.common.enums;

/**
 * How a report is shown: as a report document or as a dashboard.
 */
public enum DisplayType {

	REPORT(0L), DASHBOARD(1L);

	private final long code;

	private DisplayType(long code) {
		this.code = code;
	}

	public long getCode() {
		return code;
	}

	/**
	 * The constant with the given code; null when none has it.
	 */
	public static DisplayType get(Number code) {
		if (code == null)
			return null;
		for (DisplayType v : values()) {
			if (v.code == code.longValue())
				return v;
		}
		return null;
	}
}
