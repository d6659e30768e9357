package com.norterix.ap.backend.util.enums;

/**
 * The modality of an activity: GEN generates a request, AUTH authorizes it, EXE executes
 * (fulfils) it. The value is the middle part of a permission name ("CONTEXT/GEN/...").
 */
public enum Mode {
	GEN("GEN"), AUTH("AUTH"), EXE("EXE"), MOD("MOD");

	private final String value;

	private Mode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The modality with the given value, ignoring case; null when none has it.
	 */
	public static Mode get(String value) {
		for (Mode m : values()) {
			if (m.value.equalsIgnoreCase(value))
				return m;
		}
		return null;
	}
}
