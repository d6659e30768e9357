package com.ibm.igi.crossideas.desk.console.util.enums;

/**
 * Priority of a desk news item; the value is the stored code and the suffix of the
 * "info.priority.<value>" message key.
 */
public enum Priority {
	INFO(0), WARNING(1), ALERT(2);

	private int value;

	Priority(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * The constant with the given code; a null or unknown code gives INFO.
	 */
	public static Priority get(Long code) {
		for (Priority p : values()) {
			if (code != null && code.intValue() == p.getValue())
				return p;
		}
		return INFO;
	}
}
