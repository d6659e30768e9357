/*
 * Builds a stack of column charts from a list of RmGraph rows. A call to setCurrentRows or clear
 * replaces the row list and runs fireTableDataChanged, which empties the inner content area and
 * then adds a combined count chart, a level chart, a spread chart and person- and profile-flag
 * charts, each only when the initial bean's visibility flags or the flag arrays select it. Each
 * row becomes one x-axis category, and each selected measure becomes one series read from an
 * attribute of every row, while averages are taken from the first row only. Legend clicks toggle
 * series visibility and recompute the average lines and the empty-chart subtitle.
 */
package com.ibm.igi.norterix.rolemining.component.util;

import com.norterix.rolemining.common.bean.RmGraph;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.LegendItemClickEvent;
import com.vaadin.addon.charts.LegendItemClickListener;
import com.vaadin.addon.charts.model.AxisTitle;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataLabels;
import com.vaadin.addon.charts.model.HorizontalAlign;
import com.vaadin.addon.charts.model.Labels;
import com.vaadin.addon.charts.model.LayoutDirection;
import com.vaadin.addon.charts.model.Legend;
import com.vaadin.addon.charts.model.PlotLine;
import com.vaadin.addon.charts.model.PlotOptionsColumn;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.addon.charts.model.Subtitle;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.VerticalAlign;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.ZoomType;
import com.vaadin.addon.charts.model.style.FontWeight;
import com.vaadin.addon.charts.model.style.SolidColor;
import com.vaadin.addon.charts.model.style.Style;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Vertical layout showing the role mining navigation data as column charts.
 */
public class NavigationChart extends VerticalLayout {

	private static final long serialVersionUID = 5225167910574925950L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
			+ "5725-T18\n" + "(C)Copyright Examplesoft Inc. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";
	
	/**
	 * Shared logger; every chart builder logs here when a row attribute cannot be read as the
	 * expected type.
	 */
	protected transient ILogger logger = LogConsole.getLogger();

	private String roleName;

	/**
	 * Rows currently charted, each cast to RmGraph when read; list order is the x-axis category
	 * order and the order of values in every series.
	 */
	private ArrayList<AbstractBean> currentRows;

	/**
	 * Index j selects the PERSON_ATTR<j> series, and person_name[j] gives its name; both
	 * constructors replace these defaults with the caller's arrays.
	 */
	private Boolean[] person_flg_usage = { false, false, false, false, false,
			false, false, false, false, false };
	private String[] person_name = new String[10];

	private Boolean[] profile_flg_usage = { false, false, false, false, false,
			false, false, false, false, false };
	private String[] profile_name = new String[10];

	private int chartSize;

	/**
	 * Holds all charts; the outer layout itself contains only this area, so clearing it never
	 * removes the area.
	 */
	private VerticalLayout contentArea = null;
	/**
	 * Average lines are drawn only when the number of visible series that have an average is at
	 * most maxAvgLines, so with the value 1 a chart showing two such series draws none.
	 */
	private boolean enableAvgLine = true;
    private int maxAvgLines = 1; 

	/**
	 * The arrays are stored by reference, not copied, so later changes by the caller affect the
	 * next redraw. The row list starts empty and nothing is charted until setCurrentRows or clear
	 * is called.
	 */
	public NavigationChart(Ctrl ctrl, Boolean[] person_b, String[] person_s,
			Boolean[] profile_b, String[] profile_s, int chartSize) {

		person_flg_usage = person_b;
		person_name = person_s;
		profile_flg_usage = profile_b;
		profile_name = profile_s;
		this.chartSize = chartSize;

		currentRows = new ArrayList<AbstractBean>();

		init();
	}

	/**
	 * The new instance shares the row list and flag arrays with the old one, so setCurrentRows on
	 * either clears and refills the same list. init builds a fresh, empty content area; no charts
	 * are copied.
	 */
	public NavigationChart(NavigationChart old) {

		roleName = old.roleName;
		currentRows = old.currentRows;
		person_flg_usage = old.person_flg_usage;
		person_name = old.person_name;
		profile_flg_usage = old.profile_flg_usage;
		profile_name = old.profile_name;
		chartSize = old.chartSize;

		init();
	}

