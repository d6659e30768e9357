/*
 * Shows the statistics of one role as a detail pane of up to five charts, drawn from an
 * RMRoleStatistics bean. init stores the bean and calls refresh, which either rebuilds the charts
 * through viewDettagli or hides the pane through clear. viewDettagli empties the two horizontal
 * rows and fills each slot with a chart when every field that chart needs is non-null, and with a
 * placeholder label otherwise, so each row ends up with two components. The two pie charts start
 * from the 3D base built by providePie, and all charts pass their titles through fixChartTitle.
 * setEntitlement has to be called before a refresh that draws the role chart with a zero
 * entitlement count, because getRoleChart then reads the stored entitlement's type.
 */
package com.ibm.igi.norterix.rolemining.component.detail;

import com.norterix.rolemining.common.bean.RMRoleStatistics;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.model.AxisTitle;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataLabels;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.HorizontalAlign;
import com.vaadin.addon.charts.model.Labels;
import com.vaadin.addon.charts.model.LayoutDirection;
import com.vaadin.addon.charts.model.Legend;
import com.vaadin.addon.charts.model.ListSeries;
import com.vaadin.addon.charts.model.Options3d;
import com.vaadin.addon.charts.model.PlotBand;
import com.vaadin.addon.charts.model.PlotOptionsColumn;
import com.vaadin.addon.charts.model.PlotOptionsGauge;
import com.vaadin.addon.charts.model.PlotOptionsPie;
import com.vaadin.addon.charts.model.SeriesTooltip;
import com.vaadin.addon.charts.model.Stacking;
import com.vaadin.addon.charts.model.TickPosition;
import com.vaadin.addon.charts.model.Title;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.VerticalAlign;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.style.SolidColor;
import com.vaadin.addon.charts.model.style.Style;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"restriction", "serial"})
public class DettaglioRoleStatistics extends DefaultPMPane {

	private ArrayList<Object> hashParametri;
	// Root container handed to setMainScreen; clear hides it and viewDettagli shows it again.
	private Column colOut;
	private Grid grigliaOut;
	// Rows kept as fields so viewDettagli can empty and refill them on every refresh without
	// rebuilding the layout; top holds the role and organization unit charts, bottom holds the
	// user chart and the risk group.
	private HorizontalLayout top, bottom;
	// Stored by setEntitlement and read only by getRoleChart, and there only when the role has no
	// entitlements.
	private EntitlementBean eB;
	private final static long serialVersionUID = -3681029141348860137L;	
	
	// Bean given to init; while it is null, refresh only hides the pane.
	private RMRoleStatistics request;

	// Builds the layout once, then hides it, so nothing is visible until init supplies a bean.
	public DettaglioRoleStatistics() {
		super();
		setBottonRow(null, 0, false);
		setMainScreen(createDettagliPane());
		super.removeMainScreenMargins();
		// Has to come after createDettagliPane, because clear uses colOut, which that method
		// creates.
		clear();
	}

	// Nests a column holding the two full-width rows inside colOut and returns colOut as the
	// pane's content; the charts are added to the rows later.
	private Component createDettagliPane() {

		colOut = new Column();
		
		Column layout = new Column();
		// An undefined height lets the column grow with the heights of the charts placed in the
		// rows.
		layout.setHeightUndefined();
		
		top = new HorizontalLayout();
		top.setWidth(100f, Sizeable.Unit.PERCENTAGE);		
		
		bottom = new HorizontalLayout();
		bottom.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		
		layout.add(top);
		layout.add(bottom);
		
		colOut.add(layout);

		return colOut;
	}

