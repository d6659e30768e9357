package com.jaldefen.profilemanager.common.enumerations;

import com.jaldefen.toolkit.common.BackendException;

/**
 * The review state of a permission found on a target, by the code kept in its state.
 */
public enum PermissionStatus {
	UNKNOWN(0L), TBD(1L), LINKED(2L), IGNORE(3L);

	private final Long code;

	private PermissionStatus(Long code) {
		this.code = code;
	}

	public Long getCode() {
		return code;
	}

	/**
	 * The state of the code; null for a null code. An unknown code is rejected.
	 */
	public static PermissionStatus get(Number code) throws BackendException {
		if (code == null) {
			return null;
		}
		for (PermissionStatus s : values()) {
			if (s.code.longValue() == code.longValue()) {
				return s;
			}
		}
		throw new BackendException(0, "Unknown permission status " + code);
	}
}
