package com.norterix.ap.common.external.enums;

/**
 * The unit of the priority and reminder intervals.
 */
public enum MeasureUnit {

	DAY(1L);

	private final long code;

	private MeasureUnit(long code) {
		this.code = code;
	}

	public long getCode() {
		return code;
	}

	/**
	 * The constant with the given code; null when none has it.
	 */
	public static MeasureUnit get(Number code) {
		if (code == null)
			return null;
		for (MeasureUnit v : values()) {
			if (v.code == code.longValue())
				return v;
		}
		return null;
	}
}