	/**
	 * Built in init from the active console locale; nf formats count averages and nfPercentage
	 * formats level and spread averages.
	 */
	private NumberFormat nf = null;
	private NumberFormat nfPercentage = null;
	private NumberFormat nfInteger = null;
	private NumberFormat nfValue = null;

	/**
	 * Must run before any addComponent call, because the overridden addComponent forwards to
	 * contentArea.
	 */
	private void init() {

		setSizeFull();

		setStyleName("v-scrollable");

		contentArea = new VerticalLayout();
		contentArea.setSpacing(true);

		// super is required here: this class's own addComponent forwards to contentArea and would
		// try to add the area to itself.
		super.addComponent(contentArea);

		// formatter
		this.nf = NumberFormat.getInstance(Console.getActive().getLocale());
		// Always two decimals, e.g. 3.5 is shown as 3.50 in an English locale.
		this.nf.setMaximumFractionDigits(2);
		this.nf.setMinimumFractionDigits(2);
		this.nfPercentage = NumberFormat.getPercentInstance(Console.getActive()
				.getLocale());
		// Percent format multiplies by 100 and shows no decimals, e.g. 0.426 becomes 43%.
		this.nfPercentage.setMaximumFractionDigits(0);
		this.nfInteger = NumberFormat.getIntegerInstance(Console.getActive()
				.getLocale());
		this.nfValue = NumberFormat
				.getInstance(Console.getActive().getLocale());
		// Zero to two decimals, used to round level and spread values, e.g. 42.567 becomes 42.57
		// and 40.0 becomes 40.
		this.nfValue.setMaximumFractionDigits(2);
		this.nfValue.setMinimumFractionDigits(0);
	}

	@Override
	public void setEnabled(boolean arg0) {
		super.setEnabled(arg0);
	}

	private int chartHeight = 350;

	/**
	 * Charts are bordered, full width and end chartHeight pixels tall; adding the second chart
	 * also resizes the first one to chartHeight. Other components, such as the no-result label,
	 * are added unchanged.
	 */
	@Override
	public void addComponent(Component c) {
		if (c instanceof Chart) {
			c.addStyleName("bordered");
			c.setWidth(100, Unit.PERCENTAGE);
			if (contentArea.getComponentCount() == 0) {
				c.setHeight(100, Unit.PERCENTAGE);
			} else if (contentArea.getComponentCount() == 1) {
				contentArea.getComponent(0).setHeight(chartHeight,
						Unit.PIXELS);
			}
			c.setHeight(chartHeight, Unit.PIXELS);
		}
		contentArea.addComponent(c);
	}

	/**
	 * Clears only the charts inside contentArea, keeping the area attached so later addComponent
	 * calls still have a target.
	 */
	@Override
	public void removeAllComponents() {
		contentArea.removeAllComponents();
	}

	/**
	 * With an empty row list the redraw only adds the no-result label and never reads initialBean.
	 */
	public void clear(AbstractBean initialBean) {
		currentRows.clear();
		fireTableDataChanged(initialBean);
	}

	/**
	 * Copies rows in order and skips any row already present by equals, e.g. [a, b, a] becomes [a,
	 * b]. A null or empty newRows leaves the list empty and the redraw shows the no-result label.
	 */
	public void setCurrentRows(BeanList<?> newRows, AbstractBean initialBean) {
		currentRows.clear();
		for (int i = 0; newRows != null && !newRows.isEmpty()
				&& i < newRows.size(); i++) {
			if (!currentRows.contains(newRows.get(i))) {
				currentRows.add((AbstractBean) newRows.get(i));
			}
		}
		fireTableDataChanged(initialBean);
	}

