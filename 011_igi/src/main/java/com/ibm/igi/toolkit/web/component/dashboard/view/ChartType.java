/*
 * Lists the dashboard's chart kinds, maps a kind name to the Vaadin Charts model type, and shows
 * each kind by a localized label.
 */
package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.ibm.igi.toolkit.web.messages.IdeasMessages;

public enum ChartType {
	
	SINGLE_VALUE, PIE, BAR, COLUMN, TABLE, LINE, AREA, HEATMAP, SPLINE, AREASPLINE; 

	/**
	 * Matches on the name argument, case-sensitively, not on this constant. SINGLE_VALUE, TABLE
	 * and any unknown name give null; a null name throws NullPointerException.
	 */
	public com.vaadin.addon.charts.model.ChartType getChartType(String name){
		switch (name) {
		case "PIE":
			return com.vaadin.addon.charts.model.ChartType.PIE;
		case "BAR":
			return com.vaadin.addon.charts.model.ChartType.BAR;
		case "COLUMN":
	        return com.vaadin.addon.charts.model.ChartType.COLUMN;
		case "LINE":
	        return com.vaadin.addon.charts.model.ChartType.LINE;
		case "AREA":
	        return com.vaadin.addon.charts.model.ChartType.AREA;
		case "HEATMAP":
	        return com.vaadin.addon.charts.model.ChartType.HEATMAP;
		case "SPLINE":
	        return com.vaadin.addon.charts.model.ChartType.SPLINE;
		case "AREASPLINE":
	        return com.vaadin.addon.charts.model.ChartType.AREASPLINE;
		default:
	        return null;
		}
	}

	@Override
	public String toString() {
		// Labels come from message keys such as chart.type.BAR.
		return IdeasMessages.getCommonString("chart.type." + name());
	}
}
