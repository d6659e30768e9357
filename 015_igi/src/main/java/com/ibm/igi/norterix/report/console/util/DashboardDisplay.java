/*
 * Renders a DataList query result as a Vaadin component. The component is a 3D pie chart, a column
 * chart or a table, depending on the chart type fixed in the constructor. showDashboard picks the
 * builder and wraps its result in a full-width one-column Grid inside a ContentPane. The chart
 * builders find their label and value columns through the Axis marker on each DashColumn and parse
 * values with Long.parseLong. showTable also keeps the table it builds in a field, so each later
 * call replaces it.
 */
package com.ibm.igi.norterix.report.console.util;

import com.norterix.crossreport.common.enums.ReportChartType;
import com.jaldefen.pm.entity.Axis;
import com.jaldefen.pm.entity.DashColumn;
import com.jaldefen.pm.entity.DataList;
import com.jaldefen.pm.entity.Dataset;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.BidiTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Table;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.PMSortTableModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.model.AbstractPlotOptions;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataLabels;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.Frame;
import com.vaadin.addon.charts.model.HorizontalAlign;
import com.vaadin.addon.charts.model.LayoutDirection;
import com.vaadin.addon.charts.model.Legend;
import com.vaadin.addon.charts.model.Options3d;
import com.vaadin.addon.charts.model.PlotOptionsColumn;
import com.vaadin.addon.charts.model.PlotOptionsPie;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.addon.charts.model.Stacking;
import com.vaadin.addon.charts.model.Title;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.VerticalAlign;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.ZoomType;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements a grid to show dashboard reporter result
 * 
 */
public class DashboardDisplay {
	public final static String COPYRIGHT = "Licensed Materials - Property of Example Company" + "\n5725-T18"
			+ "\n(C)Copyright Example Company 2014-2016." + "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Company." + "\n\n";

	/**
	 * The BAR default is always overwritten by the constructor. Passing null leaves this field
	 * null, and showDashboard then throws NullPointerException in its switch.
	 */
	private ReportChartType chartType = ReportChartType.BAR;

	private Table<Dataset> table;

	IdeasTableModel model = null;
	PMSortTableModel dstm;
	public static final int LEGEND_BUTTOM = 0;
	public static final int LEGEND_RIGHT = 1;

	public DashboardDisplay(ReportChartType chartType) {
		this.chartType = chartType;
	}

	public Component showDashboard(DataList result, String title) {
		Component pane = new Label();

		// Any chart type outside PIE, BAR and TABLE also falls to the table view.
		switch (chartType) {
		case PIE:
			pane = showPie3D(result, title);
			break;
		case BAR:
			pane = showBar(result, title);
			break;
		case TABLE:
			pane = showTable(result, title);
			break;
		default:
			// Any other type falls back to a table
			pane = showTable(result, title);
			break;
		}
		// The chosen component is wrapped in a one-column Grid at 100% width, so the charts' own
		// percentage sizes are taken relative to that width.
		ContentPane chartPane = new ContentPane();
		Grid cc = new Grid(1);
		cc.setWidth(new Extent(100, Extent.PERCENT));

		cc.add(pane);
		chartPane.add(cc);
		return chartPane;
	}

	private Component showTable(final DataList result, String title) {
		List<DashColumn> columns = result.getColumns();

		Column colTabellaType = new Column();
		colTabellaType.setSpacing(true);

		// A BidiTable is used when BIDIUtils reports a right-to-left locale.
		table = BIDIUtils.isRTLLocale() ? new BidiTable() : new Table<Dataset>();
		table.setStyleName("Default.Table");
		table.setWidth(99, Extent.PERCENT);

		for (int i = 0; i < columns.size(); i++) {
			final DashColumn dashColumn = columns.get(i);
			// A local class fixes the column index in its constructor, so each table column reads
			// its own position from each row's values. Column i shows getValues().get(i), which
			// means row values must follow the order of the columns list.
			class ColValueProvider implements ValueProvider<Dataset, String> {
				private int col = 0;

				public ColValueProvider(int col) {
					this.col = col;
				}

				@Override
				public String apply(Dataset source) {
					return source.getValues().get(col);
				}

			}

			// The column id is the DashColumn name and the header is its title.
			table.addColumn(new ColValueProvider(i)).setId(dashColumn.getName()).setCaption(dashColumn.getTitle());
		}
		// Every row of the result becomes a table row through the list-backed data provider.
		table.setDataProvider(new DefaultListModel<Dataset>(result.getRows()));

		Column c = new Column();
		c.setSpacing(true);
		Label l = new Label(title);
		c.add(l);
		c.add(table);

		return c;
	}

