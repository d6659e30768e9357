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
}
