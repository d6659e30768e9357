package com.norterix.ap.backend.util.enums;

/**
 * The actions a process runs around an activity: before it, after it, an email or an SMS.
 */
public enum ProcessActivityAction {

	PREACTION(1L), POSTACTION(2L), EMAILACTION(3L), SMSACTION(4L);

	private final long value;

	private ProcessActivityAction(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}

	/**
	 * The constant with the given value; null when none has it.
	 */
	public static ProcessActivityAction get(Number value) {
		if (value == null)
			return null;
		for (ProcessActivityAction v : values()) {
			if (v.value == value.longValue())
				return v;
		}
		return null;
	}
}
