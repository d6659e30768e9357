/*
 * Extends the chart library's list series with an optional average value drawn as a labelled plot
 * line. setAverage stores the value and immediately rebuilds the line from the current width,
 * colours, number format, series name and name flag, so those setters take effect only on the next
 * setAverage call. Callers fetch the result through getAveragePlotLine.
 */
package com.ibm.norterix.igi.aa.console.component.dashboard;

import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.vaadin.addon.charts.model.HorizontalAlign;
import com.vaadin.addon.charts.model.Label;
import com.vaadin.addon.charts.model.PlotLine;
import com.vaadin.addon.charts.model.style.SolidColor;
import com.vaadin.addon.charts.model.style.Style;

import java.text.NumberFormat;

public class ListSeries extends com.vaadin.addon.charts.model.ListSeries {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private Number average=null;
	private NumberFormat nf=null;
	private PlotLine pl=null;
	private int averageLineWidth=2;
	private SolidColor averageLineColor=SolidColor.BLUE;
	private SolidColor averageLineTextColor=SolidColor.BLUE;
	private boolean showNameInAverage=true;

	public ListSeries() {
		super();
	}

	public ListSeries(Number... items) {
		super(items);
	}

	public ListSeries(String name, Number... items) {
		super(name,items);
	}

	public ListSeries(String name) {
		super(name);
	}
	
	public void setAverage(Number value) {
		this.average=value;
		initAveragePlotLine();
	}
	
	public Number getAverage() {
		return this.average;
	}
	
	public void setAverageFormat(NumberFormat nf) {
		this.nf=nf;
	}
	
	public NumberFormat getAverageFormat() {
		return this.nf;
	}
	
	/**
	 * A null average clears the line, so getAveragePlotLine then returns null.
	 */
	protected void initAveragePlotLine() {
		if (this.average==null) {
			this.pl=null;
			return;
		}
		
		this.pl=new PlotLine(this.getAverage(),averageLineWidth,averageLineColor);
		// A z-index of 500 sets the line's stacking order among the chart's elements; its label is
		// left-aligned and coloured with averageLineTextColor.
		this.pl.setZIndex(500);
		{
			Label pll=new Label(getPlotLineLabel());
			pll.setAlign(HorizontalAlign.LEFT);
			Style pls=new Style();
			pls.setColor(averageLineTextColor);
			pll.setStyle(pls);
			this.pl.setLabel(pll);
		}
	}
	
	protected String getPlotLineLabel() {
		if (this.average==null)
			return null;
			
		// Without a format the raw toString is used. Example: name "Risk", average 12.5, nf null
		// and the name shown give "Risk " plus the localized average word plus " (12.5)".
		String avg = nf==null ? getAverage().toString() :nf.format(getAverage());
		
		StringBuilder sb=new StringBuilder();
		if (showNameInAverage) {
			sb.append(getName());
			sb.append(" ");
		}
		sb.append(Messages.getString("barchart.average"));
		sb.append(" (");
		sb.append(avg);
		sb.append(")");
		
		return sb.toString();
	}
	
	public PlotLine getAveragePlotLine() {
		return pl;
	}
	
	public void setAverageLineWidth(int width) {
		this.averageLineWidth=width;
	}
	
	public void setAverageLineColor(SolidColor color) {
		this.averageLineColor=color;
	}
	
	public void setAverageLineTextColor(SolidColor color) {
		this.averageLineTextColor=color;
	}
	
	public void setShowNameInAverage(boolean show) {
		this.showNameInAverage=show;
	}
}
