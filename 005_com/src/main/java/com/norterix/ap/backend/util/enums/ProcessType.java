package com.norterix.ap.backend.util.enums;

/**
 * How an activity's requests are processed: DIRECT (executed at once), WORKFLOW (through
 * authorization steps) or ESCALATION (risk-violation escalation), by the value kept in the
 * activity's type column.
 */
public enum ProcessType {
	DIRECT(1L), WORKFLOW(2L), ESCALATION(3L);

	private final Long value;

	private ProcessType(Long value) {
		this.value = value;
	}

	public Long getValue() {
		return value;
	}

	/**
	 * The type with the given value; null when none has it.
	 */
	public static ProcessType get(Number value) {
		if (value == null)
			return null;
		for (ProcessType t : values()) {
			if (t.value.longValue() == value.longValue())
				return t;
		}
		return null;
	}
}
