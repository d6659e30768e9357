/*
 * Builds a chart from a JSON result with two string columns and one numeric column, drawn either
 * as stacked bar or column series or as a heatmap. renderChart takes the first string field as the
 * category column, the last string field as the status column and the last Number field as the
 * value. It then lays out the distinct categories on the axes. Each branch attaches a point-click
 * listener that maps the clicked point back to its category and status and hands both to the
 * parent's drill-down. Other chart types get only the caption, language and legend settings, with
 * no series.
 */
package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.ChartOptions;
import com.vaadin.addon.charts.PointClickEvent;
import com.vaadin.addon.charts.PointClickListener;
import com.vaadin.addon.charts.model.ColumnOptions;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.HeatSeries;
import com.vaadin.addon.charts.model.Lang;
import com.vaadin.addon.charts.model.Legend;
import com.vaadin.addon.charts.model.ListSeries;
import com.vaadin.addon.charts.model.PlotOptionsBar;
import com.vaadin.addon.charts.model.PlotOptionsColumn;
import com.vaadin.addon.charts.model.PlotOptionsSeries;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.addon.charts.model.Stacking;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.style.SolidColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChartViewFor3D extends ChartView {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Co. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Co.\n\n";
	/**
	 * Status names are matched exactly against series names to give those series fixed colors; any
	 * other status uses the default palette.
	 */
	public static final String IDENTITY_MATCHED = "Identity Matched";
	public static final String ORPHAN = "Orphan";
	public static final String UNMATCHED = "Unmatched";

	public ChartViewFor3D(ChartType charttype, JSONObject obj, String axis1, String axis2, String axis3, String caption,
			DashboardItem parent, DrillDownChartParameters drill, ChartConfiguration conf) {
		this.parent = parent;
		renderChart(charttype, obj, axis1, axis2, axis3, caption, drill, conf);
	}

	public void renderChart(ChartType chartType, JSONObject obj, String axis1, String axis2, String axis3,
			String caption, DrillDownChartParameters helper, ChartConfiguration chartConf) {
		chart = new Chart(chartType.getChartType(chartType.name()));
		Configuration conf = chart.getConfiguration();

		chart.setWidth("100%");
		chart.setHeight("100%");
		conf.setTitle("");
		chart.setCaption(caption);

		Lang lang = new Lang();
		lang.setNoData("");
		ChartOptions.get().setLang(lang);

		JSONUtils jsonParser = new JSONUtils(obj);
		jsonParser.parseData();

		// The caller's axis1 is discarded, so the category column is always the first string
		// field. Each later string field overwrites axis3, so with three string fields the third
		// becomes the status column.
		axis1 = null;
		String yAxisLabel = "";
		for (DataFields df : jsonParser.getFields()) {
			if (axis1 == null) {
				if (df.getType().equalsIgnoreCase("string")) {
					axis1 = df.getId();
				}
			} else {
				if (df.getType().equalsIgnoreCase("string")) {
					axis3 = df.getId();
				}
			}
			if (df.getType().equalsIgnoreCase("Number")) {
				axis2 = df.getId();
				yAxisLabel = df.getLabel();
			}
		}

		final String categoryColumnId = axis1;
		final String statusColumnId = axis3;

		// Legend visibility is set for every chart type before the type-specific branches run.
		conf.getLegend().setEnabled(chartConf.isEnableLegend());
		if (chartType.equals(ChartType.BAR) || chartType.equals(ChartType.COLUMN)) {

			JSONArray rows = jsonParser.getRows();
			List<String> categories = new ArrayList<String>();
			Map<String, ArrayList<Number>> seriesValues = new HashMap<String, ArrayList<Number>>();

			if (rows != null) {

				// Collect the distinct categories for the x axis; one stacked series is built per status value.
				for (int i = 0; i < rows.size(); i++) {
					JSONObject row = (JSONObject) rows.get(i);
					String category = "";

					if (row.containsKey(axis1)) {
						category = (String) row.get(axis1);
					}

					if (!categories.contains(category)) {
						categories.add(category);
					}
				}

				// The second pass builds one list per status value, with one slot per category in
				// x-axis order. For example, rows (A, Linked, 3), (B, Linked, 5) and (A, Orphan,
				// 2) give categories [A, B], Linked [3, 5] and Orphan [2, 0].
				for (int i = 0; i < rows.size(); i++) {
					JSONObject row = (JSONObject) rows.get(i);
					String category = "";
					String yValue = "";
					Number count = 0;

					for (DataFields df : jsonParser.getFields()) {

						// Each field is matched by id against the three chosen columns. Only the
						// axis2 field supplies the count, which stays 0 if the row lacks it.
						if (row.containsKey(df.getId()) && df.getType().equalsIgnoreCase("string")
								&& axis1.equalsIgnoreCase(df.getId())) {
							category = (String) row.get(df.getId());
						} else if (row.containsKey(df.getId()) && df.getType().equalsIgnoreCase("string")
								&& axis3.equalsIgnoreCase(df.getId())) {
							yValue = (String) row.get(df.getId());
						}

						if (row.containsKey(df.getId()) && df.getType().equalsIgnoreCase("Number")
								&& axis2.equalsIgnoreCase(df.getId())) {
							count = JSONUtils.getNumber(row.get(df.getId()));

						}
					}

					// An existing status list gets this row's count written into its category
					// slot. This replaces, rather than adds to, any count stored by an earlier row
					// with the same category and status.
					if ((!seriesValues.keySet().isEmpty()) && seriesValues.containsKey(yValue)) {

						for (Iterator<java.lang.String> iterator = seriesValues.keySet().iterator(); iterator.hasNext();) {
							String key = iterator.next();
							if (key.equalsIgnoreCase(yValue)) {
								ArrayList<Number> countList = new ArrayList<Number>(categories.size());
								countList = seriesValues.get(yValue);
								int index = categories.indexOf(category);
								countList.set(index, count);

							}
						}

					} else {
						// A new status starts with zeros for every category collected in the first
						// pass. indexOf therefore finds the slot, and categories this status never
						// has stay 0.
						ArrayList<Number> list = new ArrayList<Number>(categories.size());

						for (int j = 0; j < categories.size(); ++j) {
							list.add(j, 0);
						}
						int index = categories.indexOf(category);
						list.set(index, count);

						seriesValues.put(yValue, list);
					}
				}
			}

			// X-axis category order is first-appearance order in the rows, which matches the slot
			// order of every series list.
			String[] str = new String[categories.size()];
			int i = 0;
			for (String cat : categories) {
				str[i] = cat;
				i++;
			}
			XAxis x = new XAxis();
			x.setCategories(str);
			conf.addxAxis(x);

			YAxis y = new YAxis();
			y.setTitle(yAxisLabel);
			y.setMinRange(1);
			conf.addyAxis(y);

			Tooltip tooltip = new Tooltip();

			String tooltipFormat = IdeasMessages.getCommonFormattedString("chart.tooltip.format",
					new String[] { "this.series.name", "this.y" });
			tooltip.setFormatter(tooltipFormat);

			conf.setTooltip(tooltip);

			PlotOptionsSeries plot = new PlotOptionsSeries();
			plot.setStacking(Stacking.NORMAL);
			conf.setPlotOptions(plot);

			// Series come out in HashMap iteration order, so the stacking and legend order of
			// statuses is not tied to row order.
			for (Map.Entry<String, ArrayList<Number>> entry : seriesValues.entrySet()) {
				ArrayList<Number> value = entry.getValue();
				Number[] vals = new Number[value.size()];
				int j = 0;
				for (Number c : value) {
					vals[j] = c;
					j++;
				}

				ListSeries series = new ListSeries(entry.getKey(), vals);

				// Each series gets its own plot options so that its color applies to that status
				// only. BAR charts need bar options in place of column options.
				ColumnOptions o = new PlotOptionsColumn();

				if (chartType.equals(ChartType.BAR)) {
					o = new PlotOptionsBar();
				}
				switch (entry.getKey()) {
				case IDENTITY_MATCHED:
					o.setColor(new SolidColor("#87df3e"));
					break;
				case ORPHAN:
					o.setColor(new SolidColor("#f8da33"));
					break;
				case UNMATCHED:
					o.setColor(new SolidColor("#e74b4f"));
					break;
				}
				series.setPlotOptions(o);

				conf.addSeries(series);
			}

			chart.addPointClickListener(new PointClickListener() {

				@Override
				public void onClick(PointClickEvent event) {
					if (parent instanceof IDrillDown && ((IDrillDown) parent).canDrill()) {
						// The series name is the status and the clicked category is the x-axis
						// category, so the drill filter holds both columns.
						String status = event.getSeries().getName();
						String application = event.getCategory();

						Map<String, String> map = new HashMap<>();
						map.put(categoryColumnId, application);
						map.put(statusColumnId, status);

						((IDrillDown) parent).drill(status, map);
					}
				}

			});
		} else if (chartType.equals(ChartType.HEATMAP)) {

			JSONArray rows = jsonParser.getRows();
			// Heatmap x categories come from the category column and y categories from the status
			// column, each in first-appearance order. Rows missing a column use the empty string.
			final List<String> xAxisCategories = new ArrayList<String>();
			final List<String> yAxisCategories = new ArrayList<String>();

			if (rows != null) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject row = (JSONObject) rows.get(i);

					String xCategory = "";
					String yCategory = "";

					if (row.containsKey(axis1)) {
						xCategory = (String) row.get(axis1);
					}

					if (row.containsKey(axis3)) {
						yCategory = (String) row.get(axis3);
					}

					if (!xAxisCategories.contains(xCategory)) {
						xAxisCategories.add(xCategory);
					}
					if (!yAxisCategories.contains(yCategory)) {
						yAxisCategories.add(yCategory);
					}
				}
				String[] xStr = new String[xAxisCategories.size()];
				int i = 0;
				for (String cat : xAxisCategories) {
					xStr[i] = cat;
					i++;
				}
				XAxis x = new XAxis();
				x.setCategories(xStr);
				conf.addxAxis(x);

				String[] ystr = new String[yAxisCategories.size()];
				int j = 0;
				for (String cat : yAxisCategories) {
					ystr[j] = cat;
					j++;
				}
				YAxis y = new YAxis();
				y.setCategories(ystr);

				conf.addyAxis(y);

				// Shades cells along the color axis from the lowest to the highest value.
				conf.getColorAxis().setMinColor(SolidColor.WHITESMOKE);
				conf.getColorAxis().setMaxColor(SolidColor.DODGERBLUE);

				Number[][] counts = null;

				// Holds one cell per row. Each row's entry is replaced by a three-number array, so
				// only the row count of this allocation matters.
				counts = new Number[rows.size()][jsonParser.getFields().size()];

				for (int k = 0; k < rows.size(); k++) {
					JSONObject row = (JSONObject) rows.get(k);
					String category = "";
					String yValue = "";
					Number count = 0;

					for (DataFields df : jsonParser.getFields()) {

						if (row.containsKey(df.getId()) && df.getType().equalsIgnoreCase("string")
								&& axis1.equalsIgnoreCase(df.getId())) {
							category = (String) row.get(df.getId());
						} else if (row.containsKey(df.getId()) && df.getType().equalsIgnoreCase("string")
								&& axis3.equalsIgnoreCase(df.getId())) {
							yValue = (String) row.get(df.getId());
						}

						if (row.containsKey(df.getId()) && df.getType().equalsIgnoreCase("Number")
								&& axis2.equalsIgnoreCase(df.getId())) {
							count = JSONUtils.getNumber(row.get(df.getId()));

						}
					}

					int xIndex = xAxisCategories.indexOf(category);
					int yIndex = yAxisCategories.indexOf(yValue);

					// Point data is [x index, y index, value]. For example, with x [A, B] and y
					// [Linked, Orphan], row (B, Orphan, 4) becomes [1, 1, 4]; rows repeating a
					// category and status give overlapping cells.
					Number[] singleRow = new Number[] { xIndex, yIndex, count };
					counts[k] = singleRow;
				}

				final HeatSeries heatSeries = new HeatSeries(yAxisLabel, counts);

				conf.setSeries(new Series[] { heatSeries });

				final List<String> xAxisCat = xAxisCategories;
				final List<String> yAxisCat = yAxisCategories;

				Tooltip tooltip = new Tooltip();

				String tooltipFormat = IdeasMessages.getCommonFormattedString("chart.tooltip.format",
						new String[] { "this.series.name", "this.point.value" });
				tooltip.setFormatter(tooltipFormat);

				conf.setTooltip(tooltip);

				chart.addPointClickListener(new PointClickListener() {

					@Override
					public void onClick(PointClickEvent event) {
						if (parent instanceof IDrillDown && ((IDrillDown) parent).canDrill()) {
							// The point index equals the row index in the heat data. The first two
							// entries of that row are turned back into the category and status
							// names through the captured category lists.
							int index = event.getPointIndex();
							Number[][] data = heatSeries.getData();
							if (data != null) {

								Number[] selectedVal = data[index];
								Map<String, String> map = new HashMap<>();

								String application = xAxisCat.get(selectedVal[0].intValue());
								String status = yAxisCat.get(selectedVal[1].intValue());

								map.put(categoryColumnId, application);
								map.put(statusColumnId, status);

								((IDrillDown) parent).drill(status, map);
							}
						}
					}

				});
			}

		}

		// Legend alignment is applied only when the legend is enabled, after all series and axes
		// are configured.
		if (chartConf.isEnableLegend()) {
			Legend legend = conf.getLegend();
			legend.setAlign(HorizontalAlignLayout.get(chartConf.gethAlign()));
			legend.setVerticalAlign(VerticalAlignLayout.get(chartConf.getvAlign()));
		}
	}

}
