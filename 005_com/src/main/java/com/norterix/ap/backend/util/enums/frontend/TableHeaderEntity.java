package com.norterix.ap.backend.util.enums.frontend;

/**
 * The entities whose tables have a configured set of columns (the display entity of that name).
 */
public enum TableHeaderEntity {
	USER("USER"), ENTITLEMENT("ENTITLEMENT"), APPLICATION("APPLICATION");

	private final String name;

	private TableHeaderEntity(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
