package com.norterix.crossreport.common.enums;

/**
 * The page orientation of a report document.
 */
public enum PageOrientation {

	HORIZONTAL(0), VERTICAL(1);

	private final int code;

	private PageOrientation(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