	/**
	 * Not floating, so the legend takes its own space above the plot instead of overlapping the
	 * columns.
	 */
	private Legend provideLegends() {
		Legend legend = new Legend();
		legend.setLayout(LayoutDirection.HORIZONTAL);
		legend.setAlign(HorizontalAlign.CENTER);
		legend.setVerticalAlign(VerticalAlign.TOP);
		legend.setFloating(false);
		legend.setShadow(true);
		return legend;
	}

	/**
	 * Requires at least one row, since the axis title is read from the first row. Each row adds
	 * one category from its NAME in list order, e.g. rows named X, Y, Z give categories [X, Y, Z],
	 * matching series value indexes 0 to 2. Labels are rotated to vertical so long names fit.
	 */
	private XAxis provideXAxis(ArrayList<AbstractBean> currentRows) {
		XAxis xAxis = new XAxis();
		Labels xAxisLabels = new Labels();
		xAxisLabels.setRotation(-90);
		xAxis.setLabels(xAxisLabels);
		xAxis.setLineWidth(1);
		xAxis.setLineColor(SolidColor.DARKGREY);
		// provide only one xAxis Title !
		String titleText = ((RmGraph) currentRows.get(0)).getTITLE();
		AxisTitle title = new AxisTitle(titleText);
		Style style = new Style();
		style.setFontWeight(FontWeight.BOLD);
		title.setStyle(style);
		xAxis.setTitle(title);
		String[] xAxisCategories = null;
		int xAxisCategoriesLength = currentRows.size();
		xAxisCategories = new String[xAxisCategoriesLength];
		for (int i = 0; i < xAxisCategoriesLength; i++) {
			xAxisCategories[i] = ((RmGraph) currentRows.get(i)).getNAME();
		}
		xAxis.setCategories(xAxisCategories);
		return xAxis;
	}

	private YAxis provideYAxis(ArrayList<AbstractBean> currentRows) {
		YAxis yAxis = new YAxis();
		yAxis.setMin(0);
		yAxis.setTitle(new AxisTitle(""));
		yAxis.setLineWidth(1);
		yAxis.setLineColor(SolidColor.DARKGREY);
		return yAxis;
	}

	/**
	 * The formatter is a JavaScript expression run by the chart in the browser, showing the
	 * category and the value, e.g. "Finance (12)".
	 */
	private Tooltip provideColumnTooltip() {
		Tooltip tooltip = new Tooltip();
		tooltip.setFormatter("this.x +' ('+ this.y +')'");
		return tooltip;
	}

	/**
	 * Must be called after all series are added, because the first check counts them. The listener
	 * is registered even when no line was drawn, so hiding series through the legend can later
	 * bring the line in.
	 */
	private void configPlotLine(final Chart chart) {
		if (!enableAvgLine)
			return;

		final Configuration conf = chart.getConfiguration();
		List<Series> seriesL = conf.getSeries();
		if (seriesL.size() <= maxAvgLines)
			addPlotLines(chart, conf);
		chart.addLegendItemClickListener(new LegendItemClickListener() {
			@Override
			public void onClick(LegendItemClickEvent event) {
				final ListSeries series = (ListSeries) event.getSeries();
				// Toggles the clicked series before recomputing, so addPlotLines sees the new
				// visibility.
				series.setVisible(!series.isVisible(), true);
				addPlotLines((Chart) event.getSource(),
						series.getConfiguration());

				((Chart) event.getSource()).drawChart();
			}
		});
	}

	/**
	 * Collects the average line of each visible series that has one. If none are found, or more
	 * than maxAvgLines, an empty array is set, which removes lines drawn earlier; e.g. two visible
	 * averaged series give no line, and hiding one of them gives its partner's line.
	 */
	private void addPlotLines(Chart chart, Configuration cfg) {
		List<Series> seriesL = cfg.getSeries();
		List<PlotLine> plotlines = new ArrayList<PlotLine>();
		PlotLine pl;
		for (Series s : seriesL) {
			if (((ListSeries) s).isVisible()) {
				pl = ((ListSeries) s).getAveragePlotLine();
				if (pl != null)
					plotlines.add(pl);
			}
		}
		PlotLine[] lines = {};
		if (!plotlines.isEmpty() && plotlines.size() <= maxAvgLines)
			lines = plotlines.toArray(lines);

		cfg.getyAxis().setPlotLines(lines);
	}

