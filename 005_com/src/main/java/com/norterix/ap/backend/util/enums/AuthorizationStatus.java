package com.norterix.ap.backend.util.enums;

/**
 * The state of one approver's authorization of a request, by the code the backend keeps in the
 * authorization row.
 */
public enum AuthorizationStatus {
	AUTHORIZABLE(0), APPROVED(1), REJECTED(2), SUSPENDED(3), NOT_AUTHORIZABLE(4), APPROVED_FOR_EXPIRATION(5),
	REJECTED_FOR_EXPIRATION(6), APPROVED_FOR_REDIRECT(7), REJECTED_FOR_REDIRECT(8), PARTIALLY_APPROVED(9);

	private final Integer code;

	private AuthorizationStatus(Integer code) {
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}

	/**
	 * The state with the given code; null when none has it.
	 */
	public static AuthorizationStatus get(Number code) {
		if (code == null)
			return null;
		for (AuthorizationStatus s : values()) {
			if (s.code.intValue() == code.intValue())
				return s;
		}
		return null;
	}
}
