/*
 * Chart list series that can carry an average value and turn it into a blue horizontal plot line.
 * The line's label joins the series name, a localized average caption and the value, formatted by
 * the optional NumberFormat. setAverage stores the value and rebuilds the plot line at once, and
 * getAveragePlotLine hands out the result.
 */
package com.ibm.igi.norterix.rolemining.component.util;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.vaadin.addon.charts.model.HorizontalAlign;
import com.vaadin.addon.charts.model.Label;
import com.vaadin.addon.charts.model.PlotLine;
import com.vaadin.addon.charts.model.style.SolidColor;
import com.vaadin.addon.charts.model.style.Style;

import java.text.NumberFormat;

/**
 * Classe che descrive dati formattati a lista e comprende il valore medio
 */
public class ListSeries extends com.vaadin.addon.charts.model.ListSeries {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private Number average = null;
    private NumberFormat nf = null;
    private PlotLine pl = null;

	/**
	 * Construttore
	 */
	public ListSeries() {
		super();
	}

	/**
	 * Costruttore a lista
	 *
	 * @param intialYs
	 */
	public ListSeries(Number... intialYs) {
		super(intialYs);
	}

	/**
	 * Costruttore con nome e lista
	 *
	 * @param name
	 * @param data
	 */
	public ListSeries(final String name, final Number... data) {
		super(name, data);
	}

	/**
	 * Costruttore con nome
	 *
	 * @param name
	 */
	public ListSeries(final String name) {
		super(name);
	}

	public void setAverage(final Number average){
		this.average=average;
		// The label text is built here, so a format set afterwards only appears once setAverage is
		// called again.
		initAveragePlotLine();
	}

	public Number getAverage(){
		return average;
	}

	public void setAverageFormat(final NumberFormat nf){
		this.nf= nf;
	}

	public NumberFormat getAverageFormat(){
		return nf;
	}

	protected void initAveragePlotLine(){
		if ( average==null )
			pl= null;
		else{
			// Line width 2, placed at the average's value, with z-index 500 and a left-aligned
			// blue label.
			pl= new PlotLine( getAverage(), 2, SolidColor.BLUE );
			pl.setZIndex( 500 );
			Label label= new Label( getPlotLineLabel() );
			label.setAlign( HorizontalAlign.LEFT );
			Style style= new Style();
			style.setColor( SolidColor.BLUE );
			label.setStyle( style );
			pl.setLabel( label );			
		}
	}

	protected String getPlotLineLabel(){
		if ( average==null )
			return null;

		// Without a format the Number's toString is used: an average of 12.5 on a series named
		// Roles yields Roles, a space, the localized caption, then (12.5).
		String avg= (nf==null) ?
				getAverage().toString() : nf.format( getAverage() );
		return getName() + " " +
				Messages.getString( "barchart.average" ) +
				" (" + avg + ")";
	}

	public PlotLine getAveragePlotLine(){
		return pl;
	}
}
