package com.norterix.crossreport.common.enums;

/**
 * The kind of value a report filter takes.
 */
public enum ReportFilterType {

	TEXT(0), NUMBER(1), DATE_DDMMYYYY(2), DATE_DDMMYYYY_HHMMSS(3), CUSTOM(4);

	private final int code;

	private ReportFilterType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * The type of a code; TEXT for an unknown code.
	 */
	public static ReportFilterType get(int code) {
		for (ReportFilterType t : values())
			if (t.code == code)
				return t;
		return TEXT;
	}
}
