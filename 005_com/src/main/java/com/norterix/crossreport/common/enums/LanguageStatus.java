package com.norterix.crossreport.common.enums;

/**
 * The state of a language of the report designer: not offered, offered, or the default one.
 */
public enum LanguageStatus {

	NOT_ACTIVE(0L), ACTIVE(1L), DEFAULT(2L);

	private final long code;

	private LanguageStatus(long code) {
		this.code = code;
	}

	public long getCode() {
		return code;
	}
}
