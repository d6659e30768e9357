package com.ibm.igi.scheduler.console.utils;

/**
 * This class has all the logic related to Javascript scripts
 * 
 */
public final class TaskPlannerJavascript {

	/**
	 * Makes Highcharts use the browser's local time instead of UTC on every chart in the page.
	 */
	public static final String disableUtc = "Highcharts.setOptions({ global: { useUTC: false } });";

	/**
	 * Wraps getPlotLinePath for every axis. The original path is returned with flat set to false,
	 * and a missing path passes through unchanged.
	 */
	public static final String chromiumPlotlineLabel = 
			"Highcharts.wrap(Highcharts.Axis.prototype, 'getPlotLinePath', function(proceed) {" +
				"var path = proceed.apply(this, Array.prototype.slice.call(arguments, 1));" +
				"if (path) { path.flat = false;}return path;" + 
			"});";

}
