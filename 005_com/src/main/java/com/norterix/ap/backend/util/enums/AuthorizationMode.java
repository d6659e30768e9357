package com.norterix.ap.backend.util.enums;

/**
 * Whether the authorizers of a process act one after the other or all at once.
 */
public enum AuthorizationMode {

	SERIAL(1L), PARALLEL(2L);

	private final long value;

	private AuthorizationMode(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}
}
