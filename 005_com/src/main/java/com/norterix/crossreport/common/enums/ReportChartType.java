package com.norterix.crossreport.common.enums;

/**
 * How a dashboard shows its data, with the number of data columns the chart draws.
 */
public enum ReportChartType {

	SINGLE_VALUE(1), TABLE(0), BAR(2), PIE(2), LINE(2), AREA(2), HEAT_MAP(3);

	private final int maxColumns;

	private ReportChartType(int maxColumns) {
		this.maxColumns = maxColumns;
	}

	public int getMaxColumns() {
		return maxColumns;
	}
}
