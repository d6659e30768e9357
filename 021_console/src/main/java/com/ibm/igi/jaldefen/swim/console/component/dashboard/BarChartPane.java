/*
 * Draws a stacked 3D column chart of dashboard data, where each SWDashBoardBean gives a request
 * type code (x), a value (y) and a request status code (z), which become a category, a bar height
 * and a series. createChart builds the chart through createBarChart and getRequestStackChart, then
 * places it under a zoom dropdown whose 60%, 75% and 100% choices resize it relative to the
 * screen. While the chart is built, the code-to-label maps xAxisCount and legendCount are filled,
 * so a click on a bar can map its category and series labels back to codes and call ctrl with
 * "showRequests". clear, init and refresh do nothing.
 */
package com.ibm.igi.jaldefen.swim.console.component.dashboard;

import com.norterix.ap.backend.util.enums.RequestStatus;
import com.norterix.ap.backend.util.enums.RequestType;
import com.norterix.pd.common.bean.statistics.SWDashBoardBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.utility.jfreechart.JFreeChartCleaner;
import com.ibm.igi.jaldefen.swim.console.model.language.MdLanguage;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.ChartOptions;
import com.vaadin.addon.charts.model.AxisTitle;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.Frame;
import com.vaadin.addon.charts.model.HorizontalAlign;
import com.vaadin.addon.charts.model.Labels;
import com.vaadin.addon.charts.model.Lang;
import com.vaadin.addon.charts.model.LayoutDirection;
import com.vaadin.addon.charts.model.Legend;
import com.vaadin.addon.charts.model.ListSeries;
import com.vaadin.addon.charts.model.Options3d;
import com.vaadin.addon.charts.model.PlotOptionsColumn;
import com.vaadin.addon.charts.model.Stacking;
import com.vaadin.addon.charts.model.Title;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.VerticalAlign;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.YAxis;
import com.vaadin.addon.charts.model.style.Style;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BarChartPane extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -329463354427539262L;

	/**
	 * Any legendPosition other than LEGEND_BUTTOM puts the legend at the right, laid out
	 * vertically.
	 */
	public static final int LEGEND_BUTTOM = 0;
	public static final int LEGEND_RIGHT = 1;

	ContentPane chartPane = new ContentPane();

	private Color blueColor = new Color(79, 129, 189);
	private Color greenColor = new Color(155, 187, 89);
	private Color orangeColor = new Color(247, 150, 70);

	private Color blueColor2 = new Color(185, 205, 229);
	private Color greenColor2 = new Color(195, 214, 155);
	private Color orangeColor2 = new Color(192, 80, 77);

	private MdLanguage mdLanguage;

	private final String labelY;
	private final String labelX;

	private static final String EVENT_SELECT_CONTEXT = "select_context";

	private SelectField selectContext;
	public double expand = 0.0;

	/**
	 * Maps filled by getRequestStackChart: legendCount holds status code to legend label,
	 * legendDescription holds status code to description, xAxisCount holds type code to category
	 * label, and actions holds category to legend to value. They are fields and are not cleared,
	 * so entries from earlier calls remain.
	 */
	private Map<String, String> legendCount = new LinkedHashMap<String, String>();
	private Map<String, String> legendDescription = new LinkedHashMap<String, String>();
	private Map<String, String> xAxisCount = new LinkedHashMap<String, String>();
	private Map<String, Map<String, Double>> actions = new LinkedHashMap<String, Map<String, Double>>();
	private Ctrl ctrl;

	Chart chart;

	public BarChartPane(Ctrl ctrl, String labelX, String labelY) {
		super();

		this.ctrl = ctrl;

		this.labelX = labelX;
		this.labelY = labelY;

		setBottonRow(null, 0, false);
		setMainScreen(chartPane);

		this.addStyleName("white");

		mdLanguage = new MdLanguage();
	}

	/**
	 * Each call adds another zoom row and chart to chartPane and replaces the chart field, which
	 * the zoom listener resizes.
	 */
	public void createChart(BeanList<SWDashBoardBean> dati, Extent width, Extent height, int legendPosition) {

		chart = createBarChart(Messages.getString("chart.title"), labelX, labelY, dati, legendPosition);

		Grid cc = new Grid(1);
		cc.setWidth(new Extent(100, Extent.PERCENT));
		
		selectContext = new SelectField(getZoomValues());
		selectContext.setWidthOverride(new Extent(200));
		selectContext.setStyleName("Default.SelectField");
		selectContext.setActionCommand(EVENT_SELECT_CONTEXT);
		
		ListCellRenderer zoomCellRenderer = new ListCellRenderer() { 

			private static final long serialVersionUID = 1L;

			@Override
			public String getListCellRendererComponent(Object value) {
				// The factor is shown as a whole percent, e.g. 0.75 becomes 75 and is rendered as
				// "75%".
				Double zoom = Double.class.cast(value);
				return String.valueOf(((int) (zoom * 100)) + "%");
			}
		};
		
		
		selectContext.setCellRenderer(zoomCellRenderer);
		
		selectContext.addActionListener(new ActionListener() {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent event) {
				// Exact double comparison works because the items are the same literals put in by
				// getZoomValues; the height uses half the width factor (0.6 gives 0.3, 0.75 gives
				// 0.375), except that 1.0 uses 0.99 for the width and 0.5 for the height.
				double zoom = (Double) selectContext.getSelectedItem();
				if (zoom == 0.6) {
					chart.setWidth(Console.getApp().getRelativeScreenWith(0.6), Sizeable.Unit.PIXELS);
					chart.setHeight(Console.getApp().getRelativeScreenWith(0.3), Sizeable.Unit.PIXELS);
				}
				if (zoom == 0.75) {
					chart.setWidth(Console.getApp().getRelativeScreenWith(0.75), Sizeable.Unit.PIXELS);
					chart.setHeight(Console.getApp().getRelativeScreenWith(0.375), Sizeable.Unit.PIXELS);
				}
				if (zoom == 1.0) {
					chart.setWidth(Console.getApp().getRelativeScreenWith(0.99), Sizeable.Unit.PIXELS);
					chart.setHeight(Console.getApp().getRelativeScreenWith(0.5), Sizeable.Unit.PIXELS);
				}

			}

		});
		
		
		
		
		
		Grid zoomGrid = new Grid(2);
		zoomGrid.setSizeFull();
		zoomGrid.setColumnWidth(0, new Extent(200));
		zoomGrid.setStyleName("Default.LayoutGrid");
		// The label column gets 5 parts and the dropdown column 94 parts of the extra width.
		zoomGrid.setColumnExpandRatio(0, 5);
		zoomGrid.setColumnExpandRatio(1, 94);
		
		Label lzoom = new Label(Messages.getString("chart.label.zoom"));
		lzoom.setStyleName("display-label-bold");
		lzoom.setWidthUndefined();
		zoomGrid.add(lzoom);		
		zoomGrid.setComponentAlignment(lzoom, Alignment.MIDDLE_RIGHT);
		zoomGrid.add(selectContext);


		cc.add(zoomGrid);

		
		
		
		chartPane.add(cc);
		chartPane.add(chart);
		// The zoom row takes 10 parts and the chart 90 parts of the pane's space.
		chartPane.setExpandRatio(cc, 10);
		chartPane.setExpandRatio(chart, 90);

	}

	/**
	 * Creates a style when the title has none, so the 16px font size can always be set; the same
	 * Title object is returned.
	 */
	private static Title fixChartTitle(Title t) {
		Style titleStyle = t.getStyle();
		if (titleStyle == null) {
			titleStyle = new Style();
		}
		titleStyle.setFontSize("16px");
		t.setStyle(titleStyle);
		return t;
	}

	protected Chart getRequestStackChart(String title, String labelX, String labelY, BeanList<SWDashBoardBean> dati, int legendPosition) {

		final Chart chart = new Chart(ChartType.COLUMN);

		final Configuration conf = chart.getConfiguration();
		conf.setTitle(Messages.getString("chart.title"));

		Lang lang = new Lang();
		lang.setNoData(Messages.getString("plot.no.data.message"));
		// The no-data text is set through the shared ChartOptions rather than through this chart's
		// configuration.
		ChartOptions.get().setLang(lang);
		fixChartTitle(conf.getTitle());

		// setCategories and setLegend give each label an index in first-seen order, used as column
		// and row of the value matrix; setYvalue holds legend to category to value.
		Map<String, Integer> setCategories = new LinkedHashMap<String, Integer>();
		Map<String, Integer> setLegend = new LinkedHashMap<String, Integer>();
		Map<String, Map<String, Double>> setYvalue = new LinkedHashMap<String, Map<String, Double>>();

		XAxis xAxis = new XAxis();

		AxisTitle titlex = new AxisTitle(labelX);
		titlex.setMargin(17);

		xAxis.setTitle(titlex);
		String asseX = "";
		String envSerie = null;
		for (int i = 0; i < dati.size(); i++) {
			SWDashBoardBean bean = dati.get(i);
			
			String sxval = bean.getVal_x();
			// The type code picks the message key, e.g. code "3" gives key "request.type.3", and
			// the cleaned text becomes the category label.
			asseX = (String) JFreeChartCleaner.clean(Messages.getString("request.type." + sxval));
			
			if (!actions.containsKey(asseX)) {
				actions.put(asseX, new HashMap<String, Double>());
			}
			xAxisCount.put(sxval, asseX);
			double asseY = new Double(bean.getVal_y());
			// i valori negativi vengono mostrati come un valore minimo positivo
			if (asseY < 0.0) {
				asseY = 0.1;
			}

			envSerie = bean.getVal_z();
			String legend = (String) JFreeChartCleaner.clean(Messages.getString("request.status." + envSerie));
			legendCount.put(envSerie, legend);
			legendDescription.put(envSerie, Messages.getString("request.status." + envSerie + ".description"));
			// When the same type and status appear twice, put keeps only the later value, here and
			// in setYvalue.
			actions.get(asseX).put(legend, asseY);

			// Using the current size as the index numbers labels 0, 1, 2 in arrival order; for
			// beans (A,Open), (B,Open), (A,Closed) the categories are A=0 and B=1 and the legends
			// Open=0 and Closed=1.
			if (!setCategories.containsKey(asseX))
				setCategories.put(asseX, setCategories.size());

			if (!setLegend.containsKey(legend))
				setLegend.put(legend, setLegend.size());

			if (!setYvalue.containsKey(legend))
				setYvalue.put(legend, new LinkedHashMap<String, Double>());

			setYvalue.get(legend).put(asseX, asseY);

		}

		// Rows are legends and columns are categories; cells with no bean stay 0.0, so in the
		// example above Closed gets 0 for category B.
		double[][] legendValues = new double[setLegend.size()][setCategories.size()];
		String[] legends = new String[setLegend.size()];
		String[] categories = new String[setCategories.size()];
		int lCount = 0;
		int cCount = 0;

		for (String legend : setLegend.keySet()) {
			legends[lCount++] = legend;
		}

		for (String category : setCategories.keySet()) {
			categories[cCount++] = category;
		}

		for (String legend : setYvalue.keySet()) {
			Map<String, Double> legendCategories = setYvalue.get(legend);
			if (legendCategories == null) {
				continue;
			}

			ListSeries ls = new ListSeries(legend);
			for (String category : legendCategories.keySet()) {
				Double value = legendCategories.get(category);
				legendValues[setLegend.get(legend)][setCategories.get(category)] = value;
			}
		}

		// Each series gets one value per category, in category order, so every stacked column
		// lines up with the matching x-axis label.
		for (int legend = 0; legend < lCount; legend++) {
			ListSeries ls = new ListSeries(legends[legend]);
			for (int category = 0; category < cCount; category++) {
				ls.addData(legendValues[legend][category]);

			}
			conf.addSeries(ls);

		}

		String[] legendArray = setLegend.keySet().toArray(new String[] {});
		ListSeries series = null;

		final String[] xAxisCategories = setCategories.keySet().toArray(new String[] {});
		xAxis.setCategories(xAxisCategories);

		Labels labels = new Labels();

		xAxis.setLabels(labels);
		conf.addxAxis(xAxis);

		YAxis y = new YAxis();
		// The axis starts at 0 and spans at least 1, even when all values are small, such as the
		// 0.1 used for negative values.
		y.setMin(0);
		y.setMinRange(1);
		y.setTitle(labelY);
		conf.addyAxis(y);

		Tooltip tooltip = new Tooltip();
		// The formatter is a client-side script that shows the series name followed by the point
		// value in parentheses.
		tooltip.setFormatter("this.series.name +' ('+ this.y +')'");
		conf.setTooltip(tooltip);

		final Legend legend = new Legend();
		if (legendPosition == LEGEND_BUTTOM) {
			legend.setLayout(LayoutDirection.HORIZONTAL);
			legend.setAlign(HorizontalAlign.CENTER);
			legend.setVerticalAlign(VerticalAlign.BOTTOM);
		} else {
			legend.setLayout(LayoutDirection.VERTICAL);
			legend.setAlign(HorizontalAlign.RIGHT);
			legend.setVerticalAlign(VerticalAlign.MIDDLE);
		}
		legend.setFloating(false);
		legend.setShadow(true);
		conf.setLegend(legend);

		PlotOptionsColumn plot = new PlotOptionsColumn();
		// NORMAL stacking piles the series of a category into one column instead of placing them
		// side by side.
		plot.setStacking(Stacking.NORMAL);
		plot.setPointPadding(0.2);
		plot.setBorderWidth(0);
		plot.setGroupZPadding(10);

		conf.setPlotOptions(plot);

		Options3d options3d = new Options3d();
		options3d.setEnabled(true);
		options3d.setAlpha(5);
		options3d.setBeta(30);
		options3d.setDepth(100);
		options3d.setViewDistance(200);

		Frame frame = new Frame();

		options3d.setFrame(frame);
		conf.getChart().setOptions3d(options3d);

		// The start size uses the same factors as the 0.6 zoom choice.
		chart.setWidth(Console.getApp().getRelativeScreenWith(0.6), Sizeable.Unit.PIXELS);
		chart.setHeight(Console.getApp().getRelativeScreenWith(0.3), Sizeable.Unit.PIXELS);

		chart.drawChart(conf);
		// a bar opens the requests of its type (x) and status (series), by their codes
		chart.addPointClickListener(event -> {
			// Reverse lookups by label: if two codes share a label the last match wins, and with
			// no match for either one the click does nothing; Integer.valueOf throws
			// NumberFormatException when a code is not numeric.
			String type = null, status = null;
			for (Map.Entry<String, String> e : xAxisCount.entrySet())
				if (e.getValue().equals(event.getCategory()))
					type = e.getKey();
			for (Map.Entry<String, String> e : legendCount.entrySet())
				if (e.getValue().equals(event.getSeries().getName()))
					status = e.getKey();
			if (type != null && status != null)
				ctrl.executeParams("showRequests", RequestType.get(Integer.valueOf(type)), RequestStatus.get(Integer.valueOf(status)));
		});

		return chart;
	}

	
	private DefaultListModel getZoomValues() {
		// The listener in createChart compares against exactly these three values.
		List<Double> zoomValues = new ArrayList<Double>();
		zoomValues.add(0.6);
		zoomValues.add(0.75);
		zoomValues.add(1.0);
		return new DefaultListModel(zoomValues.toArray());
	}

	public void clear() {

	}

	public void init(AbstractBean ab) {

	}

	public void refresh() {

	}

	String titolo = null;

	/**
	 * Only passes its arguments on to getRequestStackChart.
	 */
	private Chart createBarChart(String title, String labelX, String labelY, BeanList<SWDashBoardBean> dataset,
			int legendPosition) {
		Chart chart = getRequestStackChart(title, labelX, labelY, dataset, legendPosition);
		return chart;
	}
}
