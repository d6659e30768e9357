package com.norterix.rm.common.enums;

/**
 * How a person holds the entitlements of a role: all directly, all inherited, or partly
 * inherited. The value is the label's message key.
 */
public enum InheritanceType {
	ALL_DIRECT("inheritanceType.allDirect"), ALL_INHERITED("inheritanceType.allInherited"), PARTIALLY_INHERITED("inheritanceType.partiallyInherited");

	private final String value;

	private InheritanceType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
