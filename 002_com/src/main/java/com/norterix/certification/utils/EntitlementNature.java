/*
 * Maps the two entitlement kinds to the numeric codes 0 and 1, and back again.
 */
package com.norterix.certification.utils;

public enum EntitlementNature {
	// CHECKSTYLE:OFF
	ENTITLEMENT(0L),
	ENTITLEMENT_ADMIN(1L);
	
	// CHECKSTYLE:ON

	private Long code;

	private EntitlementNature(Long code) {
		this.code = code;
	}

	public long getCode() {
		return code;
	}

	/** Find an enum type by its code */
	public static EntitlementNature get(Long code) {
		EntitlementNature[] list = values();
		for (int i = 0; i < list.length; i++) {
			if (code.longValue() == list[i].getCode())
				return list[i];
		}
		return null;
	}

}
