package com.jaldefen.pm.entity;

/**
 * The chart axis a dashboard field is drawn on, by code; NO_AXIS for a field that is not drawn,
 * X_AXIS for the category a chart draws its values by.
 */
public enum Axis {
	NO_AXIS(0), X_AXIS(1);

	private final int code;

	private Axis(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
