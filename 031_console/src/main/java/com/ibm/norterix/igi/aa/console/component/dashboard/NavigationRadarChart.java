/*
 * Draws one polar area (radar) chart inside this vertical layout from a list of AADashboard rows,
 * with one axis category per row. setCurrentRows or clear replace the rows and call
 * fireTableDataChanged, which removes whatever was shown and then either adds a no-result label or
 * builds the chart through addChart. The bean passed with the rows chooses which attribute is
 * plotted and the chart title. Clicking a point stores its category in criterium and runs a ctrl
 * command named from prefissoOperazione, so the command's handler can read getCriterium.
 */
package com.ibm.norterix.igi.aa.console.component.dashboard;

import com.norterix.aa.common.bean.frontendbean.AADashboard;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.PointClickEvent;
import com.vaadin.addon.charts.PointClickListener;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.Cursor;
import com.vaadin.addon.charts.model.Labels;
import com.vaadin.addon.charts.model.Pane;
import com.vaadin.addon.charts.model.PlotOptionsArea;
import com.vaadin.addon.charts.model.PointPlacement;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.addon.charts.model.TickmarkPlacement;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.style.SolidColor;
import com.vaadin.addon.charts.model.style.Style;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;

public class NavigationRadarChart extends VerticalLayout {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 6639232461429521401L;
	
	/**
	 * Rows currently plotted, in insertion order and without equal duplicates; non-null after
	 * either constructor.
	 */
	private ArrayList<AADashboard> currentRows;
	
    private Ctrl ctrl;
    private int chartSize;
    /**
     * Category of the last clicked point; null until a point is clicked, unless copied from
     * another instance.
     */
    private String criterium;
	
	public String getCriterium() {
		return criterium;
	};
    
	 private transient ILogger logger = LogConsole.getLogger();
	 
	 private ActionListener al;

	 private final String  TITLE_ACTION="TITLE_ACTION";
	 
	 /**
	  * Prepended to "navigationRadarChart_Select" to form the command run when a point is clicked.
	  */
	 private String prefissoOperazione="";
	 
    public NavigationRadarChart(Ctrl ctrlPar,int chartSizePar,String prefissoOperazione) {
        
    	this.ctrl = ctrlPar;
    	this.chartSize=chartSizePar;
    	this.prefissoOperazione=prefissoOperazione;
    	
    	currentRows = new ArrayList<AADashboard>();    	
        
    }    
    /**
     * Shares rather than copies the row list with old, so clearing either chart empties both; the
     * logger is created anew and no components are carried over.
     */
    public NavigationRadarChart(NavigationRadarChart old) {
        
    	this.currentRows = old.currentRows;    	
    	this.ctrl = old.ctrl;
    	this.chartSize = old.chartSize;
    	this.criterium = old.criterium;
    	this.prefissoOperazione = old.prefissoOperazione;
    	       
    }  
    
	@Override
	public void setEnabled(boolean arg0) {
		super.setEnabled(arg0);
	}

	/**
	 * The null bean is never read, because with no rows fireTableDataChanged takes the label
	 * branch.
	 */
	public void clear(){
		this.currentRows.clear();
		this.fireTableDataChanged(null);
	}
	
    public void setCurrentRows(BeanList<?> currentRowsPar,AADashboard initialBean) {

        // Duplicates are found with contains, which uses equals: input [a, b, a] keeps only [a,
        // b]. Every element is cast to AADashboard, so a list of another type fails here, and
        // initialBean must be non-null whenever any row is kept, since fireTableDataChanged reads
        // its title.
        this.currentRows.clear();
        for (int i = 0; currentRowsPar!=null && i < currentRowsPar.size(); i++) {
            if (!currentRows.contains(currentRowsPar.get(i))) {
                this.currentRows.add((AADashboard)currentRowsPar.get(i));
            }
        }        
        
        fireTableDataChanged(initialBean);        
        
    }
    