	@SuppressWarnings("unchecked")
	private void viewDettagli() {

		try {
			// A missing request is raised as an exception, so it takes the same path as any chart
			// failure: the pane is hidden and an error dialog is shown.
			if (request == null) {
				throw new Exception("NO Request Parameters");
			}

			colOut.setVisible(true);
			// Emptying both rows first keeps repeated refreshes from appending a second set of
			// charts.
			top.removeAllComponents();			
			bottom.removeAllComponents();			

			// Two fraction digits are forced for the company averages, e.g. 3.5 becomes "3.50" in
			// an English locale or "3,50" in an Italian one.
			NumberFormat nf = NumberFormat.getInstance(Console.getActive().getLocale());
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(2);			
			NumberFormat nf1 = NumberFormat.getIntegerInstance(Console.getActive().getLocale());

			// The role composition chart needs all three counts; when any is null an empty label
			// still fills the slot, so the organization unit chart stays second in the row.
			if((request.getPermissions()!=null && request.getItroles()!=null && request.getBusinessroles()!=null))
				top.addComponent(getRoleChart(nf));
			else
				top.addComponent(new Label(""));
			
			// All five organization unit counts have to be non-null, otherwise a localized "no
			// assignments" label takes the slot.
			if((request.getVvUsed()!=null && request.getVvNotUsed()!=null && request.getNotVVUsed()!=null && request.getNotVVNotUsed()!=null && request.getInheritedOUsAssigns()!=null))				
				top.addComponent(getOUChart(nf));
			else
				top.addComponent(new Label(Messages.getString("piechart.noOUassignments")));
			
			// Same rule for the five user assignment counts.
			if((request.getVvDefault()!=null && request.getVvNotDefault()!=null && request.getNotVVDefault()!=null && request.getNotVVNotDefault()!=null && request.getInheritedUsersAssigns()!=null))			
				bottom.addComponent(getUsersChart(nf));
			else
				bottom.addComponent(new Label(Messages.getString("piechart.noUserassignments")));
			
			// The stacked risk chart and the gauge share one bordered row; the expand ratio gives
			// the leftover row width to the stacked chart's slot while the gauge keeps its own
			// share.
			if((request.getSodHigh()!=null && request.getSodMedium()!=null && request.getSodLow()!=null && request.getActivities()!=null && request.getRoleRisk()!=null)) {
				Row col = new Row();
				col.addStyleName("bordered");
				Component stack = getRiskStackChart();
				col.add(stack);			
				col.add(getRiskGaugeChart(nf));
				col.setExpandRatio(stack, 1f);
				
				bottom.addComponent(col);
			}
			else
				bottom.addComponent(new Label(""));
			
			
			
		} catch (Exception e) {
			// Any failure, including the ParseException the gauge can throw, hides the whole pane
			// rather than leaving it half built.
			clear();
			logger.error(e);
			Util.showExceptionDialog(e);
		}
	}


	// Base 3D pie shared by both pie charts: start angle 25, depth 30, slice labels showing only
	// the point name, and a tooltip showing the slice's percentage rounded to whole numbers.
	// Callers add the series and title and then draw again.
	private Chart providePie() {
		Chart chart = new Chart(ChartType.PIE);
		chart.addStyleName("bordered");
		
		Configuration conf = chart.getConfiguration();
		
		PlotOptionsPie plotOptions = new PlotOptionsPie();
		plotOptions.setStartAngle(25);
		
		DataLabels dataLabels = new DataLabels(true);
		dataLabels.setFormatter("''+ this.point.name");
		
		plotOptions.setDataLabels(dataLabels);
		plotOptions.setDepth(30);
		
		conf.setPlotOptions(plotOptions);
		
		Tooltip tooltip = new Tooltip();
		tooltip.setEnabled(true);
		tooltip.setFormatter("function() { return '<b>'+ Highcharts.numberFormat(this.percentage, 0) +'%</b>'; }");
		conf.setTooltip(tooltip);
		
		Options3d options3d = new Options3d();
		options3d.setEnabled(true);
		options3d.setAlpha(25);		
		
		conf.getChart().setOptions3d(options3d);
		
		chart.drawChart(conf);
		
		chart.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		// Both callers later raise this height to 300 pixels.
		chart.setHeight(250f, Sizeable.Unit.PIXELS);
		
		return chart;
	}

	
	// Sets a 16px font size while keeping any color already on the title's style, creating a style
	// when there is none; it changes the given Title and returns it. In getOUChart, for example,
	// the red set before the call is kept.
	private static Title fixChartTitle(Title t) {
		Style titleStyle = t.getStyle();
		if (titleStyle == null) {
			titleStyle = new Style();
		}
		titleStyle.setFontSize("16px");
		t.setStyle(titleStyle);
		return t; 
	}
	

