package com.norterix.rm.common.enums;

/**
 * Whether an entitlement of a candidate role is found in the governance core: once, not at all, or
 * more than once.
 */
public enum ImpactEntitlementStatus {
	FOUND(0), NOT_FOUND(1), MULTIPLE(2);

	private final Integer value;

	private ImpactEntitlementStatus(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}
}
