package com.jaldefen.toolkit.common.enums;

/**
 * The layout of the Request Center: requests chosen by task or by role. The name is the value kept
 * in the RC_LAYOUT setting.
 */
public enum RequestCenterLayout {
	TASK("TASK"), ROLE("ROLE");

	private final String name;

	private RequestCenterLayout(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
