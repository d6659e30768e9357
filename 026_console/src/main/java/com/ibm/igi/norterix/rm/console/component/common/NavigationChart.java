/*
 * Renders role-mining graph rows as a stack of Vaadin column charts inside a scrollable vertical
 * layout. Callers pass rows to setCurrentRows or clear, and both go through fireTableDataChanged,
 * which rebuilds every chart from scratch. The RMGraph passed as initialBean decides which metrics
 * are visible and supplies series titles; the shared currentRows list supplies the bar values and
 * the averages. Each chart starts from provideConfiguration (legend, category axis from row names,
 * tooltip, data labels), gets one ListSeries per visible metric, then gets legend-click listeners
 * that toggle series and refresh the average plot lines and the no-data subtitle. The attribute
 * charts read parallel flag and name arrays, given to the constructor and indexed by attribute
 * number.
 */
package com.ibm.igi.norterix.rm.console.component.common;

import com.norterix.rm.common.bean.frontendbean.RMGraph;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.LegendItemClickEvent;
import com.vaadin.addon.charts.LegendItemClickListener;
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

public class NavigationChart extends VerticalLayout
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long	serialVersionUID	= -2287282069378309539L;

	 private String        roleName;
	 /**
	  * Rows shown on the x axis, in order and without duplicates; each entry is cast to RMGraph
	  * when charts are built, so only RMGraph beans may be stored here.
	  */
	 private ArrayList<AbstractBean> currentRows;
	 /**
	  * Index j of each flag array pairs with index j of the matching name array and with the bean
	  * attributes named personAttr{j}... or entitlementAttr{j}...; the constructor replaces these
	  * defaults with the caller's arrays.
	  */
	 private Boolean[] person_flg_usage = {false,false,false,false,false,false,false,false,false,false};
	 private String[] person_name = new String[10];
	 private Boolean[] profile_flg_usage = {false,false,false,false,false,false,false,false,false,false};
	 private String[] profile_name = new String[10];
	 private int chartSize;
	 private transient ILogger logger = LogConsole.getLogger();
	 /**
	  * Sole child of this layout; every chart or label is placed here through the overridden
	  * addComponent, so removeAllComponents can empty it without detaching the container itself.
	  */
	 private VerticalLayout contentArea = null;
	 
	 /** Determina se abilita il plot line con la media del campo */
	 private boolean		enableAvgLine	= true;
	 
	 /** Numero massimo di eventuali medie da visualizzare alla volta */
	 private int maxAvgLines = 1;
	 
	  
	 /**
	  * Takes the caller's arrays by reference, so later changes to them by the caller show up on
	  * the next redraw; each name array must be at least as long as its flag array because both
	  * are indexed by the same j.
	  */
	 public NavigationChart(Ctrl ctrl, Boolean[] person_b, String[] person_s, Boolean[] profile_b, String[] profile_s, int chartSize) 
	 {
		  person_flg_usage= person_b;
		  person_name = person_s;
		  profile_flg_usage= profile_b;
		  profile_name = profile_s;
		  this.chartSize = chartSize;
		  currentRows = new ArrayList<AbstractBean>();
		  init();
	 } // constructor

	 /**
	  * Copies field references, not contents: the new instance shares the same row list and arrays
	  * with old, so clearing rows through either one affects both.
	  */
	 public NavigationChart(NavigationChart old) 
	 {
		  this.roleName = old.roleName;
		  this.currentRows = old.currentRows;
		  this.person_flg_usage = old.person_flg_usage;
		  this.person_name = old.person_name;
		  this.profile_flg_usage = old.profile_flg_usage;
		  this.profile_name = old.profile_name;
		  this.chartSize=old.chartSize;
		  init();
	}
	 
	 /**
	  * Formats built in init from the active console locale: nf fixes two decimals for count
	  * averages (3.5 becomes 3.50), nfPercentage prints a fraction as a whole percent, and nfValue
	  * rounds chart values to at most two decimals.
	  */
	 private NumberFormat nf = null;
	 private NumberFormat nfPercentage = null;
	 private NumberFormat nfInteger = null;
	 private NumberFormat nfValue = null;
	 /**
	  * Shared by both constructors; it must run before any chart is built because the formats and
	  * contentArea are created here.
	  */
	 private void init()
	 {
		  setSizeFull();
		  setStyleName("v-scrollable");
		  contentArea = new VerticalLayout();
		  contentArea.setSpacing(true);
		  
		  // Calls super directly because the overridden addComponent would otherwise try to add
		  // contentArea to itself.
		  super.addComponent(contentArea);
		  
		  nf = NumberFormat.getInstance(Console.getActive().getLocale());
	      nf.setMaximumFractionDigits(2);
	      nf.setMinimumFractionDigits(2);
	      
	      nfPercentage = NumberFormat.getPercentInstance(Console.getActive().getLocale());
	      nfPercentage.setMaximumFractionDigits(0);
	      
	      nfInteger = NumberFormat.getIntegerInstance(Console.getActive().getLocale());
	      
	      nfValue = NumberFormat.getInstance(Console.getActive().getLocale());
	      nfValue.setMaximumFractionDigits(2);
	      nfValue.setMinimumFractionDigits(0);
	 } // init()
	 	 
	 @Override
	 public void setEnabled(boolean arg0)
	 {
		 super.setEnabled(arg0);
	 }
	 
	 
	 /**
	  * Fixed pixel height used for each chart, so several charts stack inside the scrollable
	  * layout instead of sharing one screen height.
	  */
	 private int chartHeight = 350;
	 
	 @Override
	 public void addComponent(Component c)
	 {
		 // Only charts get styling and sizing; other components, such as the no-result label, go
		 // into contentArea unchanged.
		 if(c instanceof Chart)
		 {
			 c.addStyleName("bordered");
			 
			 c.setWidth(100, Unit.PERCENTAGE);
			 if(contentArea.getComponentCount()==0)
			 {//primo grafico
				 c.setHeight(100, Unit.PERCENTAGE);
			 }
			 else if(contentArea.getComponentCount()==1)
			 {//secondo grafico
				 // When a second chart arrives, the first one is pinned to chartHeight pixels so
				 // both charts stack at the same height.
				 contentArea.getComponent(0).setHeight(chartHeight, Unit.PIXELS);

			 }
			 // Each chart added ends up chartHeight pixels tall and full width.
			 c.setHeight(chartHeight, Unit.PIXELS);
		 }
		 
		 contentArea.addComponent(c);
	 }
	 
	 @Override
	 public void removeAllComponents()
	 {
		 // Empties only contentArea, which stays attached, so later addComponent calls still have
		 // a container to use.
		 contentArea.removeAllComponents();
	 }
	 	 
	 /**
	  * Emptying the rows makes fireTableDataChanged show the localized no-result label in place of
	  * charts.
	  */
	 public void clear(AbstractBean initialBean){
		  currentRows.clear();
	      fireTableDataChanged(initialBean);
	 }
	 
	 /**
	  * A null or empty list leaves no rows; a row already present (by equals) is skipped, so [a,
	  * b, a] becomes [a, b] and the x axis shows each category once.
	  */
	 public void setCurrentRows(BeanList<?> newRows, AbstractBean initialBean){
		  currentRows.clear();
		  for (int i=0;newRows!=null && !newRows.isEmpty() && i<newRows.size();i++) {
			  if (!currentRows.contains(newRows.get(i))) {
				  currentRows.add((AbstractBean) newRows.get(i));
			  }
		  }
	      fireTableDataChanged(initialBean);
	 }
	 
	 /**
	  * Horizontal legend centred above the plot; clicking its items fires the listeners that
	  * configPlotLine and configureNoDataTitle register.
	  */
	 private Legend provideLegends()
	 {
		  Legend legend = new Legend();
		  legend.setLayout(LayoutDirection.HORIZONTAL);
		  legend.setAlign(HorizontalAlign.CENTER);
		  legend.setVerticalAlign(VerticalAlign.TOP);
		  legend.setFloating(false);
		  legend.setShadow(true);
		  return legend;
	 }
	 
	 /**
	  * Needs at least one row, because the axis title is read from the first row;
	  * fireTableDataChanged checks for empty rows before any chart is built.
	  */
	 private XAxis provideXAxis(ArrayList<AbstractBean> currentRows)
	 {
		  XAxis xAxis = new XAxis();
		  Labels xAxisLabels = new Labels();
		  // Labels are rotated to vertical so long category names such as "name | type" do not
		  // overlap.
		  xAxisLabels.setRotation(- 90);
		  xAxis.setLabels(xAxisLabels);
		  
		  xAxis.setLineWidth(1);
		  xAxis.setLineColor(SolidColor.DARKGREY);
		  
		  String titleText=((RMGraph)currentRows.get(0)).getTitle();
		  AxisTitle title = new AxisTitle(titleText);
		  Style style = new Style();
		  style.setFontWeight(FontWeight.BOLD);
		  title.setStyle(style);
		  xAxis.setTitle(title);
		  
		  int xAxisCategoriesLength=currentRows.size();
		  String[] xAxisCategories = new String[xAxisCategoriesLength];
		  for(int i=0;i<xAxisCategoriesLength;i++)
		  {
			  String rmGraphName = ((RMGraph)currentRows.get(i)).getName();
			  // When the row has an entitlement type, its localized name is appended, so a row
			  // named Admins becomes "Admins | " followed by that localized text; otherwise the
			  // bare name is used.
			  if (((RMGraph)currentRows.get(i)).getEntitlementType()!=null) {
				  Long entitlementType = ((RMGraph)currentRows.get(i)).getEntitlementType()!=null? Long.valueOf(((RMGraph)currentRows.get(i)).getEntitlementType().longValue()) : null;
				  String entTypeName = Messages.getCommonString(EntitlementType.get(entitlementType).getLocalizationCode());
				  rmGraphName = rmGraphName + " | " + entTypeName;
			  }
			  xAxisCategories[i] = rmGraphName;
		  }
		  xAxis.setCategories(xAxisCategories);
		  return xAxis;
	 }
	 
	 private YAxis provideYAxis(ArrayList<AbstractBean> currentRows)
	 {
		  YAxis yAxis = new YAxis();
		  // Bars are counts or percentages, so the axis starts at zero rather than at the smallest
		  // value.
		  yAxis.setMin(0);
		  
		  yAxis.setTitle(new AxisTitle(""));
		  
		  yAxis.setLineWidth(1);
		  yAxis.setLineColor(SolidColor.DARKGREY);
		  
		  return yAxis;
	 }
	 
	 
	 private Tooltip provideColumnTooltip()
	 {
		  Tooltip tooltip = new Tooltip();
		  // Highcharts formatter expression evaluated in the browser: it shows the category and
		  // the value, for example "Admins (12)".
		  tooltip.setFormatter("this.x +' ('+ this.y +')'");
		  return tooltip;
	 }
	 
	 
	 /**
	  * Does nothing when enableAvgLine is false; otherwise it draws average lines right away only
	  * if the series count is at most maxAvgLines, and always registers a legend listener that
	  * recomputes them after each click.
	  */
	 private void configPlotLine(Chart chart){
		 
		 //nop if not enabled
		 if(!enableAvgLine){
			 return;
		 }
			 
		 Configuration conf = chart.getConfiguration();
		 
		
		 List<Series> seriesL = conf.getSeries();
		 
		 //---Se non ho più di un certo numero di grafici da disegnare, aggiungo le linee di media---
		 if(seriesL.size()<=this.maxAvgLines)
			 addPlotLines(chart, conf);		 		
		 
		 //aggiungo la gestione che faccia il draw aggiornato
		 chart.addLegendItemClickListener(new LegendItemClickListener(){

			@Override
			public void onClick(LegendItemClickEvent event) {
				// Toggles the clicked series with a redraw, then recomputes the average lines from
				// the new visibility so a hidden series loses its line.
				ListSeries series = (ListSeries)event.getSeries();
				
				series.setVisible(!series.isVisible(), true);

				
				//leggo il chart dall'evento, che è su source
				addPlotLines((Chart)event.getSource(), series.getConfiguration());
				
				
				((Chart)event.getSource()).drawChart();

				 
			}

		 });
	 }
	 
	 /**
	  * Gathers the average plot lines of visible series that have one and sets them on the y axis
	  * in a single call. If there are none, or more than maxAvgLines, an empty array is set, which
	  * clears all lines: with maxAvgLines 1 and two visible series that each have an average, no
	  * line is drawn, and hiding one of them brings the other's line back.
	  */
	 private void addPlotLines(Chart chart, Configuration cfg){
		 List<Series> seriesL = cfg.getSeries();
		 
		 List<PlotLine> plotlines = new ArrayList<PlotLine>();
		 
		 for(Series s:seriesL){
			 
			 //add plotline if enabled
			 if(((ListSeries)s).isVisible()){
				 PlotLine pl = ((ListSeries)s).getAveragePlotLine();
				 if(pl!=null)
					 plotlines.add(pl);
			 }
			 
			 
		 }
		 
		 //---add all plotlines in one shoot---
		 PlotLine[] lines = new PlotLine[0];
		 if(!plotlines.isEmpty() && plotlines.size()<=maxAvgLines)
			 lines = plotlines.toArray(lines);
		 
		 cfg.getyAxis().setPlotLines(lines);
	 }
	 
	 //data labels
	 private void addPlotDataLabels(Configuration conf) {
		 

		// Labels are drawn vertically, matching the rotated axis labels, and shifted 14 pixels up
		// from the middle so they sit above the bar top.
		DataLabels dataLabels = new DataLabels();
	    dataLabels.setEnabled(true);
	    dataLabels.setRotation(-90);
	    dataLabels.setAlign(HorizontalAlign.CENTER);
	    
	    dataLabels.setVerticalAlign(VerticalAlign.MIDDLE);
	    dataLabels.setY(-14);
	    
	    dataLabels.setFormatter("this.y");
	    
	    // Reuses the first existing plot options, which must be a PlotOptionsColumn for the cast
	    // to succeed; otherwise a new column options object is created to carry the labels.
	    if(conf.getPlotOptions()!=null && conf.getPlotOptions().size()>0)
			((PlotOptionsColumn)conf.getPlotOptions().iterator().next()).setDataLabels(dataLabels);
	    else{
		    PlotOptionsColumn plotOptionsColumn = new PlotOptionsColumn();
		    plotOptionsColumn.setDataLabels(dataLabels);
		    conf.setPlotOptions(new AbstractPlotOptions[] { plotOptionsColumn });	    	
	    }
	    	    
	 }
	 

	 /**
	  * Aggiunge al grafico la gestione del subTitle in base ad una eventuale lista di campi visibili (serie visibili)
	  */
	 private void configureNoDataTitle(Chart chart){
		 //aggiungo la gestione che faccia il draw aggiornato
		 chart.addLegendItemClickListener(new LegendItemClickListener(){

			@Override
			public void onClick(LegendItemClickEvent event) {
				ListSeries series = (ListSeries)event.getSeries();
				updateNoDataTitle(series.getConfiguration());
				//refresh
				((Chart)event.getSource()).drawChart();
			}

		 });
	 }
	 
	 //title if emtpy
	 private void updateNoDataTitle(Configuration cfg){
		 
		 // The subtitle is empty while any series is visible; when every series is hidden it
		 // becomes the localized no-result text, centred in the plot area in black.
		 List<Series> seriesL = cfg.getSeries();
		 
		 boolean noresult = true;
		 for(Series s:seriesL){
			 
			 //basta una serie visibile
			 if(((ListSeries)s).isVisible()){
				 noresult = false;
				 break;
			 }
		 }
		 
		 String title = "";
		 
		 if(noresult)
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
	  * Applies the settings shared by every chart; the title and subtitle are blanked because the
	  * legend and axis titles carry the labels.
	  */
	 private Configuration provideConfiguration(Chart chart)
	 {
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
	 
	 
	 private int graphs =0;
	 
	 /**
	  * Builds the counts chart with one series for each of the five metrics the bean marks
	  * visible. Each series holds one integer per row in row order, and its average comes from the
	  * first row only. A zero average leaves the series without one, so it gets no average line.
	  * If any getter throws, the error is logged and the method returns before the chart is added,
	  * so the whole counts chart is dropped.
	  */
	 private void addChart(AbstractBean initialBean)
	 {
		  Chart chart = new Chart(ChartType.COLUMN);
		  Configuration conf = provideConfiguration(chart);
		  // Counts are whole numbers, so the y axis gets no fractional ticks.
		  conf.getyAxis().setAllowDecimals(false);
		  
		  if(((RMGraph)initialBean).getPersonVisible()){
			  
			  
			  ListSeries personsSeries = new ListSeries();
			  graphs++;
			  for (int i=0; i<currentRows.size(); i++) {
				  try {
					  java.lang.Integer persons = ((RMGraph)currentRows.get(i)).getPersonCnt();
					  personsSeries.addData(persons);
				  }
				  catch (Exception e) {
					  logger.error(e);
					  return;
				  }
			  }
			  
			  
			  String seriesName = ((RMGraph)initialBean).getTitlePerson();
			  personsSeries.setName(seriesName);
			  
			  //averages
			  if (((RMGraph)currentRows.get(0)).getPersonCntAvg().doubleValue() != 0) {
				  personsSeries.setAverageFormat(nf);
				  personsSeries.setAverage(((RMGraph)currentRows.get(0)).getPersonCntAvg());
			  }
			  
			  conf.addSeries(personsSeries);
		  }
		  if(((RMGraph)initialBean).getEntitlementVisible()){
			  ListSeries entitlementsSeries = new ListSeries();
			  graphs++;
			  for (int i=0; i<currentRows.size(); i++) {
				  try {
					  java.lang.Integer entitlements = ((RMGraph)currentRows.get(i)).getEntitlementCnt();
					  entitlementsSeries.addData(entitlements);
				  }
				  catch (Exception e) {
					  logger.error(e);
					  return;
				  }
			  }
			  
			  String seriesName = ((RMGraph)initialBean).getTitleEntitlement();
			  entitlementsSeries.setName(seriesName);
			  
			  //averages
			  if (((RMGraph)currentRows.get(0)).getEntitlementCntAvg().doubleValue() != 0) {
				  entitlementsSeries.setAverageFormat(nf);
				  entitlementsSeries.setAverage(((RMGraph)currentRows.get(0)).getEntitlementCntAvg());
			  }
			  conf.addSeries(entitlementsSeries);
		  }

		 if(((RMGraph)initialBean).getOrgUnitVisible()){
			  ListSeries orgUnitSeries = new ListSeries();
			  graphs++;
			  for (int i=0; i<currentRows.size(); i++) {
				  try {
					  java.lang.Integer orgUnit = ((RMGraph)currentRows.get(i)).getOrgUnitCnt();
					  orgUnitSeries.addData(orgUnit);
				  }
				  catch (Exception e) {
					  logger.error(e);
					  return;
				  }
			  }
			  
			  String seriesName = ((RMGraph)initialBean).getTitleOrgUnit();
			  orgUnitSeries.setName(seriesName);  
			  
			  //averages			  
			  if(((RMGraph)currentRows.get(0)).getOrgUnitCntAvg().doubleValue() != 0){
				  orgUnitSeries.setAverageFormat(nf);
				  orgUnitSeries.setAverage(((RMGraph)currentRows.get(0)).getOrgUnitCntAvg());
			  }

			  conf.addSeries(orgUnitSeries);
		  }
		  if(((RMGraph)initialBean).getApplicationVisible()){
			  ListSeries applicationSeries = new ListSeries();
			  graphs++;
			  for (int i=0; i<currentRows.size(); i++) {
				  try {
					  java.lang.Integer applications = ((RMGraph)currentRows.get(i)).getApplicationCnt();
					  applicationSeries.addData(applications);
				  }
				  catch (Exception e) {
					  logger.error(e);
					  return;
				  }
			  }
			  
			  String seriesName = ((RMGraph)initialBean).getTitleApplication();
			  applicationSeries.setName(seriesName);  
			  
			  //averages
			  if (((RMGraph)currentRows.get(0)).getApplicationCntAvg().doubleValue() != 0) {
				  applicationSeries.setAverageFormat(nf);
				  applicationSeries.setAverage(((RMGraph)currentRows.get(0)).getApplicationCntAvg());
			  }
			  
			  conf.addSeries(applicationSeries);
		  }
		  if(((RMGraph)initialBean).getEntitlementTypeVisible()){
			  ListSeries entitlementTypeSeries = new ListSeries();
			  graphs++;
			  for (int i=0; i<currentRows.size(); i++) {
				  try {
					  java.lang.Integer entitlementTypes = ((RMGraph)currentRows.get(i)).getEntitlementTypeCnt();
					  entitlementTypeSeries.addData(entitlementTypes);
				  }
				  catch (Exception e) {
					  logger.error(e);
					  return;
				  }
			  }
			  
			  String seriesName = ((RMGraph)initialBean).getTitleEntitlementType();			  
			  entitlementTypeSeries.setName(seriesName);  
			  
			  //averages
			  if (((RMGraph)currentRows.get(0)).getEntitlementTypeCntAvg().doubleValue() != 0) {
				  entitlementTypeSeries.setAverageFormat(nf);
				  entitlementTypeSeries.setAverage(((RMGraph)currentRows.get(0)).getEntitlementTypeCntAvg());
			  }
			  
			  conf.addSeries(entitlementTypeSeries);
		  }

		  // Series must all be added before this call, because the series count decides whether
		  // average lines are drawn at once.
		  configPlotLine(chart);
		  configureNoDataTitle(chart);
		  
		  conf.getChart().setZoomType(ZoomType.XY);
		  // The chart is drawn before it is placed, so it appears with its final configuration and
		  // sizing from addComponent.
		  chart.drawChart(conf);
		  addComponent(chart);
	 }
	 
	 /**
	  * Plots each row's level as a percentage on a 0 to 100 axis, with one series and an optional
	  * average line.
	  */
	 private void addLevelChart(AbstractBean initialBean)
	 {
		  Chart chart = new Chart(ChartType.COLUMN);
		  Configuration conf = provideConfiguration(chart);
		  conf.getyAxis().setMax(100);
		  conf.getyAxis().setMin(0);
		  				    					
		  // The plot-line label is overridden because the average is stored already multiplied by
		  // 100, while the percent format expects a fraction.
		  ListSeries levelSeries = new ListSeries() {
		    @Override
	        protected String getPlotLineLabel() {

			  	if (getAverage() == null) {
		    	  return null;
		    	}
		    	
		    	// la media è memorizzata in percentuale (x100)
		    	String avg = getAverageFormat() == null ? getAverage().toString() : getAverageFormat().format(getAverage().doubleValue()/100.0);
		    	
                return getName() + " " + Messages.getString("barchart.average") + " (" + avg + ")";
		    }
		  };
		  
		  for (int i=0; i<currentRows.size(); i++) {
			  try {
				  // Round-trips through nfValue to round to two decimals: a level of 0.45678
				  // becomes 45.678, is formatted as 45.68 and is parsed back to that number.
				  // Because format and parse use the same locale the round trip holds, and a whole
				  // value such as 50 parses back as an integral Number.
				  levelSeries.addData(nfValue.parse(nfValue.format(100*((RMGraph)currentRows.get(i)).getLevel())));
		      }
			  catch (Exception e) {
				  logger.error(e);
				  return;
			  }
		  }
		  
		  String seriesName = ((RMGraph)initialBean).getTitleLevel();
		  levelSeries.setName(seriesName);  
		  
		  
		  // A zero average counts as absent, so the chart then gets no average line.
		  if (((RMGraph)currentRows.get(0)).getLevelAvg().doubleValue() != 0) {
			  levelSeries.setAverageFormat(nfPercentage);
			  levelSeries.setAverage(100*((RMGraph)currentRows.get(0)).getLevelAvg());
		  }
		  
		  conf.addSeries(levelSeries);
		  configPlotLine(chart);
		  configureNoDataTitle(chart);
		  
		  conf.getChart().setZoomType(ZoomType.XY);
		  chart.drawChart(conf);
		  addComponent(chart);
	 }
	 
	 /**
	  * Same structure as the level chart but built from each row's spread and the spread average,
	  * also scaled by 100 onto a 0 to 100 axis.
	  */
	 private void addSpreadChart(AbstractBean initialBean)
	 {
		  Chart chart = new Chart(ChartType.COLUMN);
		  Configuration conf = provideConfiguration(chart);
		  conf.getyAxis().setMax(100);
		  conf.getyAxis().setMin(0);
		  				    					
		  ListSeries spreadSeries = new ListSeries() {
		    @Override
	        protected String getPlotLineLabel() {

			  	if (getAverage() == null) {
		    	  return null;
		    	}
		    	
		    	// la media è memorizzata in percentuale (x100)
		    	String avg = getAverageFormat() == null ? getAverage().toString() : getAverageFormat().format(getAverage().doubleValue()/100.0);
		    	
                return getName() + " " + Messages.getString("barchart.average") + " (" + avg + ")";
		    }
		  };
		  
		  for (int i=0; i<currentRows.size(); i++) {
			  try {
				  // Same two-decimal rounding round trip as the level chart: 100 times the spread
				  // is formatted with nfValue and parsed back.
				  spreadSeries.addData(nfValue.parse(nfValue.format(100*((RMGraph)currentRows.get(i)).getSpread())));
			  }
			  catch (Exception e) {
				  logger.error(e);
				  return;
			  }
		  }
		  
		  String seriesName = ((RMGraph)initialBean).getTitleSpread();
		  spreadSeries.setName(seriesName);  
		  
		  
		  if (((RMGraph)currentRows.get(0)).getSpreadAvg().doubleValue() != 0) {
			  spreadSeries.setAverageFormat(nfPercentage);
			  spreadSeries.setAverage(100*((RMGraph)currentRows.get(0)).getSpreadAvg());
		  }
		  
		  conf.addSeries(spreadSeries);
		  configPlotLine(chart);
		  configureNoDataTitle(chart);
		  
		  conf.getChart().setZoomType(ZoomType.XY);
		  chart.drawChart(conf);
		  addComponent(chart);
	 }
	 	 
	 /**
	  * Returns before building anything unless at least one person attribute flag is set. It then
	  * adds one series per index j whose flag is set and whose bean attribute personAttr{j}Visible
	  * is true, reading the values from personAttr{j}Cnt and the average from personAttr{j}CntAvg
	  * on the first row.
	  */
	 private void addPersonFlagsChart(AbstractBean initialBean) {
		 
		 //---Verifico che almeno uno sia flaggato a true, altrimenti esco---
		 int j = 0;
		 boolean show = false;
		 
		 for (j=0; j<person_flg_usage.length; j++) {
			 show = show || person_flg_usage[j];
		 }
		 if(!show){
			 return;
		 }
		 
		 
		 Chart chart = new Chart(ChartType.COLUMN);
		 Configuration conf = provideConfiguration(chart);
		 conf.getyAxis().setAllowDecimals(false);
		  
		 ListSeries personFlagsSeries;
		 
		 show = false;
		 		for (j=0; j<person_flg_usage.length; j++) {
		 			// The attribute is cast to Boolean and unboxed, so a missing
		 			// personAttr{j}Visible throws a NullPointerException that fireTableDataChanged
		 			// catches; the remaining charts are then not built.
		 			if (person_flg_usage[j]==true && (Boolean)((RMGraph)initialBean).getAttribute("personAttr"+j+"Visible")) {
		 				show = true;
		 				graphs++;
		 				personFlagsSeries = new ListSeries();
		 				int i = 0;
		 				while(i<currentRows.size()) {
		 					try {
		 						personFlagsSeries.addData((Integer)((RMGraph)currentRows.get(i)).getAttribute("personAttr"+j+"Cnt"));
		 						i++;
		 					}
		 					catch (Exception e) {
		 						logger.error(e);
		 						return;
		 					}
		 				}
		 				// The series title comes from the caller's name array, not from the bean,
		 				// so it must hold an entry at every flagged index.
		 				String seriesName = person_name[j];
		 				personFlagsSeries.setName(seriesName);
		 				
		 				if (((Double)((RMGraph)currentRows.get(0)).getAttribute("personAttr"+j+"CntAvg")).doubleValue() != 0) {
		 					personFlagsSeries.setAverageFormat(nf);
		 					personFlagsSeries.setAverage((Double)((RMGraph)currentRows.get(0)).getAttribute("personAttr"+j+"CntAvg"));
		 				}
		 				
		 				conf.addSeries(personFlagsSeries);
		 			}
		 		}
		 
		 // we add only if there is at least one series
		 if(!show){
			 return;
		 }
		 configPlotLine(chart);
		 configureNoDataTitle(chart);
		  
		 conf.getChart().setZoomType(ZoomType.XY);
		 chart.drawChart(conf);
		 addComponent(chart);
	 }
	 		
	 /**
	  * Mirrors the person chart with the entitlement flag and name arrays and the
	  * entitlementAttr{j}Visible, entitlementAttr{j}Cnt and entitlementAttr{j}CntAvg attributes;
	  * for j equal to 2 the keys are entitlementAttr2Visible, entitlementAttr2Cnt and
	  * entitlementAttr2CntAvg.
	  */
	 private void addProfileFlagsChart(AbstractBean initialBean)
	 {
		 //---Verifico che almeno uno sia flaggato a true, altrimenti esco---
		 int j = 0;
		 boolean show = false;
		 
		 for (j=0; j<profile_flg_usage.length; j++) {
			 show = show || profile_flg_usage[j];
		 }
		 if(!show){
			 return;
		 }
		 
		 Chart chart = new Chart(ChartType.COLUMN);
		 Configuration conf = provideConfiguration(chart);
		 conf.getyAxis().setAllowDecimals(false);
		  
		 ListSeries profileFlagsSeries;
		 show = false;
		 		for (j=0; j<profile_flg_usage.length; j++) {
		 			if (profile_flg_usage[j]==true && (Boolean)((RMGraph)initialBean).getAttribute("entitlementAttr"+j+"Visible")) {
		 				show = true;
		 				graphs++;
		 				profileFlagsSeries = new ListSeries();
		 				int i = 0;
		 				while(i<currentRows.size()) {
		 					try {
		 						profileFlagsSeries.addData((Integer)((RMGraph)currentRows.get(i)).getAttribute("entitlementAttr"+j+"Cnt"));
		 						i++;
		 					}
		 					catch (Exception e) {
		 						logger.error(e);
		 						return;
		 					}
		 				}
		 				String seriesName = profile_name[j];
		 				profileFlagsSeries.setName(seriesName);
		 				
		 				if (((Double)((RMGraph)currentRows.get(0)).getAttribute("entitlementAttr"+j+"CntAvg")).doubleValue() != 0) {
		 					profileFlagsSeries.setAverageFormat(nf);
		 					profileFlagsSeries.setAverage((Double)((RMGraph)currentRows.get(0)).getAttribute("entitlementAttr"+j+"CntAvg"));
		 				}
		 				
		 				conf.addSeries(profileFlagsSeries);
		 			}
		 		}
		 
		 //we add only if there is at least one series
		 if(!show){
			 return;
		 }
		 
		 configPlotLine(chart);
		 configureNoDataTitle(chart);
		  
		 conf.getChart().setZoomType(ZoomType.XY);
		 chart.drawChart(conf);
		 addComponent(chart);
	 }
	 
	 /**
	  * Rebuilds the whole view from currentRows and the visibility flags of initialBean, which
	  * must be an RMGraph. Old components are removed first; empty rows give only a no-result
	  * label. Otherwise charts are added in a fixed order: counts, level, spread, person
	  * attributes, entitlement attributes. Any exception is logged and stops the rebuild, keeping
	  * the charts already added.
	  */
	 public void fireTableDataChanged(AbstractBean initialBean)
	 {
		  try {
			  	
			   graphs = 0;
			   
			   removeAllComponents();
			  
			   String title = Messages.getString("dashboard.noResult");
			   
			   if(currentRows == null || currentRows.isEmpty()){
				   Label l = new Label(title);
				   
				   addComponent(l);
				   
				   return;
			   }
			   
		      	// The counts chart is built when at least one of its five metrics is visible;
		      	// addChart then adds only the visible ones as series.
		      	if (((RMGraph)initialBean).getPersonVisible() || ((RMGraph)initialBean).getEntitlementVisible() || ((RMGraph)initialBean).getOrgUnitVisible() || ((RMGraph)initialBean).getApplicationVisible() || ((RMGraph)initialBean).getEntitlementTypeVisible())
		      		addChart(initialBean);
		      	
		      	if (((RMGraph)initialBean).getLevelVisible()) {
		      		graphs++;
		      		addLevelChart(initialBean);
		      	}
		            
		      	
		      	if (((RMGraph)initialBean).getSpreadVisible()) {
		      		graphs++;
		      		addSpreadChart(initialBean);
		      	}
		      		
		      	addPersonFlagsChart(initialBean);
		          
		      	addProfileFlagsChart(initialBean);
		  }
		  catch (Exception e) {
			  logger.error(e);
			  return;
		  }
	 }

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
