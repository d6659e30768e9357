package com.norterix.certification.common.enumeration;

/**
 * How an organisation unit is added to a template's scope: the unit alone, its hierarchy as it is
 * now, or its hierarchy as it will be.
 */
public enum TemplateEntityOu {
	OU_PUNCTUAL(0), OU_HIER(1), OU_HIER_DYNAMIC(2);

	private final int value;

	private TemplateEntityOu(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
