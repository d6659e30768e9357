package com.jaldefen.profilemanager.common.enumerations;

/**
 * Whom a user acts for: himself (SELF) or other users (OTHERS); the name is the id of the matching
 * menu of the request center.
 */
public enum UserRole {
	SELF("SELF"), OTHERS("OTHERS");

	private final String name;

	private UserRole(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
