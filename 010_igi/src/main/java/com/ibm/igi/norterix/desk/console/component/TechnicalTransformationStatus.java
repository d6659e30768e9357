/*
 * Shows a full-size pie chart of permission counts per status, built from fixed values in the
 * constructor.
 */
package com.ibm.igi.norterix.desk.console.component;

import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.Series;

public class TechnicalTransformationStatus extends Chart {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -7059560110377776501L;

	public TechnicalTransformationStatus() {
		super(ChartType.PIE);
		this.setWidth("100%");
		this.setHeight("100%");
		this.setCaption("Technical Transformation Status");
		Configuration conf = this.getConfiguration();
		conf.setTitle("");
		
		DataSeries series = new DataSeries("# of permissions");

		// The four values total 666; the To be defined slice, 100 of them or about 15%, is drawn
		// pulled out of the pie and selected.
		series.add(new DataSeriesItem("Linked", 455));
		series.add(new DataSeriesItem("Ignored", 26));
		DataSeriesItem chrome = new DataSeriesItem("To be defined", 100);
		chrome.setSliced(true);
		chrome.setSelected(true);
		series.add(chrome);
		series.add(new DataSeriesItem("Missing", 85));

		conf.setSeries(new Series[]{series});

	}

}
