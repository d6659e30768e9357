package com.norterix.ap.backend.util.enums;

public enum Context {
	USER_ACCESS_REQUEST, ADMIN_ACCESS_CHANGE, DELEGATION_CHANGE, ADMIN_DELEGATION_CHANGE, USER_MANAGEMENT, ACCOUNT_CHANGE,
	ENTITLEMENT_MANAGEMENT, REQUEST_REPORT, INCOMPATIBILITY_MANAGEMENT, REDIRECT;

	public String getValue() {
		return name();
	}

	/**
	 * The context with the given name, ignoring case; null when none has it.
	 */
	public static Context get(String name) {
		for (Context c : values()) {
			if (c.name().equalsIgnoreCase(name))
				return c;
		}
		return null;
	}
}
