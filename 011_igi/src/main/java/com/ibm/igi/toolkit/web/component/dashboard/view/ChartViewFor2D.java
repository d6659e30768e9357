/*
 * Builds a single-series chart from a JSON result of typed fields and rows, with one point per
 * row. Each point is named by the row's first non-empty string value and sized by its numeric
 * value. The constructor stores the chart type and parent, then calls renderChart. renderChart
 * creates the chart, fills the series and adds axis, legend and tooltip options that depend on the
 * chart type. It also wires a point-click listener that asks the parent to drill down on the
 * clicked category. Four fixed status names get fixed point colors.
 */
package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.ChartOptions;
import com.vaadin.addon.charts.PointClickEvent;
import com.vaadin.addon.charts.PointClickListener;
import com.vaadin.addon.charts.model.AxisType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.Lang;
import com.vaadin.addon.charts.model.Legend;
import com.vaadin.addon.charts.model.PlotOptionsPie;
import com.vaadin.addon.charts.model.PlotOptionsSeries;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.addon.charts.model.Stacking;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.style.SolidColor;

import java.util.HashMap;
import java.util.Map;

public class ChartViewFor2D extends ChartView {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Co. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Co.\n\n";

	/**
	 * Category names are matched exactly by the case-sensitive switch to give those points fixed
	 * colors. Other categories keep the chart's default colors.
	 */
	public static final String LINKED = "Linked";
	public static final String IGNORED = "Ignored";
	public static final String TBD = "TBD";
	public static final String MISSING_ACTIVITES = "Missing Activities";
	private transient ILogger logger = LogConsole.getLogger();

	private ChartType charttype;

	public ChartViewFor2D(ChartType charttype, JSONObject obj, String axis1, String axis2, String caption,
			DashboardItem parent, DrillDownChartParameters drill, ChartConfiguration conf) {
		this.charttype = charttype;
		this.parent = parent;
		renderChart(charttype, obj, axis1, axis2, caption, drill, conf);
	}

