/*
 * Builds a chart, a pie unless another type is passed, that shows four fixed permission counts
 * with the "To be defined" slice pulled out and preselected. Both constructors call draw after
 * super, so the chart is fully configured once it is constructed. Clicking a slice shows its name
 * and redirects to a permission listing filtered by that slice's status.
 */
package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.PointClickEvent;
import com.vaadin.addon.charts.PointClickListener;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.ui.Notification;

@SuppressWarnings("serial")
public class TechnicalTransformationStatus extends Chart {

	/**
	 * The field is transient, so it can be null after deserialization; the click handler's catch
	 * block fetches a logger again before using it.
	 */
	protected transient ILogger logger = LogConsole.getLogger();
	private static final long serialVersionUID = -7059560110377776501L;

	public TechnicalTransformationStatus() {
		super(ChartType.PIE);
		draw();
	}

	public TechnicalTransformationStatus(ChartType type) {
		super(type);
		draw();
	}

	public void draw() {
		setWidth("100%");
		setHeight("100%");
		setCaption("Technical Transformation Status");

		Configuration conf = getConfiguration();
		conf.setTitle("");

		final DataSeries series = new DataSeries("# of permissions");
		series.add(new DataSeriesItem("Linked", 455));
		series.add(new DataSeriesItem("Ignored", 26));
		// The slice is both sliced and selected, so it is drawn apart from the pie and highlighted
		// when the chart first appears.
		DataSeriesItem chrome = new DataSeriesItem("To be defined", 100);
		chrome.setSliced(true);
		chrome.setSelected(true);
		series.add(chrome);
		series.add(new DataSeriesItem("Missing", 85));

		conf.setSeries(new Series[] { series });
		addPointClickListener(new PointClickListener() {
			@Override
			public void onClick(PointClickEvent event) {
				// The point index follows the order of the series.add calls, so index 2 resolves
				// to "To be defined".
				Notification.show("Category.." + series.get(event.getPointIndex()).getName());
				try {
					if (series.get(event.getPointIndex()).getName().equalsIgnoreCase("Linked")) {
						ChangeApplication.redirect("../service/easy/ONBOARDING/PERMISSION?status=Linked ", "");
					} else if (series.get(event.getPointIndex()).getName().equalsIgnoreCase("Ignored")) {
						ChangeApplication.redirect("../service/easy/ONBOARDING/PERMISSION?status=Ignored ", "");
					} else if (series.get(event.getPointIndex()).getName().equalsIgnoreCase("To be defined")) {
						// The status passed in the link differs from the slice name: "To be
						// defined" is sent as TBD.
						ChangeApplication.redirect("../service/easy/ONBOARDING/PERMISSION?status=TBD ", "");
					} else if (series.get(event.getPointIndex()).getName().equalsIgnoreCase("Missing")) {
						// The "Missing" slice links to the "Missing Activities" status rather than
						// to its own name.
						ChangeApplication.redirect("../service/easy/ONBOARDING/PERMISSION?status=Missing Activities",
								"");

					}

				} catch (Exception e) {
					// A logger lost to deserialization is fetched again here, so the error below
					// is still recorded.
					if (logger == null) {
						logger = LogConsole.getLogger();
					}
					logger.error("Exception: ", e);
				}
			}
		});

	}
}