	/* pie of the organization unit assignments, one series, five items =====================================*/
	protected Component getOUChart(NumberFormat nf) {
		
		// Starts from the shared pie base, so only the data, the title and the height are set
		// here.
		Chart chart = providePie();
		Configuration conf = chart.getConfiguration();
		
		DataSeries series = new DataSeries();
		
		// Each slice label is the localized text followed by its count in parentheses, e.g. "
		// (12)". Note that the "used" label carries the NotVVUsed value and the "notUsed" label
		// carries NotVVNotUsed.
		String used = Messages.getString("piechart.ou.used")+" ("+request.getNotVVUsed()+")";
		String vvNotUsed = Messages.getString("piechart.ou.vvNotUsed")+" ("+request.getVvNotUsed()+")";
		String vvUsed = Messages.getString("piechart.ou.vvUsed")+" ("+request.getVvUsed()+")";
		String notUsed = Messages.getString("piechart.ou.notUsed")+" ("+request.getNotVVNotUsed()+")";
		String inherited = Messages.getString("piechart.ou.inherited")+" ("+request.getInheritedOUsAssigns()+")";
		
		// Slices are added in the order green, red, orange, blue, light grey; the colors are fixed
		// per slot, not tied to the values.
		DataSeriesItem item = new DataSeriesItem(used, request.getNotVVUsed());
		item.setColor(SolidColor.GREEN);
		series.add(item);
		
		item = new DataSeriesItem(vvNotUsed, request.getVvNotUsed());
		item.setColor(SolidColor.RED);
		series.add(item);
		
		item = new DataSeriesItem(vvUsed, request.getVvUsed());
		item.setColor(SolidColor.ORANGE);
		series.add(item);
		
		item = new DataSeriesItem(notUsed, request.getNotVVNotUsed());
		item.setColor(SolidColor.BLUE);
		series.add(item);
		
		item = new DataSeriesItem(inherited, request.getInheritedOUsAssigns());
		item.setColor(SolidColor.LIGHTGREY);
		// select inherited
		item.setSelected(true);
		// Selecting and slicing the inherited slice pulls it out of the pie so it stands apart
		// from the direct assignments.
		item.setSliced(true);
		series.add(item);
		
		conf.setSeries(series);
		
		String titleText = Messages.getString("piechart.OUassignments")+Messages.getCommonString("colon.text") +request.getEntitlementOUs()+ 
				" ("+Messages.getString("piechart.companyavg")+nf.format(request.getEntitlementOUsAVG())+")";
		Style titleStyle = new Style();
		// The title is picked in three cases. A positive direct count gives the label, the count
		// and the average. Otherwise a positive inherited count gives the inherited message in
		// red. Otherwise the "none" message is shown in red. E.g. direct 0, inherited 4, average
		// 2.5 gives the inherited text followed by the average "2.50" in parentheses, in red.
		if(0 < request.getEntitlementOUs()) {
			titleText = Messages.getString("piechart.OUassignments")+Messages.getCommonString("colon.text") +request.getEntitlementOUs()
				+ " ("+Messages.getString("piechart.companyavg")+nf.format(request.getEntitlementOUsAVG())+")"; 
		} else if(0 < request.getInheritedOUsAssigns()) {
			titleText = Messages.getString("piechart.inheritedOUassignments") + " ("+Messages.getString("piechart.companyavg")+nf.format(request.getEntitlementOUsAVG())+")"; 
			titleStyle.setColor(SolidColor.RED);
		} else {
			titleText = Messages.getString("piechart.noOUassignments") + " ("+Messages.getString("piechart.companyavg")+nf.format(request.getEntitlementOUsAVG())+")"; 
			titleStyle.setColor(SolidColor.RED);
		}
		
		Title title = new Title();
		title.setText(titleText);
		title.setStyle(titleStyle);
		fixChartTitle(title);
		conf.setTitle(title);
	
		chart.setHeight(300f, Sizeable.Unit.PIXELS);
		
		// Drawn again because providePie already drew the chart before the series and title were
		// set.
		chart.drawChart(conf);
	
		return chart;
	}
	
	
	/* pie of the user assignments, one series, five items ===================================================*/
	protected Component getUsersChart(NumberFormat nf) {
		
		// Mirrors getOUChart for user assignments: same five-slice layout, inherited slice pulled
		// out, and the same three-case title.
		Chart chart = providePie();
		Configuration conf = chart.getConfiguration();
		
		DataSeries series = new DataSeries();
		
		// The label and value pairs are notDefault with NotVVNotDefault, default with
		// NotVVDefault, vvNotDefault with VvNotDefault, and vvDefault with VvDefault.
		String notDefault = Messages.getString("piechart.user.notDefault")+" ("+request.getNotVVNotDefault()+")";
		String defaultA = Messages.getString("piechart.user.default")+" ("+request.getNotVVDefault()+")";
		String vvNotDefault = Messages.getString("piechart.user.vvNotDefault")+" ("+request.getVvNotDefault()+")";
		String vvDefault = Messages.getString("piechart.user.vvDefault")+" ("+request.getVvDefault()+")";
		String inherited = Messages.getString("piechart.user.inherited")+" ("+request.getInheritedUsersAssigns()+")";
		
		DataSeriesItem item = new DataSeriesItem(notDefault, request.getNotVVNotDefault());
		item.setColor(SolidColor.GREEN);
		series.add(item);
		
		item = new DataSeriesItem(defaultA, request.getNotVVDefault());
		item.setColor(SolidColor.BLUE);
		series.add(item);
		
		item = new DataSeriesItem(vvNotDefault, request.getVvNotDefault());
		item.setColor(SolidColor.ORANGE);
		series.add(item);
		
		item = new DataSeriesItem(vvDefault, request.getVvDefault());
		item.setColor(SolidColor.RED);
		series.add(item);
		
		item = new DataSeriesItem(inherited, request.getInheritedUsersAssigns());
		item.setColor(SolidColor.LIGHTGREY);
		// select inherited
		item.setSelected(true);
		item.setSliced(true);
		series.add(item);
		conf.setSeries(series);

		String titleText = Messages.getString("piechart.Userassignments") + Messages.getCommonString("colon.text") + request.getEntitlementUsers() + 
				" ("+Messages.getString("piechart.companyavg")+nf.format(request.getEntitlementUsersAVG())+")";
		Style titleStyle = new Style();
		// Direct user count above zero gives the count title; otherwise a positive inherited count
		// gives the red inherited title, and anything else gives the red "none" title.
		if(0 < request.getEntitlementUsers()) {
			titleText = Messages.getString("piechart.Userassignments") + Messages.getCommonString("colon.text") + request.getEntitlementUsers() 
				+ " ("+Messages.getString("piechart.companyavg")+nf.format(request.getEntitlementUsersAVG())+")"; 
		} else if(0 < request.getInheritedUsersAssigns()) {
			titleText = Messages.getString("piechart.inheritedUserassignments") + " ("+Messages.getString("piechart.companyavg")+nf.format(request.getEntitlementUsersAVG())+")"; 
			titleStyle.setColor(SolidColor.RED);
		} else {
			titleText = Messages.getString("piechart.noUserassignments") + " ("+Messages.getString("piechart.companyavg")+nf.format(request.getEntitlementUsersAVG())+")"; 
			titleStyle.setColor(SolidColor.RED);
		} 
		
		Title title = new Title();
		title.setText(titleText);
		title.setStyle(titleStyle);
		fixChartTitle(title);
		
		conf.setTitle(title);
	
		chart.setHeight(300f, Sizeable.Unit.PIXELS);			
		chart.drawChart(conf);
	
		return chart;
	}
	
	
	// Returns the keys followed by the same keys prefixed with "A_", e.g. ["x","y"] gives
	// ["x","y","A_x","A_y"]; a null or empty list gives a one-element array holding an empty
	// string.
	private String[] setPieActionCommand(List<String> keys) {
		if (keys == null || keys.size() == 0) return new String[]{""};
		int dim = keys.size() * 2;
		String[] actionCommand = new String[dim];
		for (int i = 0; i<keys.size(); i++) {
			actionCommand[i] = keys.get(i);
		}
		for (int j = keys.size(); j < dim; j++) {
			actionCommand[j] = "A_" + keys.get(j - keys.size());
		}
		return actionCommand;		
	}	
	