	/**
	 * The constructor calls this, so getChart returns a built chart once construction ends, and
	 * each later call replaces the chart. The helper argument is not read.
	 */
	public void renderChart(ChartType charttype, JSONObject obj, String axis1, String axis2, String caption,
			DrillDownChartParameters helper, ChartConfiguration chartConf) {
		chart = new Chart(charttype.getChartType(charttype.name()));
		Configuration conf = chart.getConfiguration();

		chart.setWidth("100%");
		chart.setHeight("100%");
		conf.setTitle("");
		chart.setCaption(caption);

		Lang lang = new Lang();
		// If setting the shared language options throws IllegalStateException, only a warning is
		// logged and the chart is still built with the default no-data text.
		try {
			lang.setNoData("");
			ChartOptions.get().setLang(lang);
		} catch (IllegalStateException e) {
			logger.warn("Chart No data message error");
		}

		JSONUtils jsonParser = new JSONUtils(obj);
		jsonParser.parseData();

		String yAxisLabel = "";
		// A caller-supplied axis1 is kept; otherwise the first string field becomes the category
		// column. The last Number field wins for axis2 and the y label. For example, fields
		// [app:string, total:Number, open:Number] give axis1 app and the label of open.
		for (DataFields df : jsonParser.getFields()) {
			if (axis1 == null) {
				if (df.getType().equalsIgnoreCase("string")) {
					axis1 = df.getId();
				}
			}
			if (df.getType().equalsIgnoreCase("Number")) {
				axis2 = df.getId();
				yAxisLabel = df.getLabel();
			}
		}
		String statusColumnId = axis1;
		DataSeries series = new DataSeries(yAxisLabel);

		JSONArray rows = jsonParser.getRows();
		String countTitle = null;
		if (rows != null) {
			for (int i = 0; i < rows.size(); i++) {
				JSONObject row = (JSONObject) rows.get(i);
				Number count = 0;
				String category = "";

				for (DataFields df : jsonParser.getFields()) {
					// Takes the first non-empty string value in field order, so a missing or null
					// value lets a later string field fill the category. The count comes from the
					// last Number field present in the row and stays 0 if there is none.
					if (row.containsKey(df.getId()) && df.getType().equalsIgnoreCase("string")
							&& "".equals(category)) {
						String value = (String) row.get(df.getId());
						category = value == null ? "" : value;
					}
					if (row.containsKey(df.getId()) && df.getType().equalsIgnoreCase("Number")) {
						count = JSONUtils.getNumber(row.get(df.getId()));
						countTitle = df.getLabel();
					}

				}
				DataSeriesItem dataSeriesItem = new DataSeriesItem(category, count);
				series.add(dataSeriesItem);

				switch (category) {
				case MISSING_ACTIVITES:
					dataSeriesItem.setColor(new SolidColor("#e74b4f"));
					break;
				case TBD:
					dataSeriesItem.setColor(new SolidColor("#f8da33"));
					break;
				case LINKED:
					dataSeriesItem.setColor(new SolidColor("#87df3e"));
					break;
				case IGNORED:
					dataSeriesItem.setColor(new SolidColor("#ec7d2b"));
					break;
				}
			}
		}

		conf.setSeries(new Series[] { series });

		// Hide Legend if Enabled Legend is false.
		if (charttype.equals(ChartType.PIE)) {
			PlotOptionsPie plotOptions = new PlotOptionsPie();
			plotOptions.setShowInLegend(chartConf.isEnableLegend());
			conf.setPlotOptions(plotOptions);
		}

		// Category-axis chart types get a category x axis, stacked series and a legend switch. Pie
		// charts only set legend visibility, through their plot options.
		if (charttype.equals(ChartType.BAR) || charttype.equals(ChartType.COLUMN) || charttype.equals(ChartType.LINE)
				|| charttype.equals(ChartType.SPLINE) || charttype.equals(ChartType.AREA)
				|| charttype.equals(ChartType.AREASPLINE)) {
			XAxis x = new XAxis();
			x.setType(AxisType.CATEGORY);
			conf.addxAxis(x);
			// Client-side label formatter. A label is shown whole unless one of its
			// space-separated words is longer than 20 characters; then it is cut to its first 20
			// characters plus "...".
			x.getLabels().setFormatter(
					"function(){var maxLength = 20;" + "if(this.value && this.value.length > maxLength){"
							+ "\tvar splits = this.value.split(\" \");" + " var allGood = true;"
							+ "for(var i = 0; i < splits.length; i++){ " + "  if(splits[i].length > maxLength){ "
							+ "    allGood = false;" + "     break;" + "  "
							+ "}\t}   if(allGood){ return this.value;}" + "return this.value.substring(0, maxLength)"
							+ " + \"...\";" + "}return this.value;}");
			YAxis y = new YAxis();
			// countTitle is the label of the last Number field found in any row, or null when
			// there were no rows.
			y.setTitle(countTitle);
			y.setMinRange(1);
			conf.addyAxis(y);

			PlotOptionsSeries plot = new PlotOptionsSeries();
			plot.setStacking(Stacking.NORMAL);
			conf.setPlotOptions(plot);

			conf.getLegend().setEnabled(chartConf.isEnableLegend());
		}

		chart.addPointClickListener(new PointClickListener() {

			private static final long serialVersionUID = -1819995832945794056L;

			@Override
			public void onClick(PointClickEvent event) {
				if (parent instanceof IDrillDown && ((IDrillDown) parent).canDrill()) {
					// The clicked point index selects the series item, whose name is the row's
					// category. That name is passed both as the drill key and as the filter value
					// for the category column.
					String status = series.get(event.getPointIndex()).getName();

					Map<String, String> map = new HashMap<>();
					map.put(statusColumnId, status);

					((IDrillDown) parent).drill(status, map);
				}
			}

		});

		Tooltip tooltip = new Tooltip();
		// The message pattern receives JavaScript expressions, so the browser renders the point
		// name and y value.
		String tooltipFormat = IdeasMessages.getCommonFormattedString("chart.tooltip.format",
				new String[] { "this.point.name", "this.y" });
		tooltip.setFormatter(tooltipFormat);

		conf.setTooltip(tooltip);

		// Align Legend if Enable Legend is True
		if (chartConf.isEnableLegend()) {
			Legend legend = conf.getLegend();
			legend.setAlign(HorizontalAlignLayout.get(chartConf.gethAlign()));
			legend.setVerticalAlign(VerticalAlignLayout.get(chartConf.getvAlign()));
		}
	}
}
