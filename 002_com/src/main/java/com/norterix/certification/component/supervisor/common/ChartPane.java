/*
 * Builds a row of up to three 3D pie charts from a map of named counters. The constructor splits
 * the input map into item outcome counts, signed-off counts and entity counts. The signed-off
 * counts are used only when the application's current attestation bean has a sign-off policy other
 * than END_CAMPAIGN. The entity counts are used only when attBean is given and its type is not
 * supervisor entitlement. Each sub-map goes through getDisplayChart, which configures the chart in
 * initConfiguration and fills its slices in createDataset, coloring each slice through getColor
 * from a static palette shared by all instances.
 */
package com.norterix.certification.component.supervisor.common;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.enumeration.SignoffPolicy;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.model.AbstractPlotOptions;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataLabels;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.Legend;
import com.vaadin.addon.charts.model.Options3d;
import com.vaadin.addon.charts.model.PlotOptionsPie;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.style.Color;
import com.vaadin.addon.charts.model.style.SolidColor;
import com.vaadin.addon.charts.themes.ValoLightTheme;
import com.vaadin.ui.GridLayout;

import java.util.HashMap;

public class ChartPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -1266906217992502379L;

	protected transient ILogger logger = LogConsole.getLogger();

	/**
	 * One palette for all instances, read once from the Valo light theme. getColor picks slots 0
	 * to 3 by key, so the theme must supply at least four colors.
	 */
	private static Color[] colors = new ValoLightTheme().getColors();

	public ChartPane(HashMap<String, Integer> data) {
		// With a null attBean the entity chart is never built, so only the item chart and,
		// depending on sign-off, the signed chart appear.
		this(data, null);
	}

	public ChartPane(HashMap<String, Integer> data, AttestationBean attBean) {
		HashMap<String, Integer> subData1 = new HashMap<String, Integer>();
		// A key missing from data stores null here; createDataset later turns such a value into a
		// zero slice and logs the error.
		subData1.put("ITEM_PENDING", data.get("ITEM_PENDING"));
		subData1.put("ITEM_APPROVED", data.get("ITEM_APPROVED"));
		subData1.put("ITEM_REVOKED", data.get("ITEM_REVOKED"));

		HashMap<String, Integer> subData2 = new HashMap<String, Integer>();
		// se il signOff e' END LA ENTITA' NON PUO' ESSERE SIGNED
		AttestationBean attestationBean = ACConsole.getApp().getAttestationBean();
		// Sign-off inclusion comes from the application's current attestation bean, not from
		// attBean. A null getSignOff would throw on unboxing here, before the try block.
		boolean includeSignOff = attestationBean.getSignOff().intValue() != SignoffPolicy.END_CAMPAIGN.getCode();

		if (includeSignOff) {
			subData2.put("ITEM_APPROVED_SO", data.get("ITEM_APPROVED_SO"));
			subData2.put("ITEM_REVOKED_SO", data.get("ITEM_REVOKED_SO"));
		}

		HashMap<String, Integer> subData3 = new HashMap<String, Integer>();
		// entity chart only for campaigns other than supervisor entitlement ones
		if (attBean != null && attBean.getType().intValue() != AttestationTypes.SUPERVISOR_ENTITLEMENT.getValue()) {
			// Pending entities are derived as total minus signed off, so ENTITY_TOTAL 10 and
			// ENTITY_TOTAL_SO 4 give ENTITY_PENDING 6. Both keys must be present, because unboxing
			// a missing value throws outside the try block.
			subData3.put("ENTITY_PENDING",
					data.get("ENTITY_TOTAL") - data.get("ENTITY_TOTAL_SO"));
			subData3.put("ENTITY_TOTAL_SO", data.get("ENTITY_TOTAL_SO"));
		}

		// The grid has three columns and one row, and addComponent fills cells left to right, so
		// each chart's column depends on which earlier charts were added.
		GridLayout row = new GridLayout(3, 1);
		row.setSizeFull();
		row.setSpacing(true);
		try {
			Chart chartDisplay1 = getDisplayChart(subData1, Messages.getString("supervisor.chart.totalitems"));
			row.addComponent(chartDisplay1);
			row.setColumnExpandRatio(0, 1);
			if (includeSignOff) {
				Chart chartDisplay2 = getDisplayChart(subData2, Messages.getString("supervisor.chart.signed"));
				row.addComponent(chartDisplay2);
				row.setColumnExpandRatio(1, 1);
			}
			if (attBean != null && attBean.getType().intValue() != AttestationTypes.SUPERVISOR_ENTITLEMENT.getValue()) {
				Chart chartDisplay3 = getDisplayChart(subData3, Messages.getString("supervisor.chart.entities"));
				row.addComponent(chartDisplay3);
				// The entity chart sits in column 2 when the signed chart is present and in column
				// 1 otherwise. Giving each used column expand ratio 1 makes the shown charts share
				// the width equally.
				row.setColumnExpandRatio(includeSignOff ? 2 : 1, 1);
			}

		} catch (Exception e) {
			// A failure is logged with an empty message, and any charts added before it stay in
			// the row that is still added below.
			logger.error("", e);
		}
		this.add(row);
	}

	/**
	 * Any Throwable, errors included, is wrapped in a checked Exception so the constructor's
	 * single catch covers every chart failure.
	 */
	public Chart getDisplayChart(HashMap<String, Integer> data, String title) throws Exception {
		Chart chart = new Chart(ChartType.PIE);
		try {
			Configuration configuration = initConfiguration(title, chart);
			DataSeries dataset = createDataset(data);
			configuration.setSeries(new Series[]{dataset});
			chart.drawChart(configuration);
			return chart;
		} catch (Throwable t) {
			throw new Exception(t);
		}
	}

	/**
	 * @param title
	 * @return the Configuration
	 */
	private Configuration initConfiguration(String title, Chart chart) {

		// The pie fills its cell, is tilted by alpha 60 with a 25-unit thickness and takes 50% of
		// the plot area, and its slices are listed in the legend. Labels show the name and a whole
		// percentage, and tooltips show the raw value, so 3 of 12 shows "3 (25%)".
		chart.setSizeFull();

		Configuration configuration = chart.getConfiguration();
		configuration.setTitle(title);
		Options3d options3d = new Options3d();
		options3d.setEnabled(true);
		options3d.setDepth(0.1);
		options3d.setAlpha(60);
		configuration.getChart().setOptions3d(options3d);

		PlotOptionsPie options = new PlotOptionsPie();
		options.setSize("50%");
		options.setDepth(25);
		options.setShowInLegend(true);

		configuration.setPlotOptions(new AbstractPlotOptions[]{options});
		Legend legend = new Legend(true);
		configuration.setLegend(legend);

		DataLabels dataLabels = new DataLabels(true);
		dataLabels.setFormat("{point.name} {point.percentage:.0f}%");
		options.setDataLabels(dataLabels);

		Tooltip tooltip = new Tooltip();
		tooltip.setEnabled(true);
		tooltip.setPointFormat("{point.y} ({point.percentage:.0f}%)");
		configuration.setTooltip(tooltip);

		return configuration;
	}

	private DataSeries createDataset(HashMap<String, Integer> data) {

		DataSeries dataset = new DataSeries();
		String category = "";

		// A null map gives an empty series, which draws a chart with no slices.
		if (data == null) {
			return dataset;
		}
		// Slice order follows the HashMap key iteration, not the order in which the constructor
		// put the keys.
		for (String current : data.keySet()) {
			category = current;
			double d = 0D;
			try {
				// A null count throws on intValue; the slice is still added with value 0, so its
				// category stays in the legend.
				d = new Double(data.get(current).intValue());
			} catch (Throwable t) {
				logger.error("ChartPane: createDataset error. The data in the set is not valid ", t);
			}

			// The label key is "chart.category." followed by the data key, for example
			// "chart.category.ITEM_PENDING".
			DataSeriesItem item = new DataSeriesItem(Messages.getString("chart.category." + category), d, getColor(current));
			dataset.add(item);
		}
		return dataset;
	}

	/**
	 * Approved and signed approved share slot 2, revoked and signed revoked share slot 1, pending
	 * uses slot 0 and redirected slot 3. ITEM_TOTAL and every other key, including the ENTITY_
	 * keys, fall through to black. A null key throws, since the method switches on a String.
	 */
	public static Color getColor(String attRes) {
		Color result;
		switch (attRes) {
			case "ITEM_APPROVED":
			case "ITEM_APPROVED_SO":
				result = colors[2];

				break;
			case "ITEM_REVOKED":
			case "ITEM_REVOKED_SO":
				result = colors[1];

				break;
			case "ITEM_PENDING":
				result = colors[0];

				break;
			case "ITEM_REDIRECTED":
				result = colors[3];

				break;
			case "ITEM_TOTAL":
			default:
				result = SolidColor.BLACK;
		}

		return result;
	}
}
