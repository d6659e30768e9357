/*
 * Gives the two template list types their numeric codes, WHITE_LIST 1 and BLACK_LIST 0.
 */
package com.ibm.igi.norterix.certification.enums;

public enum TemplateListEnum {

	WHITE_LIST(1), BLACK_LIST(0);

	private int value;

	TemplateListEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Linear search over the constants; get(0) returns BLACK_LIST, and any code other than 0 or 1
	 * returns null.
	 */
	public static TemplateListEnum get(int code) {
		TemplateListEnum[] list = TemplateListEnum.values();
		for (int i = 0; i < list.length; i++) {
			if (code == list[i].getValue())
				return list[i];
		}
		return null;
	}
}
