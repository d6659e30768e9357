package com.norterix.certification.common.enumeration;

/**
 * The review state of an item under review, by the value kept in the item's review state.
 */
public enum ReviewStatus {
	PENDING(0), APPROVED(1), REVOKED(2), EDITED(3);

	private final int code;

	private ReviewStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * The constant of the code, or null for a null or unknown code.
	 */
	public static ReviewStatus get(Number code) {
		if (code == null) {
			return null;
		}
		for (ReviewStatus status : values()) {
			if (status.code == code.intValue()) {
				return status;
			}
		}
		return null;
	}
}
