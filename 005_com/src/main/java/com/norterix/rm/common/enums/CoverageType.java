package com.norterix.rm.common.enums;

/**
 * How much of an entitlement's (or person's) assignments a role covers: none (0), some, or all
 * (1). The name is the label's message key; the value is the coverage a search compares with.
 */
public enum CoverageType {
	NOT_INVOLVED("coverageType.notInvolved", 0d), INVOLVED("coverageType.involved", 0.5d), COVERED("coverageType.covered", 1d);

	private final String name;

	private final Double value;

	private CoverageType(String name, Double value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Double getValue() {
		return value;
	}
}
