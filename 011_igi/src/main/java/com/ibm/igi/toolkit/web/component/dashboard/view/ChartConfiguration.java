/*
 * Holds chart display options as plain fields with getters and setters and no logic, so values are
 * stored exactly as given and nothing checks them. The legend flag and isColumn start false; the
 * other fields stay null until set.
 */
package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.vaadin.addon.charts.model.LayoutDirection;

public class ChartConfiguration {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" +
			 "5725-T18\n" +
			 "(C)Copyright Sample Vendor 2014-2016.\n" +
			 "US Government Users Restricted Rights - Use, duplication or\n" +
			 "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private boolean enableLegend = false;
	private LayoutDirection legendLayout;
	private HorizontalAlignLayout hAlign;
	private VerticalAlignLayout vAlign;
	/**
	 * ChartType here resolves to this package's own type, not the charting library's, since only
	 * LayoutDirection is imported from that library.
	 */
	private ChartType chartType;
	private boolean isColumn = false;
	/**
	 * Free text with no checking, null until set.
	 */
	private String lineType;
	
	public ChartType getChartType() {
		return chartType;
	}
	public void setChartType(ChartType chartType) {
		this.chartType = chartType;
	}
	public boolean isEnableLegend() {
		return enableLegend;
	}
	public void setEnableLegend(boolean enableLegend) {
		this.enableLegend = enableLegend;
	}
	public LayoutDirection getLegendLayout() {
		return legendLayout;
	}
	public void setLegendLayout(LayoutDirection legendLayout) {
		this.legendLayout = legendLayout;
	}
	public HorizontalAlignLayout gethAlign() {
		return hAlign;
	}
	public void sethAlign(HorizontalAlignLayout hAlign) {
		this.hAlign = hAlign;
	}
	public VerticalAlignLayout getvAlign() {
		return vAlign;
	}
	public void setvAlign(VerticalAlignLayout vAlign) {
		this.vAlign = vAlign;
	}
	public boolean isColumn() {
		return isColumn;
	}
	public void setColumn(boolean isColumn) {
		this.isColumn = isColumn;
	}
	public String getLineType() {
		return lineType;
	}
	public void setLineType(String lineType) {
		this.lineType = lineType;
	}
	
	
}