	/**
	 * Values are written vertically 14 pixels above the column centre point. When plot options
	 * already exist, the first entry must be a PlotOptionsColumn, otherwise the cast fails.
	 */
	private void addPlotDataLabels(Configuration conf) {
		DataLabels dataLabels = new DataLabels();
		dataLabels.setEnabled(true);
		dataLabels.setRotation(-90);
		dataLabels.setAlign(HorizontalAlign.CENTER);
		dataLabels.setVerticalAlign(VerticalAlign.MIDDLE);
		dataLabels.setY(-14);
		dataLabels.setFormatter("this.y");

		if (conf.getPlotOptions() != null && conf.getPlotOptions().size() > 0)
			((PlotOptionsColumn) conf.getPlotOptions().iterator().next())
					.setDataLabels(dataLabels);
		else {
			PlotOptionsColumn plotOptionsColumn = new PlotOptionsColumn();
			plotOptionsColumn.setDataLabels(dataLabels);
			conf.setPlotOptions(plotOptionsColumn);
		}
	}

	/**
	 * A second legend listener, independent of the average-line one, that refreshes the subtitle
	 * and redraws.
	 */
	private void configureNoDataTitle(final Chart chart) {
		chart.addLegendItemClickListener(new LegendItemClickListener() {
			@Override
			public void onClick(LegendItemClickEvent event) {
				final ListSeries series = (ListSeries) event.getSeries();
				updateNoDataTitle(series.getConfiguration());
				((Chart) event.getSource()).drawChart();
			}
		});
	}

	/**
	 * Sets the localized no-result subtitle when no series is visible and an empty subtitle
	 * otherwise. A chart with no series at all also gets the message, since the loop never clears
	 * the flag.
	 */
	private void updateNoDataTitle(Configuration cfg) {
		List<Series> seriesL = cfg.getSeries();
		boolean noresult = true;
		for (Series s : seriesL) {
			if (((ListSeries) s).isVisible()) {
				noresult = false;
				break;
			}
		}
		String title = "";
		if (noresult)
			title = Messages.getString("dashboard.noResult");
		Subtitle subT = new Subtitle(title);
		subT.setAlign(HorizontalAlign.CENTER);
		subT.setVerticalAlign(VerticalAlign.MIDDLE);
		Style s = new Style();

		s.setColor(SolidColor.BLACK);
		subT.setStyle(s);
		cfg.setSubTitle(subT);
	}

	/**
	 * Common setup for every chart; needs a non-empty currentRows because of the x-axis title.
	 */
	private Configuration provideConfiguration(Chart chart) {
		Configuration conf = chart.getConfiguration();
		conf.setTitle("");
		conf.setSubTitle("");
		conf.setLegend(provideLegends());
		conf.addxAxis(provideXAxis(currentRows));
		conf.addyAxis(provideYAxis(currentRows));
		conf.setTooltip(provideColumnTooltip());
		addPlotDataLabels(conf);
		return conf;
	}

	/**
	 * Counts series and charts added during one refresh; reset at the start of
	 * fireTableDataChanged.
	 */
	private int graphs = 0;

