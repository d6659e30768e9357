package com.norterix.certification.common.enumeration;

/**
 * Whether an item under review is redirected (NO, YES, RETURNED: the item's redirected flag), and the owner filters of a reviewer's list (redirected by me, redirected to me, returned to me).
 */
public enum RedirectionStatus {
	NO(0), YES(1), RETURNED(2), REDIRECTED_BY_ME(3), REDIRECTED_TO_ME(4), RETURNED_TO_ME(5);

	private final int code;

	private RedirectionStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * The constant of the code, or null for a null or unknown code.
	 */
	public static RedirectionStatus get(Number code) {
		if (code == null) {
			return null;
		}
		for (RedirectionStatus status : values()) {
			if (status.code == code.intValue()) {
				return status;
			}
		}
		return null;
	}
}
