package com.jaldefen.ruleengine.backend.enumerations;

/**
 * The kinds of rule flow, by value.
 */
public enum FlowType {
	RUN(1L);

	private final Long value;

	private FlowType(Long value) {
		this.value = value;
	}

	public Long getValue() {
		return value;
	}

	/**
	 * The type of the value, or null for an unknown or null value.
	 */
	public static FlowType get(Long value) {
		for (FlowType t : values()) {
			if (t.value.equals(value)) {
				return t;
			}
		}
		return null;
	}
}