	/**
	 * Adds up to five count series, in the order person, profile, org unit, application,
	 * entitlement type, each enabled by the initial bean's visibility flag. A value that is not an
	 * Integer makes the cast throw, and the return leaves this chart unadded while charts added
	 * earlier in the refresh stay.
	 */
	private void addChart(AbstractBean initialBean) {
		Chart chart = new Chart(ChartType.COLUMN);
		Configuration conf = provideConfiguration(chart);
		// Counts are whole numbers, so no fractional y-axis ticks are drawn.
		conf.getyAxis().setAllowDecimals(false);

		if (((RmGraph) initialBean).getPERSON_VISIBLE()) {
			ListSeries personsSeries = new ListSeries();
			graphs++;
			for (int i = 0; i < currentRows.size(); i++) {
				try {
					personsSeries.addData((Integer) ((RmGraph) currentRows
							.get(i)).getAttribute("PERSON_CNT"));
				} catch (Exception e) {
					logger.error(e);
					// There is a strict assumption for this field, we stop
					// graph rendering!
					return;
				}
			}
			// Series names come from the initial bean, not from the rows.
			String seriesName = ((RmGraph) initialBean).getTITLE_PERSON();
			personsSeries.setName(seriesName);

			// average line
			if (((RmGraph) currentRows.get(0)).getPERSON_CNT_AVG().doubleValue() != 0d) {
				personsSeries.setAverageFormat(this.nf);
				personsSeries.setAverage(((RmGraph) currentRows.get(0))
						.getPERSON_CNT_AVG());
			}
			conf.addSeries(personsSeries);
		}

		if (((RmGraph) initialBean).getPROFILE_VISIBLE()) {
			ListSeries entitlementsSeries = new ListSeries();
			graphs++;
			for (int i = 0; i < currentRows.size(); i++) {
				try {
					entitlementsSeries.addData((Integer) ((RmGraph) currentRows
							.get(i)).getAttribute("PROFILE_CNT"));
				} catch (Exception e) {
					logger.error(e);
					// There is a strict assumption for this field, we stop
					// graph rendering!
					return;
				}
			}
			String seriesName = ((RmGraph) initialBean).getTITLE_PROFILE();
			entitlementsSeries.setName(seriesName);

			// average line
			if (((RmGraph) currentRows.get(0)).getPROFILE_CNT_AVG().doubleValue() != 0d) {
				entitlementsSeries.setAverageFormat(this.nf);
				entitlementsSeries.setAverage(((RmGraph) currentRows.get(0))
						.getPROFILE_CNT_AVG());
			}
			conf.addSeries(entitlementsSeries);
		}

		if (((RmGraph) initialBean).getORG_UNIT_VISIBLE()) {
			ListSeries orgUnitSeries = new ListSeries();
			graphs++;
			for (int i = 0; i < currentRows.size(); i++) {
				try {
					orgUnitSeries.addData((Integer) ((RmGraph) currentRows
							.get(i)).getAttribute("ORG_UNIT_CNT"));
				} catch (Exception e) {
					logger.error(e);
					// There is a strict assumption for this field, we stop
					// graph rendering!
					return;
				}
			}
			String seriesName = ((RmGraph) initialBean).getTITLE_ORG_UNIT();
			orgUnitSeries.setName(seriesName);

			// average line
			if (((RmGraph) currentRows.get(0)).getORG_UNIT_CNT_AVG().doubleValue() != 0d) {
				orgUnitSeries.setAverageFormat(this.nf);
				orgUnitSeries.setAverage(((RmGraph) currentRows.get(0))
						.getORG_UNIT_CNT_AVG());
			}
			conf.addSeries(orgUnitSeries);
		}

		// Applications
		if (((RmGraph) initialBean).getAPPLICATION_VISIBLE()) {
			ListSeries applicationSeries = new ListSeries();
			graphs++;
			for (int i = 0; i < currentRows.size(); i++) {
				try {
					applicationSeries.addData((Integer) ((RmGraph) currentRows
							.get(i)).getAttribute("APPLICATION_CNT"));
				} catch (Exception e) {
					logger.error(e);
					// There is a strict assumption for this field, we stop
					// graph rendering!
					return;
				}
			}
			String seriesName = ((RmGraph) initialBean).getTITLE_APPLICATION();
			applicationSeries.setName(seriesName);

			// average line
			if (((RmGraph) currentRows.get(0)).getAPPLICATION_CNT_AVG()
					.doubleValue() != 0d) {
				applicationSeries.setAverageFormat(this.nf);
				applicationSeries.setAverage(((RmGraph) currentRows.get(0))
						.getAPPLICATION_CNT_AVG());
			}
			conf.addSeries(applicationSeries);
		}

		// Ent. Type
		if (((RmGraph) initialBean).getINT_TYPE_VISIBLE()) {
			ListSeries entitlementTypeSeries = new ListSeries();
			graphs++;
			for (int i = 0; i < currentRows.size(); i++) {
				try {
					entitlementTypeSeries
							.addData((Integer) ((RmGraph) currentRows.get(i))
									.getAttribute("INT_TYPE_CNT"));
				} catch (Exception e) {
					logger.error(e);
					// There is a strict assumption for this field, we stop
					// graph rendering!
					return;
				}
			}
			String seriesName = ((RmGraph) initialBean).getTITLE_INT_TYPE();
			entitlementTypeSeries.setName(seriesName);

			// average line
			if (((RmGraph) currentRows.get(0)).getINT_TYPE_CNT_AVG()
					.doubleValue() != 0d) {
				entitlementTypeSeries.setAverageFormat(this.nf);
				entitlementTypeSeries.setAverage(((RmGraph) currentRows.get(0))
						.getINT_TYPE_CNT_AVG());
			}
			conf.addSeries(entitlementTypeSeries);
		}
		// Average lines and the subtitle listener are set up only after every series is in the
		// configuration.
		configPlotLine(chart);
		configureNoDataTitle(chart);
		conf.getChart().setZoomType(ZoomType.XY);
		chart.drawChart(conf);
		addComponent(chart);
	}

