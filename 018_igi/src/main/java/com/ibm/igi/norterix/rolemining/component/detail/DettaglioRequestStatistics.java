/*
 * Shows a request's output statistics as four grid cells: a 3D pie of entitlements, a 3D column
 * chart that sets one total column beside a column stacking two other counts, and 3D pies of users
 * and of profiles. init stores the request and calls refresh, which rebuilds the charts through
 * viewDettagli or hides the pane when no request is set. viewDettagli gets parameter names and
 * values from getParameters as two index-aligned lists and picks out the known output keys. It
 * then adds exactly four cells in a fixed order, using an empty label where a chart's inputs are
 * missing. Any failure hides the pane, logs the error and shows it in a dialog.
 */
package com.ibm.igi.norterix.rolemining.component.detail;

import com.norterix.rolemining.common.bean.RMRequest;
import com.norterix.rolemining.common.bean.RMRequestParam;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataLabels;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.Frame;
import com.vaadin.addon.charts.model.HorizontalAlign;
import com.vaadin.addon.charts.model.Labels;
import com.vaadin.addon.charts.model.LayoutDirection;
import com.vaadin.addon.charts.model.Legend;
import com.vaadin.addon.charts.model.ListSeries;
import com.vaadin.addon.charts.model.Options3d;
import com.vaadin.addon.charts.model.PlotOptionsColumn;
import com.vaadin.addon.charts.model.PlotOptionsPie;
import com.vaadin.addon.charts.model.Stacking;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.VerticalAlign;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.ZoomType;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class DettaglioRequestStatistics extends DefaultPMPane {

	private static final long serialVersionUID = -4068152131855234443L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n" +
	        "(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
	        "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Parameter values, index-aligned with the names getParameters returns; replaced on each
	 * getParameters call that finds a parameter list, and left as is when it finds none.
	 */
	private ArrayList<Object> hashParametri;
	/**
	 * Outer scrollable container that clear hides and viewDettagli shows again; the grid lives
	 * inside it, so hiding it hides every chart without removing any.
	 */
	private Column colOut;
	/**
	 * Holds the four chart or placeholder cells; viewDettagli empties it first so repeated
	 * refreshes do not pile up charts.
	 */
	private Grid grigliaOut ;
	
	/**
	 * Request whose parameters are charted; set only by init, and refresh hides the pane while it
	 * is null.
	 */
	private RMRequest request;
	
	/**
	 * Builds the empty grid once and hides it straight away, so nothing shows until init supplies
	 * a request.
	 */
	public DettaglioRequestStatistics() {
		super();
		setBottonRow(null, 0, false);
		setMainScreen(createDettagliPane());
		clear();
	}

	private Component createDettagliPane() {
		
		colOut = new Column();
		colOut.setStyleName("v-scrollable");
				
        VerticalLayout vl = new VerticalLayout();
        vl.setWidth(100, Sizeable.Unit.PERCENTAGE);
        
		grigliaOut = new Grid(2);
		grigliaOut.setWidth(100, Sizeable.Unit.PERCENTAGE);
		grigliaOut.setStyleName("Default.LayoutGrid");
		vl.addComponent(grigliaOut);
		
		colOut.add(vl);
		
		return colOut;
	}

	/**
	 * Builds the shared 3D pie frame: each slice is labelled with its own name, which callers
	 * build to include the count, and the tooltip shows the slice's share rounded to a whole
	 * percent. Callers add the series and the title afterwards through getConfiguration.
	 */
	private Chart providePie() {
		Chart chart = new Chart(ChartType.PIE);
		chart.addStyleName("bordered");
		Configuration conf = chart.getConfiguration();
		
		PlotOptionsPie plotOptions = new PlotOptionsPie();
		plotOptions.setStartAngle(75);
		DataLabels dataLabels = new DataLabels(true);
		dataLabels.setFormatter("''+ this.point.name");
		plotOptions.setDataLabels(dataLabels);
		plotOptions.setDepth(45);
		conf.setPlotOptions(plotOptions);
		
		Tooltip tooltip = new Tooltip();
		tooltip.setEnabled(true);
		tooltip.setFormatter("function() { return '<b>'+ Highcharts.numberFormat(this.percentage, 0) +'%</b>'; }");
		conf.setTooltip(tooltip);
		
		Options3d options3d = new Options3d();
		options3d.setEnabled(true);
		options3d.setAlpha(45);
		conf.getChart().setOptions3d(options3d);
		chart.drawChart(conf);
		
		chart.setWidth(100, Sizeable.Unit.PERCENTAGE);
		chart.setHeight(250, Sizeable.Unit.PIXELS);
		
		return chart;
	}

	
	private void viewDettagli() {
		
		
		
		try {
			// A null parameter map is turned into an exception so the catch below hides the pane
			// and shows the message in an error dialog.
			if ( request.getHASH_PARAM() == null) throw new Exception ("NO Request Parameters");
			
			String[] parametri = getParameters();
			
			colOut.setVisible(true);
			// Emptied before every rebuild; the four adds below then fill it in a fixed order:
			// entitlement pie, column chart, user pie, profile pie.
			grigliaOut.removeAllComponents();
			
			String totalRoles = null, analizedUsers = null, involvedUsers = null, coveredUsers = null, 
											  analizedProfiles = null, involvedProfiles = null, coveredProfiles = null,
											  candidate = null, total = null, exception = null, saving = null;
			String totalRolesLabel = null, analizedUsersLabel = null, involvedUsersLabel = null, coveredUsersLabel = null,
											  analizedProfilesLabel = null, involvedProfilesLabel = null, coveredProfilesLabel = null,
											  candidateLabel = null, totalLabel = null, exceptionLabel = null, savingLabel = null;
			String analizedProfilesNew = null, involvedProfilesNew = null, coveredProfilesNew = null,
					   analizedProfilesLabelNew = null, involvedProfilesLabelNew = null, coveredProfilesLabelNew = null;
			
			// Each name is matched by equality, so the order of names does not matter. A value is
			// the entry at the same index in hashParametri and must be a String, or the cast fails
			// into the catch. Names not listed are ignored, and a repeated name keeps its last
			// value. Labels come from the message key piechart plus the name, except for
			// OUT_745_REL_RED, whose label is built later with the computed percentage.
			for ( int i = 0; i<parametri.length; i++ ) {
				if ( "OUT_000_CNT_ROL".equals(parametri[i]) ) {
					totalRolesLabel = Messages.getString("piechart."+parametri[i]);
					totalRoles = (String)hashParametri.get(i);					
				} else if ( "OUT_100_USR_ANA".equals(parametri[i]) ) {
					analizedUsersLabel = Messages.getString("piechart."+parametri[i]);
					analizedUsers = (String)hashParametri.get(i);
				} else if ( "OUT_200_USR_INV".equals(parametri[i]) ) {
					involvedUsersLabel = Messages.getString("piechart."+parametri[i]);
					involvedUsers = (String)hashParametri.get(i);
				} else if ( "OUT_300_USR_COV".equals(parametri[i]) ) {
					coveredUsersLabel = Messages.getString("piechart."+parametri[i]);
					coveredUsers = (String)hashParametri.get(i);
				} else if ( "OUT_400_PRO_ANA".equals(parametri[i]) ) {
					analizedProfilesLabel = Messages.getString("piechart."+parametri[i]);
					analizedProfiles = (String)hashParametri.get(i);
				} else if ( "OUT_500_PRO_INV".equals(parametri[i]) ) {
					involvedProfilesLabel = Messages.getString("piechart."+parametri[i]);
					involvedProfiles = (String)hashParametri.get(i);
				} else if ( "OUT_600_PRO_COV".equals(parametri[i]) ) {
					coveredProfilesLabel = Messages.getString("piechart."+parametri[i]);
					coveredProfiles  = (String)hashParametri.get(i);
				} else if ( "OUT_710_ROL_REL".equals(parametri[i]) ) {
					candidateLabel = Messages.getString("piechart."+parametri[i]);
					candidate = (String)hashParametri.get(i);
				} else if ( "OUT_730_TOT".equals(parametri[i]) ) {
					totalLabel = Messages.getString("piechart."+parametri[i]);
					total = (String)hashParametri.get(i);
				} else if ( "OUT_741_OUT".equals(parametri[i]) ) {
					exceptionLabel = Messages.getString("piechart."+parametri[i]);
					exception = (String)hashParametri.get(i);
				} else if ( "OUT_745_REL_RED".equals(parametri[i]) ) {
					saving = (String)hashParametri.get(i);
				} else if ( "OUT_800_PRO_ANA".equals(parametri[i]) ) {
					analizedProfilesLabelNew = Messages.getString("piechart."+parametri[i]);
					analizedProfilesNew = (String)hashParametri.get(i);
				} else if ( "OUT_810_PRO_INV".equals(parametri[i]) ) {
					involvedProfilesLabelNew = Messages.getString("piechart."+parametri[i]);
					involvedProfilesNew = (String)hashParametri.get(i);
				} else if ( "OUT_820_PRO_COV".equals(parametri[i]) ) {
					coveredProfilesLabelNew = Messages.getString("piechart."+parametri[i]);
					coveredProfilesNew  = (String)hashParametri.get(i);
				}
			}
			
			// Locale-aware format with exactly two decimals, used both to parse the column-chart
			// inputs and to print the saving percentage.
			NumberFormat nf = NumberFormat.getInstance(Console.getActive().getLocale());
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(2);
			
			// The three slices split the analysed count into covered, analysed minus involved, and
			// involved minus covered. For analysed 100, involved 60 and covered 25 the slices are
			// 25, 40 and 35, which sum to the 100 shown in the title. Values are parsed with new
			// Integer, so a non-integer string throws NumberFormatException and the catch hides
			// the whole pane.
			if ( coveredProfilesNew != null && involvedProfilesNew != null && analizedProfilesNew != null ) {
				//Pie
				Chart chart = providePie();
				Configuration conf = chart.getConfiguration();
					
				DataSeries series  = new DataSeries();
				series.add(new DataSeriesItem( coveredProfilesLabelNew +" ("+coveredProfilesNew +")", new Integer(coveredProfilesNew) ));
				series.add(new DataSeriesItem( analizedProfilesLabelNew +" ("+(new Integer(analizedProfilesNew).intValue()- new Integer(involvedProfilesNew).intValue())+")", new Integer(analizedProfilesNew).intValue()-new Integer(involvedProfilesNew).intValue() ));
				series.add(new DataSeriesItem( involvedProfilesLabelNew +" ("+(new Integer(involvedProfilesNew).intValue()-new Integer(coveredProfilesNew).intValue())+")", new Integer(involvedProfilesNew).intValue()-new Integer(coveredProfilesNew).intValue()));
				conf.setSeries(series);
				
				conf.setTitle(Messages.getString("piechart.entitlements")+" ("+analizedProfilesNew+")");			
				grigliaOut.add(chart);
			} else {
				// An empty label keeps this cell so the later charts stay in their positions.
				grigliaOut.add(new Label(""));
			}
			
			if ( total != null && candidate != null && exception != null && saving != null ) {
				Chart chart = new Chart(ChartType.COLUMN);
				chart.addStyleName("bordered");
				Configuration conf = chart.getConfiguration();
	
				// The saving is shown as a percentage of the total: a saving of 30 on a total of
				// 120 gives 25.00, formatted in the user's locale and inserted into the
				// OUT_745_REL_RED message. Parsing with nf accepts locale-formatted numbers;
				// unparseable text throws ParseException into the catch.
				savingLabel = Messages.getFormattedString("piechart.OUT_745_REL_RED", new String[]{nf.format(nf.parse(saving).doubleValue()/nf.parse(total).doubleValue()*100)});
				conf.setTitle(savingLabel);
				
				// primo asse x
				XAxis xAxis0 = new XAxis();			
				Labels xAxisLabels0 = new Labels(true);
				xAxisLabels0.setAlign(HorizontalAlign.RIGHT);
				xAxis0.setLabels(xAxisLabels0);			
				ListSeries totalSeries = new ListSeries(totalLabel);
				ListSeries exceptionSeries = new ListSeries(exceptionLabel);
				ListSeries candidateSeries = new ListSeries(candidateLabel);
				
				// longValue drops any fraction, so a value parsed as 12.7 counts as 12 in the
				// bars, while the first category label below uses the raw total string.
				long t = nf.parse(total).longValue();
				long e = nf.parse(exception).longValue();
				long c = nf.parse(candidate).longValue();
	
				String[] xAxisCategories0 = null;			
				xAxisCategories0 = new String[] {Messages.getString("stackedbar.user.profile")+" "+total};			
				totalSeries.addData(t);
				exceptionSeries.addData(e);
				candidateSeries.addData(c);			
				xAxis0.setCategories(xAxisCategories0);	
				conf.addxAxis(xAxis0);
				// The total sits alone on the first x axis; exception and candidate share the
				// second one, whose label shows their sum, e.g. 10 and 50 give 60.
				totalSeries.setxAxis(0);
				
				// secondo asse x
				XAxis xAxis1 = new XAxis();			
				Labels xAxisLabels1 = new Labels(true);
				xAxisLabels1.setAlign(HorizontalAlign.LEFT);
				xAxis1.setLabels(xAxisLabels1);			
				String[] xAxisCategories1 = {Messages.getString("stackedbar.user.role")+" "+(e+c)};		
				xAxis1.setCategories(xAxisCategories1);		
				conf.addxAxis(xAxis1);
				exceptionSeries.setxAxis(1);
				candidateSeries.setxAxis(1);
				
				conf.addSeries(totalSeries);
				conf.addSeries(exceptionSeries);
				conf.addSeries(candidateSeries);
				
				
				YAxis y = new YAxis();
		        // The axis starts at zero and keeps at least one unit of range even when every bar
		        // is zero.
		        y.setMin(0);
		        y.setMinRange(1);
		        y.setTitle(Messages.getString("stackedbar.y"));
				conf.addyAxis(y);
				
				
				Legend legend = new Legend();
				legend.setLayout(LayoutDirection.VERTICAL);
				legend.setAlign(HorizontalAlign.RIGHT);
				legend.setVerticalAlign(VerticalAlign.MIDDLE);
				legend.setFloating(false);
				legend.setShadow(true);
				conf.setLegend(legend);
				
				Tooltip tooltip = new Tooltip();		
				tooltip.setFormatter("this.series.name +' ('+ this.y +')'");
				conf.setTooltip(tooltip);
				
				// Exception and candidate share this NORMAL-stacked options object, so they form
				// one stacked column; the total gets its own unstacked options below.
				PlotOptionsColumn plot = new PlotOptionsColumn();
				plot.setStacking(Stacking.NORMAL);
				candidateSeries.setPlotOptions(plot);
				exceptionSeries.setPlotOptions(plot);
				DataLabels labels = new DataLabels(true);
				plot.setDataLabels(labels);
				plot.setPointPadding(0.2);
				plot.setBorderWidth(0);
				plot.setGroupZPadding(10);
				
				PlotOptionsColumn plotTotal = new PlotOptionsColumn();
				plotTotal.setStacking(Stacking.NONE);			
				DataLabels labelsTotal = new DataLabels(true);
				plotTotal.setDataLabels(labelsTotal);
				plotTotal.setPointPadding(0.2);
				plotTotal.setBorderWidth(0);
				plotTotal.setGroupZPadding(10);
				totalSeries.setPlotOptions(plotTotal);
	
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
		
		
				chart.drawChart(conf);			
				
				chart.setWidth(100, Sizeable.Unit.PERCENTAGE );
				chart.setHeight(250, Sizeable.Unit.PIXELS );
				grigliaOut.add(chart);
			} else {
				grigliaOut.add(new Label(""));
			}
			// Same three-slice split as the entitlement pie, applied to user counts; e.g. analysed
			// 50, involved 30 and covered 20 give slices of 20, 20 and 10.
			if ( coveredUsers != null && involvedUsers != null && analizedUsers != null ) {
				//Pie
				Chart chart = providePie();
				Configuration conf = chart.getConfiguration();
					
				DataSeries series  = new DataSeries();
				series.add(new DataSeriesItem(coveredUsersLabel +" ("+coveredUsers +")", new Integer(coveredUsers) ));
				series.add(new DataSeriesItem(analizedUsersLabel +" ("+(new Integer(analizedUsers).intValue()- new Integer(involvedUsers).intValue())+")", new Integer(analizedUsers).intValue()-new Integer(involvedUsers).intValue() ));
				series.add(new DataSeriesItem(involvedUsersLabel +" ("+(new Integer(involvedUsers).intValue()-new Integer(coveredUsers).intValue())+")", new Integer(involvedUsers).intValue()-new Integer(coveredUsers).intValue()));
				conf.setSeries(series);
				
				conf.setTitle(Messages.getString("piechart.users")+" ("+analizedUsers+")");			
				grigliaOut.add(chart);
			} else {
				grigliaOut.add(new Label(""));
			}

			// Uses the OUT_400, OUT_500 and OUT_600 values, distinct from the OUT_800 to OUT_820
			// values of the first pie, with the same three-slice split.
			if ( coveredProfiles != null && involvedProfiles != null && analizedProfiles != null ) {
				//Pie
				Chart chart = providePie();
				Configuration conf = chart.getConfiguration();
					
				DataSeries series  = new DataSeries();
				series.add(new DataSeriesItem( coveredProfilesLabel +" ("+coveredProfiles +")", new Integer(coveredProfiles) ));
				series.add(new DataSeriesItem( analizedProfilesLabel +" ("+(new Integer(analizedProfiles).intValue()- new Integer(involvedProfiles).intValue())+")", new Integer(analizedProfiles).intValue()-new Integer(involvedProfiles).intValue() ));
				series.add(new DataSeriesItem( involvedProfilesLabel +" ("+(new Integer(involvedProfiles).intValue()-new Integer(coveredProfiles).intValue())+")", new Integer(involvedProfiles).intValue()-new Integer(coveredProfiles).intValue()));
				conf.setSeries(series);
				
				conf.setTitle(Messages.getString("piechart.profiles")+" ("+analizedProfiles+")");			
				grigliaOut.add(chart);
			} else {
				grigliaOut.add(new Label(""));
			}
			
		} catch (Exception e) {
			// The grid may already hold charts added before the failure; hiding the container
			// keeps them out of view until the next successful refresh rebuilds it.
			clear();
			logger.error(e);
			Util.showExceptionDialog(e);
		}
		
	}

	// popola il puntatore ad un array di stringhe
	// dove le chiavi sono le prime N elementi e le altre N i relativi action command
	private String[] setPieActionCommand(List<String> keys) {
		
		// Example: keys X and Y give X, Y, A_X, A_Y; a null or empty list gives a single empty
		// string rather than an empty array.
		if ( keys == null || keys.size() == 0 ) return new String[]{""};
		int dim = keys.size()*2;
		
		String[] actionCommand = new String[dim];
		for ( int i = 0; i<keys.size(); i++ )
			actionCommand[i] = keys.get(i);

		for ( int j = keys.size(); j<dim; j++) 
			actionCommand[j] = "A_" + keys.get(j-keys.size());
				
		return actionCommand;
	}

	private String[] getParameters () {
		// The object stored under 13 in the request's HASH_PARAM is read as the name/value
		// parameter list. If it is missing, no names are returned and hashParametri is not
		// touched; if it is not a BeanList, the cast throws.
		BeanList<RMRequestParam> setParam = (BeanList) request.getHASH_PARAM().get( 13 );
		
		if ( setParam == null ) return new String[0];
		
		hashParametri = new ArrayList<Object>();
		String[] parametri = new String[setParam.size()];
		// Names and values are collected at matching positions before sorting.
		for ( int i = 0; i<setParam.size(); i++ ) { 
   			RMRequestParam rp = setParam.get(i);
   			parametri[i] = rp.getNAME();
   			hashParametri.add(rp.getVALUE());
   		}
		// Both arrays are replaced by the reordered versions from SortList; viewDettagli reads
		// name i and value i as a pair, so the two must stay aligned.
		SortList sL = new SortList (parametri,hashParametri);
		hashParametri = sL.getListOrd();
		parametri = sL.getKeyOrd();
		
		return parametri;		
	}

	@Override
	public void refresh() {
		// With no request there is nothing to chart, so the pane is just hidden.
		if (request != null) {
			viewDettagli();
		}
		else {
			clear();
		}
	}

	@Override
	public void init(AbstractBean ab) {
		// The cast throws ClassCastException if the bean is not an RMRequest; the request is
		// stored before refresh so refresh can chart it.
		request = (RMRequest) ab;
		refresh();	
	}
	
	public void clear() {
		// Only hides the container; the grid contents stay until viewDettagli rebuilds them.
		colOut.setVisible(false);
	}
	
}
