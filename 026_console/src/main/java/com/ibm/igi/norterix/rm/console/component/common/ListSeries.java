/*
 * Extends the Vaadin chart list series with an optional average value, drawn as a blue plot line
 * whose label is a localized text followed by the formatted value. Setting the average rebuilds
 * the plot line at once from the current format. So setAverageFormat must be called before
 * setAverage for the label to use it. Callers then fetch the line through getAveragePlotLine and
 * attach it to a chart axis themselves.
 */
package com.ibm.igi.norterix.rm.console.component.common;

import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.vaadin.addon.charts.model.HorizontalAlign;
import com.vaadin.addon.charts.model.Label;
import com.vaadin.addon.charts.model.PlotLine;
import com.vaadin.addon.charts.model.style.SolidColor;
import com.vaadin.addon.charts.model.style.Style;

import java.text.NumberFormat;

/**
 * Nuova implementazione della classe usata per costruire le liste di dati, capace di gestire la
 * visualizzazione di una media di valori come linea sul grafico.
 */
public class ListSeries extends com.vaadin.addon.charts.model.ListSeries
{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+ "5725-T18\n"
		+ "(C)Copyright IBM Corp. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";
	
	/**
	 * A null average means no line; initAveragePlotLine then sets pl back to null.
	 */
	private Number average = null;
	private NumberFormat nf = null;
	private PlotLine pl = null;
	
	public ListSeries(){
		super();
	}
	
	public ListSeries(Number... values) {
		super(values);
	}

	public ListSeries(String name, Number... values){
		super(name, values);
	}

	public ListSeries(String name){
		super(name);
	}
	
	public void setAverage(Number average){
		this.average = average;
		initAveragePlotLine();
	}
	
	public Number getAverage(){
		return average;
	}
	
	public void setAverageFormat(NumberFormat nf){
		this.nf = nf;
	}
	
	public NumberFormat getAverageFormat(){
		return nf;
	}
	
	protected void initAveragePlotLine(){
		if(average == null){
			pl = null;
			return;
		}
        // The line is placed at the average value with width 2, and its label below uses the same
        // blue colour.
        pl = new PlotLine(getAverage(), 2, SolidColor.BLUE);
        pl.setZIndex(500);
        Label label = new Label(getPlotLineLabel());
        label.setAlign(HorizontalAlign.LEFT);
        Style style = new Style();
        style.setColor(SolidColor.BLUE);
        label.setStyle(style);
        pl.setLabel(label);
        
	}
	
	protected String getPlotLineLabel(){
		if(average == null)
			return null;
		// Without a format the raw toString is used, so an average of 3.5 gives the localized text
		// followed by " (3.5)".
		String avg = (nf == null) ? getAverage().toString() : nf.format(getAverage());
		return Messages.getString("barchart.average") + " (" + avg + ")";
	}
	
	public PlotLine getAveragePlotLine(){
		return pl;
	}
}
