package com.norterix.certification.common.enumeration;

/**
 * The signed-off state of a reviewed item, by the value kept in the item's signed-off flag (0: not signed off).
 */
public enum SignoffStatus {
	SIGNED_OFF(1);

	private final int code;

	private SignoffStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * The constant of the code, or null for a null or unknown code.
	 */
	public static SignoffStatus get(Number code) {
		if (code == null) {
			return null;
		}
		for (SignoffStatus status : values()) {
			if (status.code == code.intValue()) {
				return status;
			}
		}
		return null;
	}
}
