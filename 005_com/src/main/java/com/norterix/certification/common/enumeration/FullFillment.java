package com.norterix.certification.common.enumeration;

/**
 * The full fillment values.
 */
public enum FullFillment {

	FULFILLMENT_PHYSICAL_VALUE, FULFILLMENT_PHYSICAL_LOCK_VALUE, FULFILLMENT_WORKFLOW_VALUE, FULFILLMENT_CUSTOM_VALUE, FULFILLMENT_LOGICAL_VALUE;
}
