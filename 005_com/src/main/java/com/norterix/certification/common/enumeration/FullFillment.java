package com.norterix.certification.common.enumeration;

/**
 * How a campaign's revocations are carried out, by the value kept in its FULFILLMENT property.
 */
public enum FullFillment {
	FULFILLMENT_LOGICAL_VALUE(0), FULFILLMENT_PHYSICAL_VALUE(1), FULFILLMENT_PHYSICAL_LOCK_VALUE(2), FULFILLMENT_WORKFLOW_VALUE(3),
	FULFILLMENT_CUSTOM_VALUE(4);

	private final int value;

	private FullFillment(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
