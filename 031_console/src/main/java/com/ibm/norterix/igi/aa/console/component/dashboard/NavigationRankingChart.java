/*
 * Shows a list of dashboard rows as a Vaadin column chart, with one series per metric that the
 * passed-in AADashboard marks visible. Rows enter through setCurrentRows or clear, and both call
 * fireTableDataChanged. That method empties the inner content area and then adds either a
 * no-result label or a freshly built chart. Clicking a column stores that column's category in
 * dataset and then runs a named action on the Ctrl, so a handler can read getDataset afterwards.
 * Average plot lines and the no-result subtitle are recomputed whenever a legend click toggles a
 * series.
 */
package com.ibm.norterix.igi.aa.console.component.dashboard;

import com.norterix.aa.common.bean.frontendbean.AADashboard;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.LegendItemClickEvent;
import com.vaadin.addon.charts.LegendItemClickListener;
import com.vaadin.addon.charts.PointClickEvent;
import com.vaadin.addon.charts.PointClickListener;
import com.vaadin.addon.charts.model.AbstractPlotOptions;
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

@SuppressWarnings({ "rawtypes", "unchecked", "deprecation" })
public class NavigationRankingChart extends VerticalLayout {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final long serialVersionUID = 6316447943250437986L;

	// Deduplicated rows behind the chart, in display order; each row gives one x-axis category and
	// one value per visible series.
	private ArrayList<AADashboard> currentRows;

	private Ctrl ctrl;

	private int chartSize;

	// Category of the last clicked column, set just before the selection action runs.
	private String dataset;


	public String getDataset() {
		return dataset;
	}

	private transient ILogger logger = LogConsole.getLogger();

	/** Holds the chart or the no-result label */
	private VerticalLayout contentArea = null;
	// When false, configPlotLine returns at once, so no average lines or legend listener for them
	// are added.
	private boolean enableAvgLine = true;
	// Upper bound on average lines drawn together; with more visible averages than this, none are
	// drawn.
	private int maxAvgLines = 1;
	
	 

	public NavigationRankingChart(Ctrl ctrl, int chartSize) {
		this.ctrl = ctrl;
		this.chartSize = chartSize;
		currentRows = new ArrayList<AADashboard>();

		init();	}

	// Shares the old chart's row list object rather than copying it, so later row changes through
	// either chart show in both; the old chart's content is not carried over, only its settings.
	public NavigationRankingChart(NavigationRankingChart old) {
		this.currentRows = old.currentRows;
		this.ctrl = old.ctrl;
		this.chartSize = old.chartSize;
		this.dataset = old.dataset;
		init();
	}

	// Locale-aware format with exactly two fraction digits, for example 3.5 becomes 3.50 in an
	// English locale; each series gets it as the format for its average.
	private NumberFormat nf = null;