	protected Component getRoleChart(NumberFormat nf) {
		
		/* Data */
		Chart chart = new Chart(ChartType.COLUMN);
		chart.addStyleName("bordered");

		// Builds a stacked column chart of the role's composition with four categories.
		final Configuration conf = chart.getConfiguration();
		
		String titleText = Messages.getString("piechart.RoleComposition")+Messages.getCommonString("colon.text")+request.getEntitlements() + 
				" ("+Messages.getString("piechart.companyavg")+nf.format(request.getEntitlementsAVG())+")";
		Style titleStyle = new Style();
		// With no entitlements, the fallback title depends on the stored entitlement's type code:
		// the permissions message for a permission, the generic "no composition" message
		// otherwise, both in red.
		if(0 < request.getEntitlements()) {
			titleText = Messages.getString("piechart.RoleComposition")+Messages.getCommonString("colon.text")+request.getEntitlements() 
				+ " ("+Messages.getString("piechart.companyavg")+nf.format(request.getEntitlementsAVG())+")"; 
		} else {
			if(EntitlementType.PERMISSION.getCode() == eB.getType()) {
				titleText = Messages.getString("piechart.permissionsRoleComposition") + " ("+Messages.getString("piechart.companyavg")+nf.format(request.getEntitlementsAVG())+")";
			} else {
				titleText = Messages.getString("piechart.noRoleComposition") + " ("+Messages.getString("piechart.companyavg")+nf.format(request.getEntitlementsAVG())+")";
			}
			titleStyle.setColor(SolidColor.RED);
		}
		
		Title title = new Title();
		title.setText(titleText);
		title.setStyle(titleStyle);
		fixChartTitle(title);		
		conf.setTitle(title);
		
		// Each series is non-zero only at its own category index (business roles at 0, IT roles at
		// 1, permissions at 2, inherited at 3), so each column shows a single colored series.
		ListSeries businessRoles = new ListSeries(Messages.getString("BusinessRole"), new Number[]{ request.getBusinessroles(), 0, 0, 0} );
		ListSeries itRoles = new ListSeries(Messages.getString("ItRole"), new Number[]{ 0, request.getItroles(), 0, 0} );		
		ListSeries profile = new ListSeries(Messages.getString("piechart.profiles"), new Number[]{ 0, 0, request.getPermissions(), 0} );
		ListSeries inherited = new ListSeries(Messages.getString("piechart.ou.inherited"), new Number[]{ 0, 0, 0, request.getInherited()} );

		// Categories reuse the series names, so the axis labels match the legend entries.
		String[] xAxisCategories = {businessRoles.getName(), itRoles.getName(), profile.getName(), inherited.getName()};
		XAxis xAxis = new XAxis();
		xAxis.setLineWidth(1);
		xAxis.setLineColor(SolidColor.DARKGREY);
		xAxis.setCategories(xAxisCategories);
		conf.addxAxis(xAxis);

		conf.addSeries(businessRoles);
		conf.addSeries(itRoles);
		conf.addSeries(profile);
		conf.addSeries(inherited);
		
		YAxis y = new YAxis();
		y.setMin(0);
		y.setTitle(new AxisTitle(""));
		y.setLineWidth(1);
		y.setLineColor(SolidColor.DARKGREY);
		// Starting at zero with a minimum range of 1 keeps the axis from collapsing when every
		// count is zero.
		y.setMinRange(1);
		
		conf.addyAxis(y);

		Tooltip tooltip = new Tooltip();
		tooltip.setFormatter("this.series.name +' ('+ this.y +')'");

		conf.setTooltip(tooltip);

		Legend legend = new Legend();
		legend.setLayout(LayoutDirection.VERTICAL);
		legend.setAlign(HorizontalAlign.RIGHT);
		legend.setVerticalAlign(VerticalAlign.MIDDLE);
		legend.setFloating(false);
		legend.setShadow(true);
		conf.setLegend(legend);

		PlotOptionsColumn businessRolePlotOptions = new PlotOptionsColumn();
		businessRolePlotOptions.setStacking(Stacking.NORMAL);
		businessRolePlotOptions.setColor(SolidColor.GREEN);
		businessRoles.setPlotOptions(businessRolePlotOptions);

		PlotOptionsColumn itRolePlotOptions = new PlotOptionsColumn();
		itRolePlotOptions.setStacking(Stacking.NORMAL);
		itRolePlotOptions.setColor(SolidColor.RED);
		itRoles.setPlotOptions(itRolePlotOptions);

		PlotOptionsColumn permissionsPlotOptions = new PlotOptionsColumn();
		permissionsPlotOptions.setStacking(Stacking.NORMAL);
		permissionsPlotOptions.setColor(SolidColor.BLUE);
		profile.setPlotOptions(permissionsPlotOptions);
		
		PlotOptionsColumn inheritedPlotOptions = new PlotOptionsColumn();
		inheritedPlotOptions.setStacking(Stacking.NORMAL);
		inheritedPlotOptions.setColor(SolidColor.LIGHTGREY);
		inherited.setPlotOptions(inheritedPlotOptions);
		
		// Settings shared by all four series; a minimum point length of 1 pixel keeps very small
		// values visible as columns.
		for (PlotOptionsColumn p : new PlotOptionsColumn[]{businessRolePlotOptions, itRolePlotOptions, permissionsPlotOptions, inheritedPlotOptions} ) {
			p.setPointPadding(0);
			p.setGroupZPadding(10);
			p.setGrouping(true);
			p.setMinPointLength(1);
		}

		chart.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		chart.setHeight(300f, Sizeable.Unit.PIXELS);

		chart.drawChart(conf);
	
		return chart;
		
	}