    private Chart addChart(String titolo,String nome,String[] labels,Integer[] values) {
        
        // Each call sets this layout to full size and makes it scrollable before the chart is
        // added.
        setSizeFull();
        addStyleName("v-scrollable");
        
        Chart chart = new Chart(ChartType.AREA);
                
        chart.setSizeUndefined(); 
        
        Configuration conf = chart.getConfiguration();
        // Polar mode turns the area chart into a radar, spreading the categories around a circle.
        conf.getChart().setPolar(true);
     
        conf.setTitle(titolo);
        
        Tooltip tooltip = new Tooltip();
        tooltip.setEnabled(true);
        
        // The tooltip formatter comes from a common localized pattern filled with the point's x
        // and y expressions.
        String tooltipFormat = IdeasMessages.getCommonFormattedString("chart.tooltip.format", new String[] {"this.x", "this.y"});        
    	
    	tooltip.setFormatter(tooltipFormat);
            
        conf.setTooltip(tooltip);
        
        Pane pane = new Pane(30,390);
        conf.addPane(pane);
        
        XAxis axis = new XAxis();
        
        axis.setCategories(labels);
        
        axis.setTickmarkPlacement(TickmarkPlacement.ON);
        axis.setGridLineWidth(1);
        axis.setLineWidth(0);
        axis.setGridLineColor(SolidColor.BLACK);
        
        Labels xlabel = new Labels();
        Style xStyle = new Style();
        xStyle.setColor(SolidColor.BLACK);
        xStyle.setFontSize("12px");
        xlabel.setStyle(xStyle);
        xlabel.setEnabled(true);
        axis.setLabels(xlabel);
        
        YAxis yaxs = new YAxis();
        // Polygon interpolation draws straight-edged rings between categories; the y labels are
        // hidden and the scale starts at 0.
        yaxs.setGridLineInterpolation("polygon");        
        yaxs.setGridLineWidth(0);
        yaxs.setMin(0);
        yaxs.setLineColor(SolidColor.BLACK);
        yaxs.setLineWidth(0);
        
        Labels ylabel = new Labels();
        ylabel.setEnabled(false);
        
        yaxs.setLabels(ylabel);
        
        conf.addxAxis(axis);
        conf.addyAxis(yaxs);
        
        conf.getTooltip().setShared(true);
        
        conf.getLegend().setEnabled(false);
        
        // This is the package's own ListSeries subclass; no average is set, so no average line is
        // drawn.
        ListSeries dataSeries = new ListSeries(values);
        PlotOptionsArea plotOptionsArea = new PlotOptionsArea();
        plotOptionsArea.setFillOpacity(0.1f);
        plotOptionsArea.setCursor(Cursor.POINTER);
        plotOptionsArea.setPointPlacement(PointPlacement.ON);
        plotOptionsArea.setColor(SolidColor.RED);	                
        plotOptionsArea.setLineWidth(1);
    
        dataSeries.setPlotOptions(plotOptionsArea);
        dataSeries.setName(nome);
        conf.setSeries(new Series[] {dataSeries});
        
        
        // The category is stored before the command runs, so the command's handler sees the
        // clicked category through getCriterium.
        chart.addPointClickListener(new PointClickListener() {
            public void onClick(PointClickEvent event) {
              criterium = event.getCategory();
              ctrl.execute(prefissoOperazione+"navigationRadarChart_Select");
            }
         });
        
        chart.drawChart(conf);
        this.addComponent(chart);
        
        return chart;
        
    }

    /**
     * Questo metodo viene chiamato ogni volta che ho appena cambiato il listset
     */
    private void fireTableDataChanged(AADashboard s1) {
    	
    	    // The previous chart or label goes first, so each call shows only the current rows.
    	    removeAllComponents();
    	    String mode =Messages.getString("dashboard.noResult");
    	    
    	   if (currentRows!=null && currentRows.size()>0) {
    	        		
        		 // getTitle names the attribute to plot, and "title" plus that name is the
        		 // attribute holding the chart title. For example, a title of "X" reads the
        		 // heading from attribute "titleX" and each row's value from attribute "X".
        		 mode =(String) s1.getAttribute("title"+s1.getTitle());
         		
				int size = currentRows.size();				
				String[] labels = new String[size];
				Integer[] values = new Integer[size];
				
				// Stays true only if every value is 0.
				boolean colonnaAZero=true;
				
						try {
						
							for (int i=0;i<size;i++) {
								
								labels[i]=currentRows.get(i).getName();
								values[i]=(Integer)currentRows.get(i).getAttribute(s1.getTitle());
									
								if (values[i].intValue()!=0)
										colonnaAZero=false;																				
							}						
													
						}catch (Exception e) {
								// Any failure, such as a value that is not an Integer or is null,
								// is logged and the method returns with the layout empty, because
								// the old content was already removed.
								logger.error(e);	
								return;						
						}
						
							// se tutti i valori sono zero, il grafico resta vuoto
							if (colonnaAZero) {
									for (int i=0;i<values.length;i++) {
										values[i]=null;
									}	
							}						
						
						// The same text serves as both chart title and series name.
						addChart(mode,mode,labels,values);						         			        
        		 
        		
         }else {    
        		
      		    // With no rows the label shows the localized no-result text.
      		    Label lb = new Label(mode);        		     		
       		    this.addComponent(lb);
        		         		
        	}
    	        	  
    }
    

}