	private void init() {

		setSizeFull();

		setStyleName("v-scrollable");

		contentArea = new VerticalLayout();
		contentArea.setSizeFull();
		contentArea.setSpacing(true);

		// Uses the superclass method because the overridden addComponent would try to put
		// contentArea inside itself.
		super.addComponent(contentArea);
		/* NUMBER FORMAT */
		nf = NumberFormat.getInstance(Console.getActive().getLocale());
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

	@Override
	public void addComponent(Component c) {
		// Charts get full width and height; if one component is already present, it is also set to
		// full height, so stacked charts share the space.
		if (c instanceof Chart) {
			c.addStyleName("bordered");
			c.setWidth(100, Unit.PERCENTAGE);
			if (contentArea.getComponentCount() == 0) {
				c.setHeight(100, Unit.PERCENTAGE);
			} else if (contentArea.getComponentCount() == 1) {
				contentArea.getComponent(0).setHeight(100, Unit.PERCENTAGE);
			}
			c.setHeight(100, Unit.PERCENTAGE);
		}

		contentArea.addComponent(c);
	}

	@Override
	public void removeAllComponents() {
		// Clears only the inner area, so the outer layout keeps contentArea and later addComponent
		// calls still land there.
		contentArea.removeAllComponents();

	}

	// Empties the rows and redraws, which leaves only the no-result label.
	public void clear(AADashboard initialBean) {
		currentRows.clear();
		fireTableDataChanged(initialBean);
	}

	public void setCurrentRows(BeanList<?> newRows, AADashboard initialBean) {
		currentRows.clear();
		// A null or empty list adds nothing, so the redraw shows the no-result label.
		for (int i = 0; newRows != null && !newRows.isEmpty()
				&& i < newRows.size(); i++) {
			// contains uses equals, so a row equal to one already taken is skipped and its
			// category is not repeated.
			if (!currentRows.contains((newRows.get(i)))) {
				currentRows.add((AADashboard) newRows.get(i));
			}
		}
		fireTableDataChanged(initialBean);
	}

	private Legend provideLegends() {
		Legend legend = new Legend();
		legend.setLayout(LayoutDirection.HORIZONTAL);
		legend.setAlign(HorizontalAlign.CENTER);
		legend.setVerticalAlign(VerticalAlign.TOP);
		legend.setFloating(false);
		legend.setShadow(true);

		return legend;
	}

	private XAxis provideXAxis(ArrayList<AADashboard> currentRows) {
		// Reads the first row's title, so the row list must not be empty; addChart is only reached
		// with rows present.
		XAxis xAxis = new XAxis();

		// set the axis labels
		Labels xAxisLabels = new Labels();
		// Rotates category labels to vertical so long row names fit under narrow columns.
		xAxisLabels.setRotation(-90);
		xAxis.setLabels(xAxisLabels);

		// set the line width
		xAxis.setLineWidth(1);
		xAxis.setLineColor(SolidColor.DARKGREY);

		// Set Title

		String titleText = currentRows.get(0).getTitle();
		AxisTitle title = new AxisTitle(titleText);

		// Custom Title Style

		Style style = new Style();
		style.setFontWeight(FontWeight.BOLD);

		title.setStyle(style);
		xAxis.setTitle(title);

		// define labels of the x axis.
		int xAxisCategoriesLength = currentRows.size();
		// One category per row, in row order, matching the order in which addChart adds each
		// series' values.
		String[] xAxisCategories = new String[xAxisCategoriesLength];

		for (int i = 0; i < xAxisCategoriesLength; i++) {
			String rmGraphName = currentRows.get(i).getName();
			xAxisCategories[i] = rmGraphName;
		}

		xAxis.setCategories(xAxisCategories);

		return xAxis;
	}

	private YAxis provideYAxis(ArrayList<AADashboard> currentRows) {
		YAxis yAxis = new YAxis();

		yAxis.setMin(0);
		yAxis.setTitle(new AxisTitle(""));
		yAxis.setLineWidth(1);
		yAxis.setLineColor(SolidColor.DARKGREY);

		return yAxis;
	}

	private Tooltip provideColumnTooltip() {

		Tooltip tooltip = new Tooltip();
		// Highcharts formatter; a column in category A with value 12 shows as "A (12)".
		tooltip.setFormatter("this.x +' ('+ this.y +')'");
		return tooltip;
	}

	private void configPlotLine(Chart chart) {
		if (!this.enableAvgLine) {
			return;
		}
		Configuration conf = chart.getConfiguration();

		List<Series> seriesL = conf.getSeries();

		// The first draw adds lines only if the total series count is within maxAvgLines, visible
		// or not; legend clicks later recount the visible series only.
		if (seriesL.size() <= this.maxAvgLines) {
			addPlotLines(chart, conf);
		}
		chart.addLegendItemClickListener(new LegendItemClickListener() {

			public void onClick(LegendItemClickEvent event) {
				ListSeries series = (ListSeries) event.getSeries();
				// Flips the clicked series' visibility before the plot lines are rebuilt, so the
				// recount sees the new state.
				series.setVisible(!series.isVisible(), true);

				addPlotLines((Chart) event.getSource(), series.getConfiguration());
				((Chart) event.getSource()).drawChart();
			}
		});
	}

	private void addPlotLines(Chart chart, Configuration cfg) {

		List<Series> seriesL = cfg.getSeries();
		// Gathers the average line of each visible series that has one; series with no average set
		// give null and are skipped.
		List<PlotLine> plotlines = new ArrayList<PlotLine>();

		for (Series s : seriesL) {
			if (((ListSeries) s).isVisible()) {
				PlotLine pl = ((ListSeries) s).getAveragePlotLine();
				if (pl != null) {
					plotlines.add(pl);

				}

			}
		}
		PlotLine[] lines = new PlotLine[0];
		// With maxAvgLines 1, two visible averages give a list of two, so the empty array is kept
		// and all lines are removed; hiding one series leaves one, which is then drawn.
		if (!plotlines.isEmpty() && plotlines.size() <= this.maxAvgLines) {
			lines = plotlines.toArray(lines);
		}
		// Always replaces the y-axis lines, so lines from hidden series disappear.
		cfg.getyAxis().setPlotLines(lines);

	}

	private void addPlotDataLabels(Configuration conf) {
		// Add values to columns
		DataLabels dataLabels = new DataLabels();
		dataLabels.setEnabled(true);

		dataLabels.setRotation(-90);
		dataLabels.setAlign(HorizontalAlign.CENTER);
		dataLabels.setVerticalAlign(VerticalAlign.MIDDLE);
		// Shifts each label 14 pixels up from the column's middle.
		dataLabels.setY(-14);
		dataLabels.setFormatter("this.y");

		// Apply data labels to plot
		if (conf.getPlotOptions() != null && conf.getPlotOptions().size() > 0) {

			((PlotOptionsColumn) conf.getPlotOptions().iterator().next())
					.setDataLabels(dataLabels);
		} else {
			PlotOptionsColumn plotOptionsColumn = new PlotOptionsColumn();

			plotOptionsColumn.setDataLabels(dataLabels);

			conf.setPlotOptions(new AbstractPlotOptions[] { plotOptionsColumn });
		}

	}

	private void configureNoDataTitle(Chart chart) {
		// A second legend listener; it redraws after checking whether any series is still visible.
		chart.addLegendItemClickListener(new LegendItemClickListener() {

			public void onClick(LegendItemClickEvent event) {
				ListSeries series = (ListSeries) event.getSeries();
				updateNoDataTitle(series.getConfiguration());

				((Chart) event.getSource()).drawChart();
			}
		});

	}

	private void updateNoDataTitle(Configuration cfg) {
		List<Series> seriesL = cfg.getSeries();
		// Stays true only if every series is hidden, which includes a chart with no series at all.
		boolean noresult = true;

		for (Series s : seriesL) {
			if (((ListSeries) s).isVisible()) {
				noresult = false;
				break;
			}
		}
		// An empty subtitle replaces any earlier no-result text once a series is visible again.
		String title = "";
		if (noresult) {
			title = Messages.getString("dashboard.noResult");

		}
		Subtitle subT = new Subtitle(title);
		subT.setAlign(HorizontalAlign.CENTER);
		subT.setVerticalAlign(VerticalAlign.MIDDLE);

		Style s = new Style();
		s.setColor(SolidColor.BLACK);
		subT.setStyle(s);
		cfg.setSubTitle(subT);

	}

	private Configuration provideConfiguration(Chart chart) {
		Configuration conf = chart.getConfiguration();
		// Blank title and subtitle; updateNoDataTitle may later set the subtitle.
		conf.setTitle("");
		conf.setSubTitle("");
		conf.setLegend(provideLegends());
		conf.addxAxis(provideXAxis(currentRows));
		conf.addyAxis(provideYAxis(currentRows));
		conf.setTooltip(provideColumnTooltip());

		addPlotDataLabels(conf);

		return conf;
	}

	private int graphs = 0;

	private void addChart(AADashboard initialBean) {

		// Builds a new chart on each call; the previous one was already removed by
		// fireTableDataChanged.
		Chart chart = new Chart(ChartType.COLUMN);
		Configuration conf = provideConfiguration(chart);
		// Whole-number ticks only, since several series are counts.
		conf.getyAxis().setAllowDecimals(false);

		// Each visible metric adds one series in a fixed order: risk quality, risk quantity,
		// assignment count, person count, profile count.
		if (initialBean.getRiskQualityVisible()) {
			graphs++;
	
			ListSeries riskQualitySeries = new ListSeries();
			for (int i = 0; i < currentRows.size(); i++) {
				try {
					riskQualitySeries.addData(currentRows.get(i).getRiskQuality());
				} catch (Exception e) {
					logger.error(e);
				// A failure while reading any row's value logs it and leaves before the chart is
				// drawn or added, so the content area stays empty.
				return;
				}
			}

			String seriesName = initialBean.getTitleRiskQuality();
			riskQualitySeries.setName(seriesName);
			// The average is read from the first row only and is set only when non-zero, so a zero
			// average never yields a line.
			if (currentRows.get(0).getRiskQualityAvg().doubleValue() != 0.0) {
				riskQualitySeries.setAverageFormat(nf);
				riskQualitySeries.setAverage(currentRows.get(0).getRiskQualityAvg());
			}

			conf.addSeries(riskQualitySeries);
		}
		
		
		if (initialBean.getRiskQuantityVisible()) {
			graphs++;
	
			ListSeries riskQuantitySeries = new ListSeries();
			for (int i = 0; i < currentRows.size(); i++) {
				try {
					riskQuantitySeries.addData(currentRows.get(i).getRiskQuantity());
				} catch (Exception e) {
					logger.error(e);
				return;
				}
			}

			String seriesName = initialBean.getTitleRiskQuantity();
			riskQuantitySeries.setName(seriesName);
			if (currentRows.get(0).getRiskQuantityAvg().doubleValue() != 0.0) {
				riskQuantitySeries.setAverageFormat(nf);
				riskQuantitySeries.setAverage(currentRows.get(0).getRiskQuantityAvg());
			}

			conf.addSeries(riskQuantitySeries);
		}
		
		if (initialBean.getAssignmentCntVisible()) {
			graphs++;
	
			ListSeries assignmentCntSeries = new ListSeries();
			for (int i = 0; i < currentRows.size(); i++) {
				try {
					assignmentCntSeries.addData(currentRows.get(i).getAssignmentCnt());
				} catch (Exception e) {
					logger.error(e);
				return;
				}
			}

			String seriesName = initialBean.getTitleAssignmentCnt();
			assignmentCntSeries.setName(seriesName);
			if (currentRows.get(0).getAssignmentCntAvg().doubleValue() != 0.0) {
				assignmentCntSeries.setAverageFormat(nf);
				assignmentCntSeries.setAverage(currentRows.get(0).getAssignmentCntAvg());
			}

			conf.addSeries(assignmentCntSeries);
		}
		
		if (initialBean.getPersonCntVisible()) {
			graphs++;
	
			ListSeries personCntSeries = new ListSeries();
			for (int i = 0; i < currentRows.size(); i++) {
				try {
					personCntSeries.addData(currentRows.get(i).getPersonCnt());
				} catch (Exception e) {
					logger.error(e);
				return;
				}
			}

			String seriesName = initialBean.getTitlePersonCnt();
			personCntSeries.setName(seriesName);
			if (currentRows.get(0).getPersonCntAvg().doubleValue() != 0.0) {
				personCntSeries.setAverageFormat(nf);
				personCntSeries.setAverage(currentRows.get(0).getPersonCntAvg());
			}

			conf.addSeries(personCntSeries);
		}
		
		if (initialBean.getProfileCntVisible()) {
			graphs++;
	
			ListSeries profileCntSeries = new ListSeries();
			for (int i = 0; i < currentRows.size(); i++) {
				try {
					profileCntSeries.addData(currentRows.get(i).getProfileCnt());
				} catch (Exception e) {
					logger.error(e);
				return;
				}
			}

			String seriesName = initialBean.getTitleProfileCnt();
			profileCntSeries.setName(seriesName);
			if (currentRows.get(0).getProfileCntAvg().doubleValue() != 0.0) {
				profileCntSeries.setAverageFormat(nf);
				profileCntSeries.setAverage(currentRows.get(0).getProfileCntAvg());
			}

			conf.addSeries(profileCntSeries);
		}

		
		// Runs after all series are added, because both helpers count the configuration's series.
		this.configPlotLine(chart);
		this.configureNoDataTitle(chart);

		// enable ZOOM
		conf.getChart().setZoomType(ZoomType.XY);

		// Zoom is set on the configuration before drawing so the first render already allows XY
		// zoom.
		chart.drawChart(conf);

		chart.addPointClickListener(new PointClickListener() {

			@Override
			public void onClick(PointClickEvent event) {
				// The category is the clicked column's row name, taken from the x-axis categories.
				NavigationRankingChart.this.dataset = event.getCategory();
				// Runs after dataset is set, so the action can read the selected category.
				NavigationRankingChart.this.ctrl.execute("navigationRankingChart_Select");

			}
		});

		addComponent(chart);

	}

	public void fireTableDataChanged(AADashboard initialBean) {
		try {

			// Reset before rebuilding; addChart adds one for each visible metric.
			graphs = 0;
			// Removes the old chart or label so repeated calls do not stack content.
			removeAllComponents();

			String title = Messages.getString("dashboard.noResult");

			if (currentRows != null && !currentRows.isEmpty()) {
				// With rows but no visible metric, nothing is added and the area stays blank
				// rather than showing the label.
				if (initialBean.getRiskQualityVisible() ||  initialBean.getRiskQuantityVisible() 
						|| initialBean.getAssignmentCntVisible() || initialBean.getPersonCntVisible() 
						|| initialBean.getProfileCntVisible()) {
					addChart(initialBean);
				}

			} else {
				addComponent(new Label(title));

			}

		} catch (Exception e) {
			// Any failure during rebuild is only logged, leaving whatever was added before the
			// error.
			logger.error(e);
		}

	}
}
