/*
 * Builds a fixed heat map of risk values for ten user columns against seven entitlement rows,
 * coloured from white at zero toward red. The constructor sets size, title, axes, colour axis and
 * legend, then hands the grid from getRawData to a single heat series. Each data triple addresses
 * a cell by category index, so the axis categories and the triples must agree in count and order.
 */
package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.model.AxisTitle;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.HeatSeries;
import com.vaadin.addon.charts.model.HorizontalAlign;
import com.vaadin.addon.charts.model.LayoutDirection;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.addon.charts.model.Title;
import com.vaadin.addon.charts.model.VerticalAlign;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.style.SolidColor;
import com.vaadin.addon.charts.model.style.Style;

public class AccessRiskRoleMap extends Chart {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" +
			 "5725-T18\n" +
			 "(C)Copyright Sample Vendor 2014-2016.\n" +
			 "US Government Users Restricted Rights - Use, duplication or\n" +
			 "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	public AccessRiskRoleMap(){
		
		// Fully qualified: this package has its own ChartType
		super(com.vaadin.addon.charts.model.ChartType.HEATMAP);
		
		setCaption("Access Risk Map");
		
		// The title is cleared here and then given the dataset text further down.
		getConfiguration().setTitle("");
		getConfiguration().getChart().setType(com.vaadin.addon.charts.model.ChartType.HEATMAP);
		getConfiguration().getChart().setAnimation(false);
		setWidth("100%");
		setHeight("100%");

		Configuration config = getConfiguration();
		
		YAxis yAxis = new YAxis();
		// The axis title is empty because the row labels come from the categories set below.
		yAxis.setTitle(new AxisTitle(""));
		config.addyAxis(yAxis);
		
		config.getTitle().setText("Dataset: Finance, Risk criteria: The Almighties");
		
		Title t = getConfiguration().getTitle();
		
		// A fresh title may have no style yet, so one is created first; without this check the
		// font size and colour calls below would fail on null.
		if (t.getStyle()==null)
			t.setStyle(new Style());
		Style st = t.getStyle();
		
		st.setFontSize("14px");
		st.setColor(new SolidColor("#121212"));

		// Indices 0 to 9 in the first position of each data triple map to these labels in order,
		// e.g. index 5 is User6.
		config.getxAxis().setCategories("User1", "User2", "User3", "User4", "User5", "User6", "User7", "User8", "User9", "User10");
		// Indices 0 to 6 in the second position map here, so the triple {5, 4, 120} is User6
		// against Entl5 with value 120.
		config.getyAxis().setCategories("Entl1", "Entl2", "Entl3", "Entl4", "Entl5", "Entl6", "Entl7");
		// The colour scale is pinned at zero, which is painted white; no maximum is set, so the
		// top end follows the data, here 123 at {8, 2}, shown in red.
		config.getColorAxis().setMin(0);
		config.getColorAxis().setMinColor(SolidColor.WHITE);
		config.getColorAxis().setMaxColor(SolidColor.RED);
		config.getLegend().setLayout(LayoutDirection.VERTICAL);
		config.getLegend().setAlign(HorizontalAlign.RIGHT);
		config.getLegend().setMargin(0);
		config.getLegend().setVerticalAlign(VerticalAlign.TOP);
		config.getLegend().setY(25);
		// The vertical legend holds the colour scale at the top right, pushed down 25 pixels, with
		// its bar fixed at 320 pixels tall regardless of chart height.
		config.getLegend().setSymbolHeight(320);
		
		HeatSeries rs = new HeatSeries("Risk score", getRawData());
		// setSeries replaces any series already on the configuration, leaving only this one.
		config.setSeries(new Series[] { rs });

	}
	
	// Each entry is {x category index, y category index, risk value}
	private Number[][] getRawData() {
		// Seventy triples cover every user and entitlement pair exactly once, ordered by user and
		// then by entitlement; zero values are listed too, so those cells render white.
		return new Number[][] {
			    new Number[] {0, 0, 0},
			    new Number[] {0, 1, 0},
			    new Number[] {0, 2, 0},
			    new Number[] {0, 3, 64},
			    new Number[] {0, 4, 67},
			    new Number[] {0, 5, 0},
			    new Number[] {0, 6, 0},
			    new Number[] {1, 0, 9},
			    new Number[] {1, 1, 0},
			    new Number[] {1, 2, 0},
			    new Number[] {1, 3, 90},
			    new Number[] {1, 4, 90},
			    new Number[] {1, 5, 0},
			    new Number[] {1, 6, 0},
			    new Number[] {2, 0, 0},
			    new Number[] {2, 1, 0},
			    new Number[] {2, 2, 0},
			    new Number[] {2, 3, 64},
			    new Number[] {2, 4, 52},
			    new Number[] {2, 5, 35},
			    new Number[] {2, 6, 0},
			    new Number[] {3, 0, 0},
			    new Number[] {3, 1, 0},
			    new Number[] {3, 2, 0},
			    new Number[] {3, 3, 0},
			    new Number[] {3, 4, 0},
			    new Number[] {3, 5, 0},
			    new Number[] {3, 6, 0},
			    new Number[] {4, 0, 0},
			    new Number[] {4, 1, 5},
			    new Number[] {4, 2, 8},
			    new Number[] {4, 3, 117},
			    new Number[] {4, 4, 115},
			    new Number[] {4, 5, 5},
			    new Number[] {4, 6, 8},
			    new Number[] {5, 0, 0},
			    new Number[] {5, 1, 0},
			    new Number[] {5, 2, 1},
			    new Number[] {5, 3, 6},
			    new Number[] {5, 4, 120},
			    new Number[] {5, 5, 0},
			    new Number[] {5, 6, 0},
			    new Number[] {6, 0, 0},
			    new Number[] {6, 1, 0},
			    new Number[] {6, 2, 8},
			    new Number[] {6, 3, 98},
			    new Number[] {6, 4, 96},
			    new Number[] {6, 5, 88},
			    new Number[] {6, 6, 0},
			    new Number[] {7, 0, 3},
			    new Number[] {7, 1, 1},
			    new Number[] {7, 2, 2},
			    new Number[] {7, 3, 2},
			    new Number[] {7, 4, 0},
			    new Number[] {7, 5, 1},
			    new Number[] {7, 6, 2},
			    new Number[] {8, 0, 0},
			    new Number[] {8, 1, 0},
			    new Number[] {8, 2, 123},
			    new Number[] {8, 3, 0},
			    new Number[] {8, 4, 4},
			    new Number[] {8, 5, 6},
			    new Number[] {8, 6, 0},
			    new Number[] {9, 0, 0},
			    new Number[] {9, 1, 114},
			    new Number[] {9, 2, 3},
			    new Number[] {9, 3, 0},
			    new Number[] {9, 4, 0},
			    new Number[] {9, 5, 1},
			    new Number[] {9, 6, 1},
			};
	}

	
}
