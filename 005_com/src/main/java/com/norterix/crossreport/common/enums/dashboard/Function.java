package com.norterix.crossreport.common.enums.dashboard;

/**
 * The SQL aggregate function a dashboard groups its values with; the code is the function's
 * SQL name.
 */
public enum Function {

	COUNT("COUNT"), SUM("SUM"), AVG("AVG"), MIN("MIN"), MAX("MAX");

	private final String code;

	private Function(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
