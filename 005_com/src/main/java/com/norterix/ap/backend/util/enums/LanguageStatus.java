package com.norterix.ap.backend.util.enums;

/**
 * The state of a language of the process designer: not offered, offered, or the default one.
 */
public enum LanguageStatus {

	NOT_ACTIVE(0L), ACTIVE(1L), DEFAULT(2L);

	private final long value;

	private LanguageStatus(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}
}
