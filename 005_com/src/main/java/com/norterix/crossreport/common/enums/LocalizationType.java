package com.norterix.crossreport.common.enums;

/**
 * Where a localized text of a report comes from.
 */
public enum LocalizationType {

	CUSTOM(1);

	private final int code;

	private LocalizationType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