	private Component showPie3D(final DataList result, String title) {

		ContentPane cpane = new ContentPane();
		cpane.setWidth(98, Extent.PERCENT);
		cpane.setHeight(80, Extent.PERCENT);
		// Check if there is at least one row
		if (result.isEmpty()) {
			// With no rows, a bold "plot.no.data.message" label is shown in place of the chart,
			// and the method returns early.
			Grid grid = new Grid(1, 1);
			grid.setSizeFull();
			grid.setRowExpandRatio(0, 90);
			grid.setMargin(true);
			grid.newLine();
			Label l = new Label(Messages.getString("plot.no.data.message"));
			l.setStyleName(Styles.BOLD);
			l.setSizeUndefined();
			grid.add(l);
			grid.setComponentAlignment(l, Alignment.BOTTOM_CENTER);
			cpane.add(grid);
			cpane.setComponentAlignment(grid, Alignment.MIDDLE_CENTER);
			return cpane;
		}
		// At least one row exists

		Chart chart = providePie();
		chart.addStyleName("bordered");
		Configuration conf = chart.getConfiguration();

		DataSeries series = new DataSeries();
		// Find the X_AXIS and Y_AXIS columns
		List<DashColumn> columns = result.getColumns();
		// Both indexes start at 0. A result with no axis-marked column therefore uses column 0 for
		// labels and values, and when several columns carry the same marker the last one wins.
		int x = 0;
		int y = 0;
		for (int i = 0; i < columns.size(); i++) {
			final DashColumn dashColumn = columns.get(i);
			Axis axis = dashColumn.getAxis();
			switch (axis) {
			case X_AXIS:
				x = i;
				break;
			case Y_AXIS:
				y = i;
				break;
			default:
				break;
			}
		}
				
		for (Dataset dataset : result) {
		
			String xlabel=String.valueOf(dataset.getValues().get(x));
			// Labels over 40 characters keep their first 37 characters plus "...", so a
			// 50-character label ends up exactly 40 characters long.
			if(xlabel!=null && xlabel.length()>40) {
				xlabel=xlabel.substring(0, 37);
				xlabel=xlabel+"...";
			}
			// The slice name carries its value, so the label "Alpha" with the value "12" becomes
			// "Alpha( 12)". A non-numeric Y value throws NumberFormatException out of this method.
			series.add(new DataSeriesItem(xlabel + "( " + Long.parseLong(dataset.getValues().get(y)) + ")",
					Long.parseLong(dataset.getValues().get(y))));
		}
		
		cpane.add(chart);
		cpane.setComponentAlignment(chart, Alignment.MIDDLE_CENTER);

		conf.setSeries(series);

		Title title2 = new Title(title);
		conf.setTitle(title2);

		Legend legend = new Legend();
		legend.setEnabled(true);
		legend.setLayout(LayoutDirection.HORIZONTAL);
		legend.setAlign(HorizontalAlign.CENTER);
		legend.setVerticalAlign(VerticalAlign.BOTTOM);
		legend.setFloating(false);
		legend.setShadow(true);
		conf.setLegend(legend);

		String tooltip = "{0} = {1}";

		// The pie depth of 45 set in providePie is drawn only because 3D is enabled on the chart
		// here.
		Options3d options3d = new Options3d();
		options3d.setEnabled(true);
		options3d.setAlpha(45);
		options3d.setDepth(30);
		options3d.setViewDistance(100);
		Frame frame = new Frame();
		options3d.setFrame(frame);
		conf.getChart().setOptions3d(options3d);
		conf.getChart().setZoomType(ZoomType.XY);

		// Redraws the chart, because providePie drew it before the series, title and legend were
		// added.
		chart.drawChart(conf);

		return cpane;
	}

