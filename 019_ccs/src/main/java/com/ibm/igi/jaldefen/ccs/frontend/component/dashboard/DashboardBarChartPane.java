/*
 * Draws a 3D column chart from pairs of label and value strings inside a child pane. createChart
 * asks createBarChart for a new chart with localized axis titles and then swaps it into chartPane
 * in place of whatever was there. Any Throwable thrown while building is logged, and the previous
 * chart stays on screen. createBarChart turns each pair into an x-axis category and a numeric
 * point of a single series.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.dashboard;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.ChartOptions;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataLabels;
import com.vaadin.addon.charts.model.Frame;
import com.vaadin.addon.charts.model.HorizontalAlign;
import com.vaadin.addon.charts.model.Lang;
import com.vaadin.addon.charts.model.LayoutDirection;
import com.vaadin.addon.charts.model.Legend;
import com.vaadin.addon.charts.model.ListSeries;
import com.vaadin.addon.charts.model.Options3d;
import com.vaadin.addon.charts.model.PlotOptionsColumn;
import com.vaadin.addon.charts.model.Stacking;
import com.vaadin.addon.charts.model.VerticalAlign;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.ZoomType;
import com.vaadin.server.Sizeable;

import java.util.ArrayList;

public class DashboardBarChartPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
			+ "5725-T18\n" + "(C)Copyright Examplesoft Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

	private static final long serialVersionUID = 4200600394298374230L;

	protected transient ILogger logger = LogConsole.getLogger();

	ContentPane chartPane = new ContentPane();

	public DashboardBarChartPane() {
		add(chartPane);
	}

	public void createChart(ArrayList<String[]> dati, int width, int height) {
		try {

			Chart chart = createBarChart("", Messages
					.getString("dashboard.chart.bar.x"), Messages
					.getString("dashboard.chart.bar.y"), dati);

			// The old chart is removed only after a new one was built, so bad data leaves the
			// previous chart showing.
			chartPane.removeAll();
			chartPane.add(chart);
		} catch (Throwable t) {
			logger.error(t);
		}
	}

	/**
	 * Each element of dati needs at least two entries: [0] is the category and [1] the value. A
	 * shorter array throws, and createChart's catch handles it. labelX names the series, and
	 * labelY titles the y axis.
	 */
	private Chart createBarChart(String title, String labelX, String labelY,
			ArrayList<String[]> dati) {
		Chart chart = new Chart(ChartType.COLUMN);
		chart.addStyleName("bordered");

		Configuration conf = chart.getConfiguration();
		conf.setTitle("");

		Lang lang = new Lang();
		lang.setNoData(Messages.getCommonString("plot.no.data.message"));
		// ChartOptions.get() holds options for the current UI, so this no-data text applies to its
		// charts, not only to this one.
		ChartOptions.get().setLang(lang);

		XAxis xAxis = new XAxis();
		String[] xAxisCategories = new String[dati.size()];
		ListSeries warnings = new ListSeries(labelX);

		for (int i = 0; i < dati.size(); i++) {
			String[] couple = dati.get(i);
			// For example, {null, ""} becomes category "" with value 0.1, and {"A", "3"} becomes
			// category "A" with value 3.0.
			String xVal = "";

			if (couple[0] != null && !couple[0].equals("")) {
				xVal = couple[0];
			}
			xAxisCategories[i] = xVal;

			String yVal = "0.1";
			if (couple[1] != null && !couple[1].equals("")) {
				yVal = couple[1];
			}
			// The value must parse as a number; otherwise the exception reaches createChart's catch.
			warnings.addData(Double.valueOf(yVal));
		}

		xAxis.setCategories(xAxisCategories);

		conf.addxAxis(xAxis);
		conf.addSeries(warnings);
		YAxis y = new YAxis();
		// With the floor at 0 and a minimum range of 1, the y axis still spans at least 0 to 1
		// when every value is tiny.
		y.setMin(0);
		y.setMinRange(1);
		y.setTitle(labelY);
		conf.addyAxis(y);

		Legend legend = new Legend();
		legend.setLayout(LayoutDirection.VERTICAL);
		legend.setAlign(HorizontalAlign.RIGHT);
		legend.setVerticalAlign(VerticalAlign.MIDDLE);
		legend.setFloating(false);
		legend.setShadow(true);
		conf.setLegend(legend);

		PlotOptionsColumn plotWarn = new PlotOptionsColumn();
		plotWarn.setStacking(Stacking.NONE);
		plotWarn.setPointPadding(0.2);
		plotWarn.setBorderWidth(0);
		plotWarn.setGroupZPadding(10);

		DataLabels labelWarn = new DataLabels(true);
		plotWarn.setDataLabels(labelWarn);

		warnings.setPlotOptions(plotWarn);


		Options3d options3d = new Options3d();
		options3d.setEnabled(true);
		options3d.setAlpha(7);
		options3d.setBeta(30);
		options3d.setDepth(50);
		options3d.setViewDistance(200);

		Frame frame = new Frame();
		options3d.setFrame(frame);

		conf.getChart().setOptions3d(options3d);
		conf.getChart().setZoomType(ZoomType.XY);

		// drawChart runs after the configuration is complete, so every setting above is included.
		chart.drawChart(conf);
		chart.setWidth(100, Sizeable.Unit.PERCENTAGE);
		chart.setHeight(100, Sizeable.Unit.PERCENTAGE);

		return chart;
	}
}
