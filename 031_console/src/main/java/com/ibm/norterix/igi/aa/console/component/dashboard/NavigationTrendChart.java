/*
 * Shows a list of dashboard rows as up to five stacked line charts, one for each metric the
 * settings bean marks visible, with one value per row and the row names as x categories. Callers
 * pass rows through setCurrentRows or clear, and both rebuild every chart through
 * fireTableDataChanged. Each chart gets one series, an optional red average line read from the
 * first row, data labels and a tooltip, and then goes through the overridden addComponent into an
 * inner content layout. Clicking a point or the plot area stores that category name as the
 * snapshot before running the Ctrl command, so the command's handler can read it through
 * getSnapshot.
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
import com.vaadin.addon.charts.ChartClickEvent;
import com.vaadin.addon.charts.ChartClickListener;
import com.vaadin.addon.charts.LegendItemClickEvent;
import com.vaadin.addon.charts.LegendItemClickListener;
import com.vaadin.addon.charts.PointClickEvent;
import com.vaadin.addon.charts.PointClickListener;
import com.vaadin.addon.charts.model.AxisTitle;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataLabels;
import com.vaadin.addon.charts.model.HorizontalAlign;
import com.vaadin.addon.charts.model.Labels;
import com.vaadin.addon.charts.model.LayoutDirection;
import com.vaadin.addon.charts.model.Legend;
import com.vaadin.addon.charts.model.PlotLine;
import com.vaadin.addon.charts.model.PlotOptionsLine;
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

  @SuppressWarnings("serial")
  public class NavigationTrendChart extends VerticalLayout {
  
    public static final String COPYRIGHT =
    		"Licensed Materials - Property of IBM\n" +
    		"5725-T18\n" +
    		"(C)Copyright IBM Corp. 2014-2016.\n" +
    		"US Government Users Restricted Rights - Use, duplication or\n" +
    		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    
	private static final long serialVersionUID = -9149230938252321319L;
	/**
	 * Rows being charted, with no duplicates. The copy constructor hands this same list object to
	 * the new instance, so clearing it through one instance also empties the other.
	 */
	private ArrayList<AADashboard> currentRows;
	private Ctrl ctrl;
	private int chartSize;
	
	/**
	 * Name of the x category clicked last. It is set before the Ctrl command runs.
	 */
	private String snapshot;
	public String getSnapshot() {
		return snapshot;
	}

	private transient ILogger logger = LogConsole.getLogger();
	/**
	 * Inner layout that holds every chart or the no-result label. The add and remove overrides act
	 * on it rather than on this layout.
	 */
	private VerticalLayout contentArea = null;
	/**
	 * An average line is drawn only while enableAvgLine is true and the number of visible series
	 * with an average line does not exceed maxAvgLines.
	 */
	private boolean enableAvgLine = true;
	private int maxAvgLines = 1;
	
	/**
	 * Starts with an empty row list and draws nothing. A chart appears only after setCurrentRows,
	 * clear or fireTableDataChanged is called.
	 */
	public NavigationTrendChart(final Ctrl ctrl, final int chartSize) {
		super();
		this.ctrl = ctrl;
		this.chartSize = chartSize;
		this.currentRows = new ArrayList<AADashboard>();
		init();
	}
	
	/**
	 * Copies the rows, controller, size and snapshot, but not the charts themselves. The caller
	 * must fire a data change to redraw the charts.
	 */
	public NavigationTrendChart(final NavigationTrendChart old) {
		super();
		this.currentRows = old.currentRows;
		this.ctrl = old.ctrl;
		this.chartSize = old.chartSize;
		this.snapshot = old.snapshot;
		init();
	}
	
	/**
	 * Integer format for the active console's locale. It formats the label of each average line.
	 */
	private NumberFormat nf = null;
	private void init() {
		setSizeFull();
		setStyleName("v-scrollable");
		
		contentArea = new VerticalLayout();
		contentArea.setSpacing(false);
		contentArea.setMargin(false);
		// Calls super so the overridden addComponent, which adds into contentArea, is bypassed.
		// Without this, contentArea would be added into itself.
		super.addComponent(contentArea);
		nf = NumberFormat.getIntegerInstance( Console.getActive().getLocale() );
	}
	
	@Override
	public void setEnabled(boolean arg0) {
		super.setEnabled(arg0);
	}

	private int chartHeight = 240;
	/**
	 * Charts get a border and full width before they are added. Any other component, such as the
	 * no-result label, is added unchanged.
	 */
	@Override
	public void addComponent(Component c) {
		if (c instanceof Chart) {
			c.addStyleName("bordered");
			c.setWidth(100f, Unit.PERCENTAGE);
			if(contentArea.getComponentCount() == 0) {
				c.setHeight(100f, Unit.PERCENTAGE);
			} else if (contentArea.getComponentCount() == 1) {
				contentArea.getComponent(0).setHeight(chartHeight, Unit.PIXELS);
			}
				// This line runs for every Chart whatever the branches above did, so each chart
				// ends up chartHeight pixels tall.
				c.setHeight(chartHeight, Unit.PIXELS);
		}
		contentArea.addComponent(c);
	}

	/**
	 * Removes only the inner content, so contentArea stays attached and later adds still work.
	 */
	@Override
	public void removeAllComponents() {
		contentArea.removeAllComponents();
	}
	
	/**
	 * Empties the rows and redraws, which leaves only the no-result label.
	 */
	public void clear(AADashboard initialBean) {
		currentRows.clear();
		fireTableDataChanged(initialBean);
	}
	
	/**
	 * A null or empty list leaves no rows, so the redraw shows the no-result label. Each element
	 * is cast to AADashboard, and any other type throws ClassCastException.
	 */
	public void setCurrentRows(final BeanList<?> newRows, AADashboard initialBean) {
		this.currentRows.clear();
		for(int i = 0; (newRows != null)&&(!newRows.isEmpty())&&(i < newRows.size()); i++) {
			// Duplicates are dropped by equals, keeping the first occurrence. For example, the
			// rows [a, b, a] become [a, b].
			if (!currentRows.contains(newRows.get(i))) {
				this.currentRows.add((AADashboard)newRows.get(i));
			}
		}
		fireTableDataChanged(initialBean);
	
	}
	
	/**
	 * Builds a horizontal, centred, top-aligned legend. Every chart here passes false, so the
	 * legend is hidden.
	 */
	private Legend provideLegends(boolean visible) {
		Legend legend = new Legend();
		legend.setEnabled(visible);
		legend.setLayout(LayoutDirection.HORIZONTAL);
		legend.setAlign(HorizontalAlign.CENTER);
		legend.setVerticalAlign(VerticalAlign.TOP);
		legend.setFloating(false);
		legend.setShadow(true);
		return legend;
	}
	
	private XAxis provideXAxis(final ArrayList<AADashboard> currentRows) {
		XAxis xAxis = new XAxis();

		Labels xAxisLabels = new Labels();
		xAxisLabels.setRotation(-90);
		xAxis.setLabels(xAxisLabels);

		xAxis.setLineWidth(1);
		xAxis.setLineColor(SolidColor.DARKGREY);
		
		// Gives one category per row, in row order, so the series value at index i lines up with
		// the name of row i.
		int xAxisCategoriesLength = currentRows.size();
		String[] xAxisCategories = new String[xAxisCategoriesLength];
		for(int i = 0; i < xAxisCategoriesLength; i++) {
			String rmGraphName = currentRows.get(i).getName();
			xAxisCategories[i] = rmGraphName;
		}
		xAxis.setCategories(xAxisCategories);

		return xAxis;
	}

	/**
	 * Sets the y axis to start at 0 with a bold title that is empty here. addChart later replaces
	 * the title text with the series name.
	 */
	private YAxis provideYAxis(final ArrayList<AADashboard> currentRows) {

		YAxis yAxis = new YAxis();
		yAxis.setMin(0);

		AxisTitle title = new AxisTitle("");
		Style style = new Style();
		style.setFontWeight(FontWeight.BOLD);
		title.setStyle(style);
		yAxis.setTitle(title);

		yAxis.setLineWidth(1);
		yAxis.setLineColor(SolidColor.DARKGREY);
		

		return yAxis;
	}

	/**
	 * Client-side formatter that shows the category and its value, for example "Week1 (42)".
	 */
	private Tooltip provideColumnTooltip() {
		Tooltip tooltip = new Tooltip();
		tooltip.setFormatter("this.x +' ('+ this.y +')'");
		return tooltip;
	}


	/**
	 * Draws the average lines once, while the chart holds no more than maxAvgLines series. It then
	 * recomputes them each time a legend item toggles a series.
	 */
	private void configPlotLine(final Chart chart) {
		if(!enableAvgLine) return;
		Configuration conf = chart.getConfiguration();
		List<Series> seriesL = conf.getSeries();
		// This runs after addSeries in addChart, so the series count is already final here.
		if(seriesL.size() <= maxAvgLines) addPlotLines(chart, conf);
		// toggling a series in the legend redraws the average lines of the visible series
		chart.addLegendItemClickListener(new LegendItemClickListener() {
			
			@Override
			public void onClick(LegendItemClickEvent event) {
				ListSeries series = (ListSeries)event.getSeries();
				series.setVisible(!series.isVisible(), true);
				addPlotLines((Chart)event.getSource(),series.getConfiguration());
				((Chart)event.getSource()).drawChart();
				
			}
		});
	}
	
	/**
	 * Collects the average line of each visible series that has one and sets them on the first y
	 * axis.
	 */
	private void addPlotLines(Chart chart, Configuration cfg) {
		List<Series> seriesL = cfg.getSeries();
		List<PlotLine> plotlines = new ArrayList<PlotLine>();
		for(Series s: seriesL) {
			if(((ListSeries) s).isVisible()) {
				PlotLine pl = ((ListSeries) s).getAveragePlotLine();
				if(pl != null) {
					plotlines.add(pl);
				}
			}
		}
		PlotLine[] lines = new PlotLine[0];
		// If the collected lines number zero or more than maxAvgLines, the empty array is set
		// instead, which clears every line. With maxAvgLines 1, two visible series that each have
		// an average show no line at all.
		if(!plotlines.isEmpty() && plotlines.size() <= maxAvgLines ) lines =plotlines.toArray(lines); 
		cfg.getyAxis().setPlotLines(lines);
	}
	
	/**
	 * Data labels print each point's y value. If plot options already exist, the first one is cast
	 * to PlotOptionsLine and reused; otherwise a new one is created.
	 */
	private void addPlotDataLabels(final Configuration conf) {
		DataLabels dataLabels = new DataLabels();
		dataLabels.setEnabled(true);
		dataLabels.setFormatter("this.y");
		if(conf.getPlotOptions() != null && conf.getPlotOptions().size() > 0) {
			((PlotOptionsLine)conf.getPlotOptions().iterator().next()).setDataLabels(dataLabels);
		} else {
			PlotOptionsLine plotOptionsLine = new PlotOptionsLine();
			plotOptionsLine.setDataLabels(dataLabels);
			conf.setPlotOptions(plotOptionsLine);
		}
	}
	
	/**
	 * Registers a second legend listener that refreshes the no-data subtitle from the current
	 * visibility of the series.
	 */
	private void configureNoDataTitle(final Chart chart) {
		chart.addLegendItemClickListener(new LegendItemClickListener() {
			
			@Override
			public void onClick(LegendItemClickEvent event) {
			
				ListSeries series = (ListSeries)event.getSeries();
				updateNoDataTitle(series.getConfiguration());			
				((Chart)event.getSource()).drawChart();
				
			}
		});
	}
	
	/**
	 * The subtitle shows the localized no-result text only when no series is visible. Otherwise it
	 * is set to an empty string, left-aligned.
	 */
	private void updateNoDataTitle(final Configuration cfg) {
		List<Series> seriesL = cfg.getSeries();
		boolean noresult = true;
		for(Series s: seriesL) {
			if(((ListSeries) s).isVisible()) {
				noresult = false;
				break;
			}
		}
		String title = "";
		if(noresult) title = Messages.getString("dashboard.noResult");
		Subtitle subT = new Subtitle(title);
		subT.setAlign(HorizontalAlign.LEFT);
		cfg.setSubTitle(subT);
	}
	
	/**
	 * Sets the base look shared by each chart: empty titles, a hidden legend, axes built from
	 * currentRows, the tooltip and data labels.
	 */
	private Configuration provideConfiguration(final Chart chart) {
		Configuration conf = chart.getConfiguration();
		conf.setTitle("");
		conf.setSubTitle("");
		conf.setLegend( provideLegends( false ) );
		conf.addxAxis(provideXAxis(currentRows));
		conf.addyAxis(provideYAxis(currentRows));
		conf.setTooltip(provideColumnTooltip());	
		addPlotDataLabels( conf );
		return conf;		
	}
	
	/**
	 * Only the visible check, the getters and the title differ between this method and the four
	 * after it. Callers reach here only with at least one row, so reading the first row is valid.
	 */
	private void addRiskQualityChart(AADashboard initialBean) {
		if( !initialBean.getRiskQualityVisible() ) {
			return;
		}
		ListSeries riskQualitySeries = new ListSeries();
		riskQualitySeries.setAverageLineWidth(1);
		riskQualitySeries.setAverageLineColor(SolidColor.RED );
		riskQualitySeries.setAverageLineTextColor( SolidColor.RED );
		riskQualitySeries.setShowNameInAverage( false );
		for(int i = 0; i < currentRows.size(); i++) {
			try {
				riskQualitySeries.addData(currentRows.get(i).getRiskQuality());
			} catch (Exception e) {
				// If any row fails to provide its value, the error is logged and this chart is
				// skipped. Charts for the other metrics are still built.
				logger.error(e);
				return;
			}
		}
		String seriesName = initialBean.getTitleRiskQuality();
		riskQualitySeries.setName(seriesName);
		// The average comes from the first row and is drawn only when it is non-zero. An average
		// of exactly 0 shows no line. If the getter returns null, the exception reaches
		// fireTableDataChanged and the remaining charts are skipped.
		if(currentRows.get(0).getRiskQualityAvg().doubleValue() != 0) {
			riskQualitySeries.setAverageFormat( nf );
			riskQualitySeries.setAverage( currentRows.get( 0 ).getRiskQualityAvg() );
		}
		addChart(riskQualitySeries);
	}
	
	private void addRiskQuantityChart(AADashboard initialBean) {
		if( !initialBean.getRiskQuantityVisible() ) {
			return;
		}
		ListSeries riskQuantitySeries = new ListSeries();
		riskQuantitySeries.setAverageLineWidth(1);
		riskQuantitySeries.setAverageLineColor(SolidColor.RED );
		riskQuantitySeries.setAverageLineTextColor( SolidColor.RED );
		riskQuantitySeries.setShowNameInAverage( false );
		for(int i = 0; i < currentRows.size(); i++) {
			try {
				riskQuantitySeries.addData(currentRows.get(i).getRiskQuantity());
			} catch (Exception e) {
				logger.error(e);
				return;
			}
		}
		String seriesName = initialBean.getTitleRiskQuantity();
		riskQuantitySeries.setName(seriesName);
		if(currentRows.get(0).getRiskQuantityAvg().doubleValue() != 0) {
			riskQuantitySeries.setAverageFormat( nf );
			riskQuantitySeries.setAverage( currentRows.get(0).getRiskQuantityAvg() );
		}
		addChart(riskQuantitySeries);
	}
	
	private void addAssignmentCntChart(AADashboard initialBean) {
		if( !initialBean.getAssignmentCntVisible() ) {
			return;
		}
		ListSeries assignmentCntSeries = new ListSeries();
		assignmentCntSeries.setAverageLineWidth(1);
		assignmentCntSeries.setAverageLineColor(SolidColor.RED );
		assignmentCntSeries.setAverageLineTextColor( SolidColor.RED );
		assignmentCntSeries.setShowNameInAverage( false );
		for(int i = 0; i < currentRows.size(); i++) {
			try {
				assignmentCntSeries.addData(currentRows.get(i).getAssignmentCnt());
			} catch (Exception e) {
				logger.error(e);
				return;
			}
		}
		String seriesName = initialBean.getTitleAssignmentCnt();
		assignmentCntSeries.setName(seriesName);
		if(currentRows.get(0).getAssignmentCntAvg().doubleValue() != 0) {
			assignmentCntSeries.setAverageFormat( nf );
			assignmentCntSeries.setAverage( currentRows.get(0).getAssignmentCntAvg() );
		}
		addChart(assignmentCntSeries);
	}
	
	private void addPersonCntChart(AADashboard initialBean) {
		if( !initialBean.getPersonCntVisible() ) {
			return;
		}
		ListSeries personCntSeries = new ListSeries();
		personCntSeries.setAverageLineWidth(1);
		personCntSeries.setAverageLineColor(SolidColor.RED );
		personCntSeries.setAverageLineTextColor( SolidColor.RED );
		personCntSeries.setShowNameInAverage( false );
		for(int i = 0; i < currentRows.size(); i++) {
			try {
				personCntSeries.addData(currentRows.get(i).getPersonCnt());
			} catch (Exception e) {
				logger.error(e);
				return;
			}
		}
		String seriesName = initialBean.getTitlePersonCnt();
		personCntSeries.setName(seriesName);
		if(currentRows.get(0).getPersonCntAvg().doubleValue() != 0) {
			personCntSeries.setAverageFormat(nf);
			personCntSeries.setAverage(currentRows.get(0).getPersonCntAvg());
		}
		addChart(personCntSeries);
	}
	
	private void addProfileCntChart(AADashboard initialBean) {
		if( !initialBean.getProfileCntVisible() ) {
			return;
		}
		ListSeries profileCntSeries = new ListSeries();
		profileCntSeries.setAverageLineWidth(1);
		profileCntSeries.setAverageLineColor(SolidColor.RED );
		profileCntSeries.setAverageLineTextColor( SolidColor.RED );
		profileCntSeries.setShowNameInAverage( false );
		for(int i = 0; i < currentRows.size(); i++) {
			try {
				profileCntSeries.addData(currentRows.get(i).getProfileCnt());
			} catch (Exception e) {
				logger.error(e);
				return;
			}
		}
		String seriesName = initialBean.getTitleProfileCnt();
		profileCntSeries.setName(seriesName);
		if(currentRows.get(0).getProfileCntAvg().doubleValue() != 0) {
			profileCntSeries.setAverageFormat( nf );
			profileCntSeries.setAverage( currentRows.get(0).getProfileCntAvg() );
		}
		addChart(profileCntSeries);
	}

	private int graphs = 0;
	/**
	 * Builds one line chart around the series, wires the click handlers and adds it below any
	 * charts already present.
	 */
	private void addChart(ListSeries series) {
		Chart chart = new Chart( ChartType.LINE );
		Configuration conf = provideConfiguration( chart );
		// Count metrics use whole-number ticks, and the series name becomes the y axis title.
		conf.getyAxis().setAllowDecimals( false );
		conf.getyAxis().getTitle().setText(series.getName());
		conf.addSeries( series );
		// Must come after addSeries, because configPlotLine reads the chart's series list to
		// decide on the average lines.
		configPlotLine(chart);
		configureNoDataTitle(chart);
		conf.getChart().setZoomType( ZoomType.XY );
		chart.drawChart( conf );
		
		chart.addPointClickListener(new PointClickListener() {
			
			@Override
			public void onClick(PointClickEvent event) {
				// The snapshot is assigned before execute, so the command handler sees the
				// category that was just clicked.
				snapshot = event.getCategory();		
				ctrl.execute("navigationTrendChart_Select");
				
			}
		});
		
		// a click on the chart area selects the snapshot of the x category under the cursor
		final String[] xCcategories = conf.getxAxis().getCategories();
		chart.addChartClickListener(new ChartClickListener() {
			
			@Override
			public void onClick(ChartClickEvent event) {
				// The value is rounded to the nearest category: 2.7 selects category 3, and -0.4 becomes 0, so a
				// click just left of the first point still selects it. The categories were
				// captured when the chart was built, so they match the rows at that moment.
				int xCategoryIndex = (int) Math.round(event.getxAxisValue());
				if(xCategoryIndex >= 0 && xCategoryIndex < xCcategories.length) {
					snapshot = xCcategories[xCategoryIndex];
					ctrl.execute("navigationTrendChart_Select");
				}
				
			}
		});
	
		// Counts the charts built since the last redraw. fireTableDataChanged resets it to zero.
		graphs++;
		addComponent(chart);
	} 
	
	/**
	 * Rebuilds the whole content from currentRows. Any exception is logged rather than thrown,
	 * which can leave only the charts built before the failure.
	 */
	public void fireTableDataChanged(AADashboard initialBean) {
		try {
			graphs = 0;
			this.removeAllComponents();
			String title = Messages.getString("dashboard.noResult");
			// When there are no rows, the method returns before reading initialBean, so a null
			// bean is harmless in that case.
			if(currentRows == null || currentRows.size() == 0) {
				this.addComponent(new Label(title));
				return;
			}
			
			// Charts are added in this fixed order, which is also their order from top to bottom
			// on screen.
			if( initialBean.getRiskQualityVisible() ) {
				addRiskQualityChart(initialBean);
			}
			if( initialBean.getRiskQuantityVisible() ){
				addRiskQuantityChart(initialBean);
			}
			if( initialBean.getAssignmentCntVisible() ){
				addAssignmentCntChart(initialBean);
			}
			if( initialBean.getPersonCntVisible() ) {
				addPersonCntChart(initialBean);
			}
			if( initialBean.getProfileCntVisible() ) {
				addProfileCntChart(initialBean);
			}
			
		} catch (Exception e) {
			logger.error(e);
		}
	}
}