	/**
	 * LEVEL values are fractions scaled to percent on a fixed 0–100 axis.
	 */
	private void addLevelChart(AbstractBean initialBean) {
		Chart chart = new Chart(ChartType.COLUMN);
		Configuration conf = provideConfiguration(chart);
		conf.getyAxis().setMax(100);
		conf.getyAxis().setMin(0);

		ListSeries levelSeries = new ListSeries() {
			@Override
			protected String getPlotLineLabel() {
                // The average is stored on the percent scale, but nfPercentage expects a fraction,
                // so it is divided by 100 again, e.g. 42.0 becomes 0.42 and is shown as 42%,
                // giving the label "name average-word (42%)".
                if (getAverage() == null)
                    return null;
				String avg = getAverageFormat() == null ? getAverage()
						.toString() : getAverageFormat().format(
						getAverage().doubleValue() / 100);
				String label = getName() + " "
						+ Messages.getString("barchart.average");
				return label + " (" + avg + ")";
			}
		};
		for (int i = 0; i < currentRows.size(); i++) {
			try {
				// Format and parse round the value to two decimals in the same locale, e.g.
				// 0.123456 becomes 12.3456, then "12.35", then 12.35; a whole result such as 50
				// parses back as a Long.
				levelSeries.addData(nfValue.parse(nfValue.format(100 * (Double) ((RmGraph) currentRows.get(i)).getAttribute("LEVEL"))));
			} catch (Exception e) {
				logger.error(e);
				// There is a strict assumption for this field, we stop graph
				// rendering!
				return;
			}
		}
		String seriesName = ((RmGraph) initialBean).getTITLE_LEVEL();
		levelSeries.setName(seriesName);

		// average line
		if (((RmGraph) currentRows.get(0)).getLEVEL_AVG().doubleValue() != 0d) {
			levelSeries.setAverageFormat(this.nfPercentage);
			// Scaled by 100 to match the percent data, e.g. 0.42 becomes 42.0.
			levelSeries.setAverage(100 * ((RmGraph) currentRows.get(0))
					.getLEVEL_AVG());
		}
		conf.addSeries(levelSeries);

		configPlotLine(chart);
		configureNoDataTitle(chart);
		conf.getChart().setZoomType(ZoomType.XY);
		chart.drawChart(conf);
		addComponent(chart);
	}