	private Component showBar(final DataList result, String title) {

		ContentPane cPane = new ContentPane();
		cPane.setSizeFull();
		// With no rows, a bold centred "chart.nodata" label is returned instead of a chart. This
		// is a different message key from the pie view.
		if (result.isEmpty()) {
			Grid grid = new Grid(1, 1);
			grid.setWidth(98, Extent.PERCENT);
			grid.setHeight(90, Extent.PERCENT);
			grid.setMargin(true);
			Label l = new Label(Messages.getString("chart.nodata"));
			l.setStyleName(Styles.BOLD);
			l.setSizeUndefined();
			grid.add(l);
			grid.setComponentAlignment(l, Alignment.MIDDLE_CENTER);
			cPane.add(grid);
			cPane.setComponentAlignment(grid, Alignment.MIDDLE_CENTER);
			return cPane;
		}

		Grid grid = new Grid(1);
		grid.setWidth(99, Extent.PERCENT);
		grid.setHeight(90, Extent.PERCENT);
		
		cPane.add(grid);
		cPane.setComponentAlignment(grid, Alignment.MIDDLE_CENTER);
		
		DataSeries series = new DataSeries();
		series.setName(" ");

		List<DashColumn> columns = result.getColumns();
		int xAxis = 0;
		int yAxis = 0;
		int zAxis = 0;
		// Set when any column carries Z_AXIS. In that case the Z value, not the X value, names
		// each bar and its category.
		boolean categoryExist = false;

		for (int i = 0; i < columns.size(); i++) {
			final DashColumn dashColumn = columns.get(i);
			Axis axis = dashColumn.getAxis();
			switch (axis) {
			case X_AXIS:
				xAxis = i;
				break;
			case Y_AXIS:
				yAxis = i;
				break;
			case Z_AXIS:
				categoryExist = true;
				zAxis = i;
				break;
			default:
				break;
			}
		}

		List<String> listCategories = new ArrayList<String>();
		for (Dataset dataset : result) {
			if (categoryExist) {
				// The Z value is used as is, while the X value in the other branch goes through
				// String.valueOf. In both branches the Y value must parse as a long.
				series.add(new DataSeriesItem(dataset.getValues().get(zAxis), Long.parseLong(dataset.getValues().get(yAxis))));
				listCategories.add(dataset.getValues().get(zAxis));

			} else {
				series.add(new DataSeriesItem(String.valueOf(dataset.getValues().get(xAxis)),
						Long.parseLong(dataset.getValues().get(yAxis))));
				listCategories.add(String.valueOf(dataset.getValues().get(xAxis)));
			}

		}

		// Copies the labels into an array, the form that setCategories takes, keeping the order of
		// the rows.
		String[] categories = new String[listCategories.size()];
		for (int i = 0; i < listCategories.size(); i++) {
			categories[i] = listCategories.get(i);
		}
		// Axis titles come from the axis-marked columns; the Z column titles the X axis when it
		// exists. y is null when there is only one column.
		String x = columns.get(categoryExist ? zAxis : xAxis).getTitle();
		String y = columns.size() > 1 ? columns.get(yAxis).getTitle() : null;

		// Axis titles use the same 40-character limit as pie labels: 37 characters plus "...".
		if(x!=null && x.length()>40) {
			x=x.substring(0, 37);
			x=x+"...";
		}

		if(y!=null && y.length()>40) {
			y=y.substring(0, 37);
			y=y+"...";
		}

		Chart chart = new Chart(ChartType.COLUMN);

		final Configuration conf = chart.getConfiguration();
		chart.addStyleName("bordered");
		// The chart title stays blank; showBar does not display its title argument.
		conf.setTitle("");

		conf.addSeries(series);
		chart.setHeight(90, Extent.PERCENT);
		chart.setWidth(70, Extent.PERCENT);

		final XAxis xaxis = new XAxis();

		final YAxis yaxis = new YAxis();

		xaxis.setTitle(x);
		xaxis.setCategories(categories);

		yaxis.setTitle(y);
		// The Y axis starts at 0, and a minimum range of 1 keeps a visible span even when every
		// value is 0.
		yaxis.setMin(0);
		yaxis.setMinRange(1);
		conf.addxAxis(xaxis);
		conf.addyAxis(yaxis);

		conf.getxAxis().getTitle().setY(0);

		final PlotOptionsColumn plot = new PlotOptionsColumn();
		plot.setStacking(Stacking.NORMAL);
		final DataLabels labels = new DataLabels(true);

		plot.setDataLabels(labels);

		// Each column is drawn 50 pixels wide whatever the number of categories.
		plot.setPointWidth(50);
		plot.setGroupZPadding(10);
		conf.setPlotOptions(plot);

		Tooltip tooltip = new Tooltip();
		// The tooltip shows only the hovered point's Y value.
		tooltip.setFormatter("this.y");
		conf.setTooltip(tooltip);

		conf.getChart().setZoomType(ZoomType.XY);

		chart.drawChart(conf);
		

		Legend legend = new Legend();
		legend.setLayout(LayoutDirection.VERTICAL);
		legend.setAlign(HorizontalAlign.RIGHT);
		legend.setVerticalAlign(VerticalAlign.MIDDLE);
		legend.setShadow(false);
		legend.setBorderRadius(0);
		legend.setBorderWidth(0);
		conf.setLegend(legend);
		

		// The chart sits in the grid added to cPane above, so cPane is what the caller receives.
		grid.add(chart);
		grid.setComponentAlignment(chart, Alignment.MIDDLE_CENTER);
		return cPane;
	}

	/**
	 * Returns a 3D pie chart
	 */
	private Chart providePie() {
		Chart chart = new Chart(ChartType.PIE);

		final Configuration conf = chart.getConfiguration();

		final PlotOptionsPie plotOptions = new PlotOptionsPie();
		// Data labels show each slice's name, which already includes its value in parentheses (see
		// showPie3D).
		plotOptions.setStartAngle(75);
		final DataLabels dataLabels = new DataLabels(true);
		dataLabels.setFormatter("''+ this.point.name");
		plotOptions.setDataLabels(dataLabels);
		plotOptions.setDepth(45);
		conf.setPlotOptions(plotOptions);

		final Tooltip tooltip = new Tooltip();
		tooltip.setEnabled(true);
		// The tooltip shows the slice's share as a bold whole percentage, so 33.4 is displayed as
		// "33%".
		tooltip.setFormatter("function() { return '<b>'+Highcharts.numberFormat(this.percentage, 0) +'%</b>'; }");
		conf.setTooltip(tooltip);

		// Drawn here without data; showPie3D adds the series and draws again.
		chart.drawChart(conf);
		// Fixed at 250 pixels high, while the surrounding pane in showPie3D is sized as a
		// percentage.
		chart.setWidth(100, Sizeable.Unit.PERCENTAGE);
		chart.setHeight(250, Sizeable.Unit.PIXELS);

		return chart;
	}

}