	/* stacked ===============================================================================================*/
	protected Component getRiskStackChart() {
		// Stacked column chart with three categories: activities at index 0, hierarchical and
		// direct risks stacked at index 1, and low, medium and high SoD stacked at index 2.
		Chart chart = new Chart(ChartType.COLUMN);

		Configuration conf = chart.getConfiguration();
	
		// An exact zero role risk switches the title to the "no risk" message; any other value
		// shows the composition title.
		if(0.0 == request.getRoleRisk().doubleValue()) {
			conf.setTitle(Messages.getString("piechart.noRoleRisk"));
		} else {
			conf.setTitle(Messages.getString("piechart.RoleRiskComposition"));
		}
		// setTitle(String) creates the Title that getTitle returns, and that title then gets the
		// common 16px font.
		fixChartTitle(conf.getTitle());		
		
		// Each series is zero outside its own category, e.g. risksHier 3 and risksDirect 2 make
		// the risk column 5 high, split orange and red.
		ListSeries activities = new ListSeries(Messages.getString("piechart.Activities"), request.getActivities(), 0, 0 );
		ListSeries risksHier = new ListSeries(Messages.getString("piechart.RisksHier"), 0, request.getRisksHier(), 0 );		
		ListSeries risks = new ListSeries(Messages.getString("piechart.RisksDirect"),0, request.getRisksDirect(), 0 );
		
		ListSeries sodMedium = new ListSeries(Messages.getString("piechart.SodMedium"),0, 0, request.getSodMedium());		
		ListSeries sodLow = new ListSeries(Messages.getString("piechart.SodLow"),0, 0, request.getSodLow());
		ListSeries sodHigh = new ListSeries(Messages.getString("piechart.SodHigh"),0, 0, request.getSodHigh());
		
		String[] xAxisCategories = {Messages.getString("piechart.Activities"), Messages.getString("risk.titolo"), Messages.getString("piechart.Sod")};
		XAxis xAxisActivities = new XAxis();
		xAxisActivities.setLineWidth(1);
		xAxisActivities.setLineColor(SolidColor.DARKGREY);
		xAxisActivities.setCategories(xAxisCategories);
		conf.addxAxis(xAxisActivities);

		conf.addSeries(activities);
		conf.addSeries(risksHier);
		conf.addSeries(risks);
		
		// The SoD series are added low, medium, high, which sets their order in the legend;
		// hierarchical risk and medium SoD share orange, and direct risk and high SoD share red.
		conf.addSeries(sodLow);
		conf.addSeries(sodMedium);
		conf.addSeries(sodHigh);
		
		YAxis y = new YAxis();
		y.setMin(0);
		y.setTitle(new AxisTitle(""));
		y.setLineWidth(1);
		y.setLineColor(SolidColor.DARKGREY);
		y.setMinRange(1);
		
		conf.addyAxis(y);

		Tooltip tooltip = new Tooltip();
		tooltip.setFormatter("this.series.name +' ('+ this.y +')'");
		conf.setTooltip(tooltip);

		Legend legend = new Legend();
		legend.setLayout(LayoutDirection.VERTICAL);
		legend.setAlign(HorizontalAlign.RIGHT);
		legend.setVerticalAlign(VerticalAlign.MIDDLE);
		legend.setFloating(false);
		legend.setShadow(true);
		conf.setLegend(legend);

		PlotOptionsColumn activitiesPlotOptions = new PlotOptionsColumn();
		activitiesPlotOptions.setStacking(Stacking.NORMAL);
		activitiesPlotOptions.setColor(SolidColor.BLUE);
		activities.setPlotOptions(activitiesPlotOptions);

		PlotOptionsColumn risksHierPlotOptions = new PlotOptionsColumn();
		risksHierPlotOptions.setStacking(Stacking.NORMAL);
		risksHierPlotOptions.setColor(SolidColor.ORANGE);
		risksHier.setPlotOptions(risksHierPlotOptions);

		PlotOptionsColumn risksPlotOptions = new PlotOptionsColumn();
		risksPlotOptions.setStacking(Stacking.NORMAL);
		risksPlotOptions.setColor(SolidColor.RED);
		risks.setPlotOptions(risksPlotOptions);
		
		PlotOptionsColumn sodMediumPlotOptions = new PlotOptionsColumn();
		sodMediumPlotOptions.setStacking(Stacking.NORMAL);
		sodMediumPlotOptions.setColor(SolidColor.ORANGE);
		sodMedium.setPlotOptions(sodMediumPlotOptions);

		PlotOptionsColumn sodLowPlotOptions = new PlotOptionsColumn();
		sodLowPlotOptions.setStacking(Stacking.NORMAL);
		sodLowPlotOptions.setColor(SolidColor.GREEN);
		sodLow.setPlotOptions(sodLowPlotOptions);

		PlotOptionsColumn sodHighPlotOptions = new PlotOptionsColumn();
		sodHighPlotOptions.setStacking(Stacking.NORMAL);
		sodHighPlotOptions.setColor(SolidColor.RED);
		sodHigh.setPlotOptions(sodHighPlotOptions);
		
		for (PlotOptionsColumn p : new PlotOptionsColumn[]{activitiesPlotOptions, risksHierPlotOptions, risksPlotOptions, sodMediumPlotOptions, sodLowPlotOptions, sodHighPlotOptions} ) {
			p.setPointPadding(0);
			p.setGroupZPadding(10);
			p.setGrouping(true);
			p.setMinPointLength(1);
		}

		// Fixed width, unlike the role chart's 100%, so it sits beside the 300-pixel gauge in one
		// row.
		chart.setWidth(450f, Sizeable.Unit.PIXELS);
		chart.setHeight(300f, Sizeable.Unit.PIXELS);

		chart.drawChart(conf);
	
		return chart;
	}	
	