	/**
	 * Same construction as addLevelChart, using the SPREAD and SPREAD_AVG values of the rows.
	 */
	private void addSpreadChart(AbstractBean initialBean) {
		Chart chart = new Chart(ChartType.COLUMN);
		Configuration conf = provideConfiguration(chart);
		conf.getyAxis().setMax(100);
		conf.getyAxis().setMin(0);
		ListSeries spreadSeries = new ListSeries() {
			@Override
			protected String getPlotLineLabel() {
                if (getAverage() == null)
                    return null;
				String avg = getAverageFormat() == null ? getAverage()
						.toString() : getAverageFormat().format(
						getAverage().doubleValue() / 100);
				String label = getName() + " "
						+ Messages.getString("barchart.average");
				return label + " (" + avg + ")";
			}
		};
		for (int i = 0; i < currentRows.size(); i++) {
			try {
				// Rounded to two decimals on the percent scale, exactly as in the level chart.
				spreadSeries.addData(nfValue.parse(nfValue.format(100 * (Double) ((RmGraph) currentRows.get(i)).getAttribute("SPREAD"))));
			} catch (Exception e) {
				logger.error(e);
				// There is a strict assumption for this field, we stop graph
				// rendering!
				return;
			}
		}
		String seriesName = ((RmGraph) initialBean).getTITLE_SPRED();
		spreadSeries.setName(seriesName);

		// average line
		if (((RmGraph) currentRows.get(0)).getSPREAD_AVG().doubleValue() != 0d) {
			spreadSeries.setAverageFormat(this.nfPercentage);
			spreadSeries.setAverage(100 * ((RmGraph) currentRows.get(0))
					.getSPREAD_AVG());
		}
		conf.addSeries(spreadSeries);
		configPlotLine(chart);
		configureNoDataTitle(chart);
		conf.getChart().setZoomType(ZoomType.XY);
		chart.drawChart(conf);
		addComponent(chart);
	}

	// Person Flags
	private void addPersonFlagsChart(AbstractBean initialBean) {
		boolean show = false;
		for (int j = 0; j < person_flg_usage.length; j++) {
			show = show || person_flg_usage[j];
		}
		if (!show) {
			return;
		}

		Chart chart = new Chart(ChartType.COLUMN);
		Configuration conf = provideConfiguration(chart);
		conf.getyAxis().setAllowDecimals(false);

		// Attribute names are built from the index, e.g. j = 3 reads PERSON_ATTR3_VISIBLE from the
		// initial bean and PERSON_ATTR3_CNT and PERSON_ATTR3_CNT_AVG from the rows. person_name
		// must be at least as long as the flag array.
		for (int j = 0; j < person_flg_usage.length; j++) {
			if (person_flg_usage[j]
					&& (Boolean) ((RmGraph) initialBean)
							.getAttribute("PERSON_ATTR" + j + "_VISIBLE")) {
				graphs++;
				ListSeries personFlagsSeries = new ListSeries();
				for (int i = 0; i < currentRows.size(); i++) {
					try {
						personFlagsSeries
								.addData((Integer) ((RmGraph) currentRows
										.get(i)).getAttribute("PERSON_ATTR" + j
										+ "_CNT"));
					} catch (Exception e) {
						logger.error(e);
						// There is a strict assumption for this field, we stop
						// graph rendering!
						return;
					}
				}
				// The series name comes from the array passed to the constructor, not from the
				// bean.
				String seriesName = person_name[j];
				personFlagsSeries.setName(seriesName);
				// average line
				if (((Double) ((RmGraph) currentRows.get(0)).getAttribute("PERSON_ATTR"
						+ j + "_CNT_AVG")).doubleValue() != 0d) {
					personFlagsSeries.setAverageFormat(this.nf);
					personFlagsSeries
							.setAverage((Double) ((RmGraph) currentRows.get(0))
									.getAttribute("PERSON_ATTR" + j + "_CNT_AVG"));
				}
				conf.addSeries(personFlagsSeries);
			}
		}
		configPlotLine(chart);
		configureNoDataTitle(chart);
		conf.getChart().setZoomType(ZoomType.XY);
		chart.drawChart(conf);
		addComponent(chart);
	}

