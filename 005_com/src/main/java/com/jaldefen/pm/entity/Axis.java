package com.jaldefen.pm.entity;

/**
 * The chart axis a dashboard field is drawn on, by code; NO_AXIS for a field that is not drawn,
 * X_AXIS for the category a chart draws its values by.
 */
public enum Axis {
	NO_AXIS(0), X_AXIS(1), Y_AXIS(2), Z_AXIS(3);

	private final int code;

	private Axis(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * The axis with the given code; null when none has it.
	 */
	public static Axis get(int code) {
		for (Axis a : values()) {
			if (a.code == code)
				return a;
		}
		return null;
	}
}
