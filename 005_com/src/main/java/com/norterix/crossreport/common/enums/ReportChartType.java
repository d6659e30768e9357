package com.norterix.crossreport.common.enums;

/**
 * How a dashboard shows its data, with the number of data columns the chart draws (a table any).
 */
public enum ReportChartType {

	SINGLE_VALUE(1), TABLE(Integer.MAX_VALUE), BAR(2), PIE(2), LINE(2), AREA(2), HEAT_MAP(3);

	private final int maxColumns;

	private ReportChartType(int maxColumns) {
		this.maxColumns = maxColumns;
	}

	public int getMaxColumns() {
		return maxColumns;
	}

	/**
	 * The fewest data columns the chart needs: a table (as many as it is given) at least one, a
	 * chart exactly its own number.
	 */
	public int getMinColumns() {
		return maxColumns == Integer.MAX_VALUE ? 1 : maxColumns;
	}

	/**
	 * The code a report keeps of its chart type: the position in the declaration.
	 */
	public long getCode() {
		return ordinal();
	}

	/**
	 * The chart type with the given code; null when none has it.
	 */
	public static ReportChartType get(Number code) {
		if (code == null)
			return null;
		for (ReportChartType t : values()) {
			if (t.ordinal() == code.longValue())
				return t;
		}
		return null;
	}
}
