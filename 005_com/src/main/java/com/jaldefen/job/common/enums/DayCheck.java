package com.jaldefen.job.common.enums;

/**
 * Character that marks a day as chosen (or not) in a day bit string of a schedule.
 */
public enum DayCheck {
	USED("1"),
	NOT_USED("0");

	private final String value;

	private DayCheck(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
