/*
 * Builds a fixed column chart of risk scores for five department categories, with seven named
 * series whose values are hard-coded in the constructor. Everything is set up once at
 * construction, the chart fills its container, and nothing in the class changes it afterwards.
 */
package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.model.AbstractPlotOptions;
import com.vaadin.addon.charts.model.AxisTitle;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.Credits;
import com.vaadin.addon.charts.model.ListSeries;
import com.vaadin.addon.charts.model.PlotOptionsColumn;
import com.vaadin.addon.charts.model.StackLabels;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;

public class AccessRiskDistribution extends Chart{
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" +
			 "5725-T18\n" +
			 "(C)Copyright Sample Vendor 2014-2016.\n" +
			 "US Government Users Restricted Rights - Use, duplication or\n" +
			 "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	
	public AccessRiskDistribution(){
		
        // Fully qualified: this package has its own ChartType
        super(com.vaadin.addon.charts.model.ChartType.COLUMN);
        
        setCaption("Access Risk Distribution");
        
        // The chart title is left empty, so the component caption set above is the only label
        // shown for the chart.
        getConfiguration().setTitle("");
		getConfiguration().getChart().setType(com.vaadin.addon.charts.model.ChartType.COLUMN);
		getConfiguration().getChart().setAnimation(false);
		setWidth("100%");
		setHeight("100%");
		
		Configuration conf = getConfiguration();
        
        PlotOptionsColumn column = new PlotOptionsColumn();
        // Each column is drawn at least 3 pixels tall even when its value is zero or very small,
        // so every point stays visible on the axis.
        column.setMinPointLength(3);
        
        conf.setPlotOptions(new AbstractPlotOptions[] { column });
        
        XAxis xAxis = new XAxis();
        // The category order fixes where values go: the n-th value of every series below belongs
        // to the n-th category, so adding or removing a category needs a matching change in all
        // seven series.
        xAxis.setCategories("HR", "Finance", "Marketing", "Procurement", "Sales");
        conf.addxAxis(xAxis);

        YAxis yAxis = new YAxis();
        // The axis starts at zero so column heights compare directly with each other.
        yAxis.setMin(0);
        yAxis.setTitle(new AxisTitle("Risk score"));
        conf.addyAxis(yAxis);

        // Totals above stacked columns are turned off.
        StackLabels sLabels = new StackLabels(false); 
        
        yAxis.setStackLabels(sLabels);
        
        conf.setCredits(new Credits(false));

        // Values map to the categories by position, e.g. in this series 154 is the Finance value
        // and 62 the Sales value.
        ListSeries series1 = new ListSeries("All Relevnances", 50, 154, 32, 42, 62);
        ListSeries series2 = new ListSeries("Not Certified", 22, 62, 22, 21, 11);
        ListSeries series3 = new ListSeries("The Differents", 31, 14, 21, 12, 25);
        ListSeries series4 = new ListSeries("SOD Risks", 12, 71, 42, 17, 23);
        ListSeries series5= new ListSeries("Power Users", 14, 22, 21, 12, 21);
        ListSeries series6 = new ListSeries("The Others", 32, 41, 43, 21, 32);
        ListSeries series7 = new ListSeries("The Almighties", 11, 100, 11, 17, 12);
        
        // Series appear in the legend, and side by side within each category, in the order they
        // are added.
        conf.addSeries(series1);
        conf.addSeries(series2);
        conf.addSeries(series3);
        conf.addSeries(series4);
        conf.addSeries(series5);
        conf.addSeries(series6);
        conf.addSeries(series7);
        
        
	}

}
