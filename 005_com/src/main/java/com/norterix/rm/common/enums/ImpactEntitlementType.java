package com.norterix.rm.common.enums;

/**
 * How a role change affects an entitlement in the impact analysis: unchanged (NORMAL), added,
 * removed, or left inconsistent.
 */
public enum ImpactEntitlementType {
	NORMAL(0), ADD(1), REMOVE(2), INCONSISTENT(3);

	private final Integer value;

	private ImpactEntitlementType(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}
}