	// Profile Flags
	private void addProfileFlagsChart(AbstractBean initialBean) {
		boolean show = false;
		for (int j = 0; j < profile_flg_usage.length; j++) {
			show = show || profile_flg_usage[j];
		}
		if (!show) {
			return;
		}

		Chart chart = new Chart(ChartType.COLUMN);
		Configuration conf = provideConfiguration(chart);
		conf.getyAxis().setAllowDecimals(false);

		for (int j = 0; j < profile_flg_usage.length; j++) {
			if (profile_flg_usage[j]
					&& (Boolean) ((RmGraph) initialBean)
							.getAttribute("PROFILE_ATTR" + j + "_VISIBLE")) {
				graphs++;
				ListSeries profileFlagsSeries = new ListSeries();
				for (int i = 0; i < currentRows.size(); i++) {
					try {
						profileFlagsSeries
								.addData((Integer) ((RmGraph) currentRows
										.get(i)).getAttribute("PROFILE_ATTR"
										+ j + "_CNT"));
					} catch (Exception e) {
						logger.error(e);
						// There is a strict assumption for this field, we stop
						// graph rendering!
						return;
					}
				}
				String seriesName = profile_name[j];
				profileFlagsSeries.setName(seriesName);
				// average line
				if (((Double) ((RmGraph) currentRows.get(0))
						.getAttribute("PROFILE_ATTR" + j + "_CNT_AVG"))
						.doubleValue() != 0d) {
					profileFlagsSeries.setAverageFormat(this.nf);
					profileFlagsSeries
							.setAverage((Double) ((RmGraph) currentRows.get(0))
									.getAttribute("PROFILE_ATTR" + j + "_CNT_AVG"));
				}
				conf.addSeries(profileFlagsSeries);
			}
		}
		configPlotLine(chart);
		configureNoDataTitle(chart);
		conf.getChart().setZoomType(ZoomType.XY);
		chart.drawChart(conf);
		addComponent(chart);
	}

	/**
	 * Rebuilds all charts from currentRows. When rows exist, initialBean must be an RmGraph,
	 * because every visibility flag is read from it. Any exception not handled inside a builder
	 * ends the refresh here and is logged and shown in a dialog, while charts added before it stay
	 * visible.
	 */
	public void fireTableDataChanged(AbstractBean initialBean) {
		try {
			graphs = 0;

			removeAllComponents();

			String title = Messages.getString("dashboard.noResult"); // "No result";
			if (currentRows != null && currentRows.size() > 0) {
				title = ((RmGraph) currentRows.get(0)).getTITLE();

				NumberFormat nf = NumberFormat.getInstance(Console.getActive()
						.getLocale());
				nf.setMaximumFractionDigits(2);
				nf.setMinimumFractionDigits(2);

				NumberFormat nfPercentage = NumberFormat
						.getPercentInstance(Console.getActive().getLocale());
				nfPercentage.setMaximumFractionDigits(0);

				// One combined chart holds every visible count measure, so it is built once when
				// any of the five flags is set.
				if (((RmGraph) initialBean).getPERSON_VISIBLE()
						|| ((RmGraph) initialBean).getPROFILE_VISIBLE()
						|| ((RmGraph) initialBean).getORG_UNIT_VISIBLE()
						|| ((RmGraph) initialBean).getAPPLICATION_VISIBLE()
						|| ((RmGraph) initialBean).getINT_TYPE_VISIBLE()) {
					addChart(initialBean);
				}

				if (((RmGraph) initialBean).getLEVEL_VISIBLE()) {
					graphs++;
					addLevelChart(initialBean);
				}

				if (((RmGraph) initialBean).getSPREAD_VISIBLE()) {
					graphs++;
					addSpreadChart(initialBean);
				}

				// The flag charts check their own flag arrays, so they are always called.
				addPersonFlagsChart(initialBean);

				addProfileFlagsChart(initialBean);

			} else {
				// Only reached with no rows; the label carries the localized no-result text.
				addComponent(new Label(title));
			}

		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
		}
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

}