	// Solid gauge of the role risk on a 0 to 100 scale split into three colored bands; it throws
	// ParseException when the formatted value cannot be parsed back.
	protected Component getRiskGaugeChart(NumberFormat nf) throws ParseException {
		
		Chart chart = new Chart();

		Configuration configuration = chart.getConfiguration();
		configuration.getChart().setType(ChartType.GAUGE);
		configuration.getChart().setPlotBackgroundColor(null);
		configuration.getChart().setPlotBackgroundImage(null);
		configuration.getChart().setPlotBorderWidth(0);
		configuration.getChart().setPlotShadow(false);
		configuration.setTitle(Messages.getString("piechart.RoleRisk"));
		fixChartTitle(configuration.getTitle());		

		// A sweep from -150 to 150 degrees gives a 300-degree dial with the gap at the bottom.
		configuration.getPane().setStartAngle(-150);
		configuration.getPane().setEndAngle(150);
		
		YAxis yAxis = configuration.getyAxis();
		yAxis.setTitle(new AxisTitle(Messages.getString("piechart.RoleRisk")) );
		yAxis.setMin(0);
		yAxis.setMax(100);
		yAxis.setMinorTickInterval("auto");
		yAxis.setMinorTickWidth(1);
		yAxis.setMinorTickLength(10);
		yAxis.setMinorTickPosition(TickPosition.INSIDE);
		yAxis.setMinorTickColor(new SolidColor("#666"));
		yAxis.setGridLineWidth(0);
		yAxis.setTickPixelInterval(30);
		yAxis.setTickWidth(2);
		yAxis.setTickPosition(TickPosition.INSIDE);
		yAxis.setTickLength(10);
		yAxis.setTickColor(new SolidColor("#666"));
		Labels labels = new Labels();
		labels.setStep(2);
		labels.setRotationPerpendicular();
		yAxis.setLabels(labels);
		
		// The bands cover 0 to 30, 30 to 60 and 60 to 100 without gaps, so every value on the
		// scale falls in one band.
		PlotBand[] plotBands =new PlotBand[]{
			new PlotBand(0, 30, new SolidColor("#55BF3B")),
			new PlotBand(30, 60, new SolidColor("#DDDF0D")),
			new PlotBand(60, 100, new SolidColor("#DF5353"))};		
		yAxis.setPlotBands(plotBands);

		// Formatting and then parsing rounds the needle value to the two decimals shown, e.g.
		// 42.678 becomes "42.68" and then 42.68, so the needle matches the label.
		ListSeries series = new ListSeries(Messages.getString("piechart.RoleRisk"), nf.parse(nf.format(request.getRoleRisk())).doubleValue());
		PlotOptionsGauge plotOptions = new PlotOptionsGauge();
		DataLabels dataLabels = new DataLabels();
		// The data label and the tooltip get the preformatted number as fixed text, so both show
		// the same locale-formatted value.
		dataLabels.setFormat(nf.format(request.getRoleRisk()));
		plotOptions.setDataLabels(dataLabels);
		SeriesTooltip t = new SeriesTooltip();
		t.setValueDecimals(2);
		t.setPointFormat(nf.format(request.getRoleRisk()));
		plotOptions.setTooltip(t);
		series.setPlotOptions(plotOptions);

		configuration.setSeries(series);
		
		chart.setWidth(300f, Sizeable.Unit.PIXELS);
		chart.setHeight(300f, Sizeable.Unit.PIXELS);

		chart.drawChart(configuration);
	
		return chart;
			
		
	}


	@Override
	public void refresh() {
		if (request!=null)
			viewDettagli();
		else
			clear();
	}

	@Override
	public void init(AbstractBean b) {
		// The cast expects an RMRoleStatistics; a bean of any other type throws ClassCastException
		// here, before refresh runs.
		request = (RMRoleStatistics) b;		
		refresh();

	}
	
	// Only stores the entitlement; the charts pick it up on the next refresh or init.
	public void setEntitlement(EntitlementBean eB) {
		this.eB = eB;
		
	}	
		

	// Only hides the root container; the old charts stay in the rows until the next viewDettagli
	// empties them.
	public void clear() {
		colOut.setVisible(false);

	}

}
