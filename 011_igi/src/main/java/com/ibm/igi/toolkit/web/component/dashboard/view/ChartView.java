/*
 * Holds the state shared by the dashboard chart views: the built chart, the owning dashboard item
 * and a settings component. The shown subclasses fill the chart and parent in their constructors,
 * and their click handlers read the parent.
 */
package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.vaadin.addon.charts.Chart;
import com.vaadin.ui.Component;

public abstract class ChartView {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Co. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Co.\n\n";
	
	/**
	 * Owning dashboard item. The subclasses' point-click handlers drill through it when it
	 * implements IDrillDown.
	 */
	protected DashboardItem parent;
	protected Chart chart;
	protected Component settings;

	public DashboardItem getParent() {
		return parent;
	}

	public void setParent(DashboardItem parent) {
		this.parent = parent;
	}

	public Chart getChart() {
		return chart;
	}

	public void setChart(Chart chart) {
		this.chart = chart;
	}

	public Component getSettings() {
		return settings;
	}

	public void setSettings(Component settings) {
		this.settings = settings;
	}
}
