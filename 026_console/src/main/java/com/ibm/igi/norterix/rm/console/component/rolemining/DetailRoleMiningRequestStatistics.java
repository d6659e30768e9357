/*
 * Shows the output statistics of a role-mining request as four cells in a two-column grid: a roles
 * pie, a stacked role-reduction column chart, a users pie and a profiles pie. init stores the
 * request and calls refresh, which either hides the pane or runs viewDettagli. viewDettagli reads
 * named output parameters through getParameters and builds each chart with providePie or inline
 * column setup. It hides the pane unless the request state equals the COMPLETE status value. Any
 * failure, such as a missing parameter map or text that will not parse as a number, hides the pane
 * and shows an error dialog.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining;

import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestParamBean;
import com.norterix.rm.common.enums.Status;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.component.common.ListSeries;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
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
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.VerticalAlign;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.ZoomType;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.awt.Paint;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class DetailRoleMiningRequestStatistics extends DefaultPMPane {
	
	public static final String COPYRIGHT = Copyright.COPYRIGHT;
	
	private static final long serialVersionUID = 3376529367879907568L;
	
	/**
	 * Parameter values filled by getParameters and kept index-aligned with the names array it
	 * returns; viewDettagli reads value i for name i.
	 */
	private ArrayList<Object> hashParametri;
	/**
	 * Outer scrollable column whose visibility clear and viewDettagli toggle to show or hide all
	 * output at once.
	 */
	private Column colOut;
	/**
	 * Chart grid; viewDettagli adds exactly four cells per completed request, a chart or an empty
	 * label each, so the layout stays two by two.
	 */
	private Grid grigliaOut;
	private RMRequestBean request;
	
	private Paint chartLabelColor = Styles.COLOR_GREY_DARK_AWT;
	
	public DetailRoleMiningRequestStatistics() {
		
		// clear has to run after setMainScreen, because it dereferences colOut, which stays null
		// until createDettagliPane has run.
		setBottonRow(null, 0, false);
		setMainScreen(createDettagliPane());

		clear();
	}
	
	private Component createDettagliPane() {
			
		colOut = new Column();
		colOut.setStyleName("v-scrollable");
			
		VerticalLayout vl = new VerticalLayout();
		vl.setWidth(100, Unit.PERCENTAGE);
		
		// The four cells viewDettagli adds arrive in the order roles pie, role reduction, users
		// pie, profiles pie.
		grigliaOut = new Grid(2);
		grigliaOut.setWidth(100, Unit.PERCENTAGE);
		grigliaOut.setStyleName("Default.LayoutGrid");
							
		vl.addComponent(grigliaOut);
		
		colOut.add(vl);
		
		return colOut;
	}
	
	/**
	 * Creates a 3D pie chart with the appearance shared by all three pies but with no series or
	 * title; callers add both to the returned chart's configuration.
	 */
	private Chart providePie() {
		Chart chart = new Chart(ChartType.PIE);
		chart.addStyleName("bordered");
		
		Configuration conf = chart.getConfiguration();
		
		PlotOptionsPie plotOptions = new PlotOptionsPie();
		plotOptions.setStartAngle(75);
		DataLabels dataLabels = new DataLabels(true);
		// The two arguments are JavaScript expressions inserted into a localized pattern, so each
		// label is computed client-side from the point's name and percentage; the same string
		// drives both the data labels and the tooltip.
		String formatter = Messages.getFormattedString("piechart.tooltip.format", new String[]{"this.point.name", "this.percentage"});

		dataLabels.setFormatter(formatter);
			
		plotOptions.setDataLabels(dataLabels);
		plotOptions.setDepth(45);
		
		conf.setPlotOptions(plotOptions);
					
		Tooltip tooltip = new Tooltip();
		tooltip.setEnabled(true);
			
		tooltip.setFormatter(formatter);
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
	
	private void viewDettagli(){
	     try{
	    	 // A missing parameter map becomes an exception, so the shared catch block hides the
	    	 // pane and reports it.
	    	 if(request.getHashParam()==null)
	    		 throw new Exception("NO Request Parameters");
	    	 
	    	 String[] parametri=getParameters();
		     colOut.setVisible(true);   
		     // The old cells are removed first so that a refresh does not add new charts after the
		     // previous ones.
		     grigliaOut.removeAllComponents();
		          
		     // Only a completed request has output to chart; any other state just hides the
		     // column.
		     if(Status.COMPLETE.getValue().equals(request.getState())){
		    	 
		    	 String totalRoles=null, analizedUsers=null, involvedUsers=null, coveredUsers=null, analizedProfiles=null,
		    	 involvedProfiles=null, coveredProfiles=null, candidate=null, total=null, exception=null, saving=null;
		    	 String totalRolesLabel=null, analizedUsersLabel=null, involvedUsersLabel=null, coveredUsersLabel=null, analizedProfilesLabel=null,
		    	 involvedProfilesLabel=null, coveredProfilesLabel=null, candidateLabel=null, totalLabel=null, exceptionLabel=null, savingLabel=null;
			     
			     // Each known output key copies its value and its localized label (message key
			     // "piechart." plus the parameter name) into locals. Unknown names are ignored,
			     // and a repeated name keeps its last value. OUT_745_REL_RED gets no label here
			     // because its label embeds the saving percentage computed later.
			     for(int i=0; i<parametri.length; i++){
			    	 if("OUT_000_CNT_ROL".equals(parametri[i])){
			    		 totalRolesLabel = Messages.getString("piechart."+parametri[i]);
			    		 totalRoles=(String)hashParametri.get(i);
			    	 }
			    	 else if("OUT_100_USR_ANA".equals(parametri[i])){
			    		 analizedUsersLabel = Messages.getString("piechart."+parametri[i]);
			    		 analizedUsers=(String)hashParametri.get(i);
			    	 }
			    	 else if("OUT_200_USR_INV".equals(parametri[i])){
			    		 involvedUsersLabel = Messages.getString("piechart."+parametri[i]);
			    		 involvedUsers=(String)hashParametri.get(i);
			    	 }
			    	 else if("OUT_300_USR_COV".equals(parametri[i])){
			    		 coveredUsersLabel = Messages.getString("piechart."+parametri[i]);
			    		 coveredUsers=(String)hashParametri.get(i);
			    	 }
			    	 else if("OUT_400_PRO_ANA".equals(parametri[i])){
			    		 analizedProfilesLabel = Messages.getString("piechart."+parametri[i]);
			    		 analizedProfiles=(String)hashParametri.get(i);
			    	 }
			    	 else if("OUT_500_PRO_INV".equals(parametri[i])){
			    		 involvedProfilesLabel = Messages.getString("piechart."+parametri[i]);
			    		 involvedProfiles=(String)hashParametri.get(i);
			    	 }
			    	 else if("OUT_600_PRO_COV".equals(parametri[i])){
			    		 coveredProfilesLabel = Messages.getString("piechart."+parametri[i]);
			    		 coveredProfiles=(String)hashParametri.get(i);
			    	 }
			    	 else if("OUT_710_ROL_REL".equals(parametri[i])){
			    		 candidateLabel = Messages.getString("piechart."+parametri[i]);
			    		 candidate=(String)hashParametri.get(i);
			    	 }
			    	 else if("OUT_730_TOT".equals(parametri[i])){
			    		 totalLabel = Messages.getString("piechart."+parametri[i]);
			    		 total=(String)hashParametri.get(i);
			    	 }
			    	 else if("OUT_741_OUT".equals(parametri[i])){
			    		 exceptionLabel = Messages.getString("piechart."+parametri[i]);
			    		 exception=(String)hashParametri.get(i);
			    	 }
			    	 else if("OUT_745_REL_RED".equals(parametri[i])){
			    		 saving=(String)hashParametri.get(i);
			    	 }
			     }
			     
			     // Locale-specific formatter used both to parse the role-reduction values and to
			     // format the saving percentage, so those values must be parseable in the active
			     // locale.
			     NumberFormat nf = NumberFormat.getInstance(Console.getActive().getLocale());
				 nf.setMaximumFractionDigits(2);                                //massimo 2 cifre decimali
				 nf.setMinimumFractionDigits(2);                                //minimo 2 cifre decimali
			     
	    		 // Roles pie: one slice for the role count and one for profiles analyzed but not
	    		 // covered, with their sum in the title. With totalRoles 12, analizedProfiles 100
	    		 // and coveredProfiles 80, the slices are 12 and 20 and the title shows 32. new
	    		 // Integer throws on non-numeric text, which ends in the catch block.
	    		 if(totalRoles!=null && analizedProfiles!=null && coveredProfiles!=null){
	    			 //Creo il grafico dei ruoli
			    	 Chart chart = providePie();
			    	 
			    	 Configuration conf = chart.getConfiguration();
				    
					 DataSeries series = new DataSeries();
					 series.add(new DataSeriesItem(totalRolesLabel+" ("+totalRoles+")", new Integer(totalRoles)));
					 series.add(new DataSeriesItem(Messages.getString("piechart.roles.exception")+" ("+(new Integer(analizedProfiles).intValue()-new Integer(coveredProfiles).intValue())+")", 
							 new Integer(analizedProfiles).intValue()-new Integer(coveredProfiles).intValue()));
					 
					 conf.setSeries(series);
					 
					 conf.setTitle(Messages.getString("piechart.roles")+" ("+(new Integer(totalRoles).intValue()+(new Integer(analizedProfiles).intValue()-new Integer(coveredProfiles).intValue()))+")");
					 grigliaOut.add(chart);
	    		 }
			     else
			    	 grigliaOut.add(new Label(""));
			    
	    		 if(total!=null && candidate!=null && exception!=null && saving!=null){
	    			 //GRAFICO ROLE REDUCTION
					 Chart chart = new Chart(ChartType.COLUMN);
					 chart.addStyleName("bordered");
					    
					 Configuration conf = chart.getConfiguration();
					 // The saving percentage is saving divided by total times 100, formatted with
					 // two decimals: saving 30 and total 120 give 25.00, which is inserted into
					 // the localized title pattern.
					 savingLabel = Messages.getFormattedString("piechart.OUT_745_REL_RED", new String[] {  "" + nf.format((nf.parse(saving).doubleValue()/nf.parse(total).doubleValue())*(double)100) }); 
					 conf.setTitle(savingLabel);
					    
					 XAxis xAxis = new XAxis();
					 ListSeries totalSeries = new ListSeries(totalLabel);
					 ListSeries exceptionSeries = new ListSeries(exceptionLabel);
					 ListSeries candidateSeries = new ListSeries(candidateLabel);
					 
					 // Parsed with the locale formatter and truncated to whole numbers by
					 // longValue.
					 long t = nf.parse(total).longValue();
					 long e = nf.parse(exception).longValue();
					 long c = nf.parse(candidate).longValue();
					 
					 String[] xAxisCategories = null;
					    
					 // When exception plus candidate equals total, all three series share one
					 // category. Otherwise the total and its split get separate categories: with t
					 // 100, e 10 and c 70, the categories read profiles 100 and roles 80, and the
					 // series are total [100, 0], exception [0, 10] and candidate [0, 70]. Each
					 // series needs one value per category, hence the zero padding.
					 if(t==(e+c)){
						 	xAxisCategories = new String[] {Messages.getString("stackedbar.profiles")+" "+total};
						    
						    totalSeries.addData(t);
						    exceptionSeries.addData(e);
						    candidateSeries.addData(c);
					 }
					 else {
						 	xAxisCategories = new String[] {Messages.getString("stackedbar.profiles")+" "+total, Messages.getString("stackedbar.roles")+" "+(e+c)};
						    
						    totalSeries.addData(t);
							totalSeries.addData(0);
							
						    exceptionSeries.addData(0);
						    exceptionSeries.addData(e);
						    
						    candidateSeries.addData(0);
						    candidateSeries.addData(c);
					 }
					    
					 xAxis.setCategories(xAxisCategories);
					 conf.addxAxis(xAxis);
					    
					 conf.addSeries(totalSeries);
					 conf.addSeries(exceptionSeries);
					 conf.addSeries(candidateSeries);
					    
					 YAxis y = new YAxis();
					 y.setMin(0);                                          //valori minimi quando assenti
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
					 // JavaScript formatter evaluated for each point: the series name followed by
					 // the value in brackets.
					 tooltip.setFormatter("this.series.name +' ('+ this.y +')'");
					 conf.setTooltip(tooltip);
					    
					 PlotOptionsColumn plot = new PlotOptionsColumn();
					 // Normal stacking piles series that share a category into one column, which
					 // is what joins exception and candidate in the second column.
					 plot.setStacking(Stacking.NORMAL);
					 
					 DataLabels labels = new DataLabels(true);
					 plot.setDataLabels(labels);
					 plot.setPointPadding(.2);
					 plot.setBorderWidth(0);
					 plot.setGroupZPadding(10);
					 
					 conf.setPlotOptions(plot);
					 
					 Options3d options3d = new Options3d();
					 options3d.setEnabled(true);
					 options3d.setAlpha(5);
					 options3d.setBeta(30);
					 options3d.setDepth(50);
					 options3d.setViewDistance(200);
					 
					 Frame frame = new Frame();
					 options3d.setFrame(frame);
					 
					 conf.getChart().setOptions3d(options3d);
					 conf.getChart().setZoomType(ZoomType.XY);
					 
					 chart.drawChart(conf);
					 chart.setWidth(100, Sizeable.Unit.PERCENTAGE);
					 chart.setHeight(250, Sizeable.Unit.PIXELS);
					    
					 grigliaOut.add(chart);
	    		 }
	    		 else
			    	 grigliaOut.add(new Label(""));
				   
	    		 // The users pie splits analyzed users into three disjoint slices: covered,
	    		 // analyzed but not involved, and involved but not covered, so the slices add up
	    		 // to the analyzed count shown in the title. For analyzed 50, involved 40 and
	    		 // covered 30, the slices are 30, 10 and 10.
	    		 if(coveredUsers!=null && involvedUsers!=null && analizedUsers!=null){
			    	 Chart chart = providePie();
			    	 
			    	 Configuration conf = chart.getConfiguration();
					 
					 DataSeries series = new DataSeries();
					 series.add(new DataSeriesItem(coveredUsersLabel+" ("+coveredUsers+")", new Integer(coveredUsers)));
					 series.add(new DataSeriesItem(analizedUsersLabel+" ("+(new Integer(analizedUsers).intValue()-new Integer(involvedUsers).intValue())+")", new Integer(analizedUsers).intValue()-new Integer(involvedUsers).intValue()));
					 series.add(new DataSeriesItem(involvedUsersLabel+" ("+(new Integer(involvedUsers).intValue()-new Integer(coveredUsers).intValue())+")", new Integer(involvedUsers).intValue()-new Integer(coveredUsers).intValue()));
					 
					 conf.setSeries(series);
					 
					 conf.setTitle(Messages.getString("piechart.users")+" ("+analizedUsers+")");
					 grigliaOut.add(chart);
	    		 }
			     else
			    	 grigliaOut.add(new Label(""));
				 
	    		 // Same three-way split as the users pie, applied to the profile counts and
	    		 // labels.
	    		 if(coveredProfiles!=null && involvedProfiles!=null && analizedProfiles!=null){
	    			 Chart chart = providePie();
			    	 
			    	 Configuration conf = chart.getConfiguration();
					 
					 DataSeries series = new DataSeries();
					 series.add(new DataSeriesItem(coveredProfilesLabel+" ("+coveredProfiles+")", new Integer(coveredProfiles)));
					 series.add(new DataSeriesItem(analizedProfilesLabel+" ("+(new Integer(analizedProfiles).intValue()-new Integer(involvedProfiles).intValue())+")", new Integer(analizedProfiles).intValue()-new Integer(involvedProfiles).intValue()));
					 series.add(new DataSeriesItem(involvedProfilesLabel+" ("+(new Integer(involvedProfiles).intValue()-new Integer(coveredProfiles).intValue())+")", new Integer(involvedProfiles).intValue()-new Integer(coveredProfiles).intValue()));
					 
					 conf.setSeries(series);
					 
					 conf.setTitle(Messages.getString("piechart.profiles")+" ("+analizedProfiles+")");
					 grigliaOut.add(chart);
	    		 }
			     else
			    	 grigliaOut.add(new Label(""));
	    	 }
		     else{
	    		 // Nothing is drawn for an unfinished request; the grid was already emptied above.
	    		 colOut.setVisible(false);
		    }
		 }
		    catch(Exception e){
		    	// Any exception from parsing, missing data or chart building ends here: the pane
		    	// is hidden, the error is logged and a dialog shows it.
		    	clear();
		    	logger.error(e);
		    	Util.showExceptionDialog(e);
		    }
	}
	
	/**
	 * Returns the keys followed by the same keys prefixed with A_, so keys x and y give x, y, A_x,
	 * A_y; a null or empty list gives a one-element array holding an empty string.
	 */
	private String[] setPieActionCommand(List<String> keys) {
		if(keys==null || keys.size()==0)
			return new String[]{""};
			
		int dim=keys.size()*2;
		String[] actionCommand = new String[dim];
		for(int i=0;i<keys.size(); i++)
			actionCommand[i] = keys.get(i);
		for(int j=keys.size(); j<dim; j++)
			actionCommand[j] = "A_"+keys.get(j-keys.size());
		
		return actionCommand;
	}
	
	private String[] getParameters(){
    	// Output parameters are read from the map entry under key 13. When that entry is absent,
    	// an empty names array comes back, viewDettagli's loop matches nothing, and every chart
    	// cell becomes an empty label.
    	BeanList<RMRequestParamBean> setParam = request.getHashParam().get(13);
    	if(setParam==null)
    		return new String[]{};
    	hashParametri=new ArrayList<Object>();
    	String[] parametri=new String[setParam.size()];
    	
    	for(int i=0; i<setParam.size(); i++) {
    		RMRequestParamBean rp=setParam.get(i);
    		parametri[i]=rp.getName();
    		hashParametri.add(rp.getValue());
    	}
    	
    	// Both arrays are passed to SortList together and replaced by its ordered versions;
    	// viewDettagli assumes that position i of the returned names still matches position i of
    	// hashParametri.
    	SortList sL=new SortList(parametri,hashParametri);
    	hashParametri=sL.getListOrd();
    	parametri=sL.getKeyOrd();
    	return parametri;
    }
	
	/**
	 * Without a request there is nothing to show, so the pane is only hidden.
	 */
	public void refresh() {
		if(request!=null)
			viewDettagli();
	    else
	        clear();
	}
	
	public void init(AbstractBean ab) {
		// The bean must be an RMRequestBean; any other type fails the cast before the display
		// changes.
		this.request = (RMRequestBean) ab;
		refresh();
		
	}
	
	public void clear() {
		// Hides the output column without emptying the grid; the next viewDettagli run empties the
		// grid itself.
		colOut.setVisible(false);
	}
}
