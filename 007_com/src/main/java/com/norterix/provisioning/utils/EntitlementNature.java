/*
 * Maps numeric codes to two entitlement kinds; get does a linear scan and returns null for an
 * unknown code.
 */
package com.norterix.provisioning.utils;

public enum EntitlementNature {

	ENTITLEMENT(0L),
	ENTITLEMENT_ADMIN(1L);
	
	private Long code;
	
	private EntitlementNature(Long code) {
		this.code = code;
	}
	
	public long getCode() {
        return this.code;
    }
	
	public static EntitlementNature get(Long code) {
		EntitlementNature[] list = values();
		
		for (int i = 0; i < list.length; i++) {
			// This comparison unboxes code, so the argument must not be null.
			if (code == list[i].getCode())
				return list[i];
		}
		
		return null;
	}
}
