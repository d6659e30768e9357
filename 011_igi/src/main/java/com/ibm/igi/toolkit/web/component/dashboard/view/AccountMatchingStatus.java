/*
 * Builds a horizontal stacked bar chart counting accounts in three match states for two category
 * labels, and turns a click on any bar segment into a page redirect. The constructor sets axes,
 * legend, tooltip and stacking, adds the hard-coded series, then registers the click listener,
 * which reads the clicked series name and category to build the target path.
 */
package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.PointClickEvent;
import com.vaadin.addon.charts.PointClickListener;
import com.vaadin.addon.charts.model.AbstractPlotOptions;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.Legend;
import com.vaadin.addon.charts.model.ListSeries;
import com.vaadin.addon.charts.model.PlotOptionsSeries;
import com.vaadin.addon.charts.model.Stacking;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.style.SolidColor;

public class AccountMatchingStatus extends Chart{
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" +
			 "5725-T18\n" +
			 "(C)Copyright Sample Vendor 2014-2016.\n" +
			 "US Government Users Restricted Rights - Use, duplication or\n" +
			 "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	/**
	 * Marked transient, so it is not serialized with the component; after deserialization it is
	 * null, which the click handler checks for.
	 */
	protected transient ILogger logger = LogConsole.getLogger();
	
	public AccountMatchingStatus(){
        // Fully qualified: this package has its own ChartType
        super(com.vaadin.addon.charts.model.ChartType.BAR);
        
        setCaption("Account Match Status");
        
        getConfiguration().setTitle("");
		getConfiguration().getChart().setType(com.vaadin.addon.charts.model.ChartType.BAR);
		getConfiguration().getChart().setAnimation(false);
		setWidth("100%");
		setHeight("100%");
		
		Configuration conf = getConfiguration();
        
        XAxis x = new XAxis();
        
        // The first value of every series goes to the first category and the second value to the
        // second.
        x.setCategories("ISIM", "Finance App");
        conf.addxAxis(x);
        
        YAxis y = new YAxis();
        y.setMin(0);
        conf.addyAxis(y);
        
        Legend legend = new Legend();
        legend.setBackgroundColor(new SolidColor("#FFFFFF"));
        // The legend lists series in reverse order of adding, so Identity Matched comes first.
        legend.setReversed(true);
        conf.setLegend(legend);
        
        Tooltip tooltip = new Tooltip();
        // This JavaScript runs in the browser for each hovered point; hovering the Orphan segment
        // of the first category shows "Orphan: 12".
        tooltip.setFormatter("this.series.name +': '+ this.y");
        conf.setTooltip(tooltip);
        
        PlotOptionsSeries plot = new PlotOptionsSeries();
        // Normal stacking places segments end to end, so bar lengths are totals: 23+12+31=66 for
        // the first category and 54+32+14=100 for the second.
        plot.setStacking(Stacking.NORMAL);
        conf.setPlotOptions(new AbstractPlotOptions[] { plot });

        
        ListSeries  series1;
        ListSeries series2;
        ListSeries series3;
        
        series1 = new ListSeries("Unmatched", 23, 54);
        series2 = new ListSeries("Orphan", 12, 32);
        series3 = new ListSeries("Identity Matched", 31, 14);
        
        conf.addSeries(series1);
        conf.addSeries(series2);
        conf.addSeries(series3);
        
        this.addPointClickListener(new PointClickListener() {
            @Override
            public void onClick(PointClickEvent event) {
                try{
		            // The series name becomes the status, e.g. clicking the Orphan segment on the
		            // second bar gives "../service/am/AM/Dashboard/Finance App?status=Orphan".
		            String status = event.getSeries().getName();
		            ChangeApplication.redirect("../service/am/AM/Dashboard/"+event.getCategory()+"?status="+status+"","");
                } catch (Exception e) {
                	// The logger is fetched again here because the transient field is null after
                	// deserialization; any exception from building or redirecting is logged and
                	// the click has no other effect.
                	if (logger == null) {
                		logger = LogConsole.getLogger();
                	}
                	logger.error("Exception: ", e);
                }

            }
        });
	}
}
