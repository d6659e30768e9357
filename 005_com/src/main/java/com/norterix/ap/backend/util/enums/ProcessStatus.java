package com.norterix.ap.backend.util.enums;

/**
 * The state of a workflow process.
 */
public enum ProcessStatus {

	ONLINE(0L), OFFLINE(1L), MAINTENANCE(2L), INTERRUPTED(3L);

	private final long value;

	private ProcessStatus(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}

	/**
	 * The constant with the given value; null when none has it.
	 */
	public static ProcessStatus get(Number value) {
		if (value == null)
			return null;
		for (ProcessStatus v : values()) {
			if (v.value == value.longValue())
				return v;
		}
		return null;
	}
}
