/*
 * Turns a report-backed dashboard definition into a Vaadin widget that shows a summary value, a
 * table or a chart. loadData fetches JSON through a ReportBasedDashboardModel and keeps that
 * model's DataList, which canDrill and drill use to look up drill-down info. build picks the
 * widget from the chart type, deriving the type from the bean through ChartMapper when none is
 * set, and registers the item with the DashboardView on its first call only. refreshView later
 * redraws from the loaded data, or shows an error or no-content label instead. drill fills the
 * drill parameters from the clicked location and the report filters, then passes them to drillTo.
 */
package com.ibm.igi.norterix.desk.console.dashboard;

import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.bean.webdashboard.WebDashboardBean;
import com.jaldefen.pm.entity.DataList;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.norterix.desk.console.model.DashboardModel;
import com.ibm.igi.norterix.desk.console.model.ReportBasedDashboardModel;
import com.ibm.igi.crossideas.desk.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.dashboard.view.ChartConfiguration;
import com.ibm.igi.toolkit.web.component.dashboard.view.ChartSettingFor2D;
import com.ibm.igi.toolkit.web.component.dashboard.view.ChartSettingFor3D;
import com.ibm.igi.toolkit.web.component.dashboard.view.ChartType;
import com.ibm.igi.toolkit.web.component.dashboard.view.ChartUtil;
import com.ibm.igi.toolkit.web.component.dashboard.view.ChartView;
import com.ibm.igi.toolkit.web.component.dashboard.view.ChartViewFor2D;
import com.ibm.igi.toolkit.web.component.dashboard.view.ChartViewFor3D;
import com.ibm.igi.toolkit.web.component.dashboard.view.DashboardChartTable;
import com.ibm.igi.toolkit.web.component.dashboard.view.DashboardSummaryItem;
import com.ibm.igi.toolkit.web.component.dashboard.view.DashboardView;
import com.ibm.igi.toolkit.web.component.dashboard.view.DataFields;
import com.ibm.igi.toolkit.web.component.dashboard.view.DrillDownChartParameters;
import com.ibm.igi.toolkit.web.component.dashboard.view.IDrillDown;
import com.ibm.igi.toolkit.web.component.dashboard.view.JSONUtils;
import com.ibm.igi.toolkit.web.component.dashboard.view.Settings;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.json.java.JSONObject;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.Layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.util.Log;

public class ReportBasedDashboardDataItem extends AsyncDashboardItem implements IDrillDown {
	public static final String COPYRIGHT           =
		      "Licensed Materials - Property of IBM\n5725-T18\n" +
		      "(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n"+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; 	public static final String DRILL_CSS = "drill-down";
	/**
	 * Both constants are compared case-insensitively with the drill filter names in drill.
	 */
	public static final String STATUS = "status";
	public static final String APPLICATION = "$application";
	public static final String INFOICON = "/images/igi/images16x16/info16.png";
	public static final String ERRORICON = "/images/igi/images16x16/errorIcon.png";
	/**
	 * Replaced by build; refreshView switches on this configuration's chart type, so build must
	 * run first.
	 */
	private ChartConfiguration conf = new ChartConfiguration();
	private DashboardView view;
	/**
	 * The first addToDashboard call registers this item with the view; any later call only swaps
	 * the content.
	 */
	private boolean added = false;
	private DrillDownChartParameters drill;
	private boolean roleBasedTitle = false;
	/**
	 * Set as a side effect of loadData; until then the drill-info lookups receive null.
	 */
	private DataList dataList;

	public ReportBasedDashboardDataItem(DashboardView view, EntitlementBean role, WebDashboardBean bean, boolean roleBasedTitle,
			Console consoleObj) {
		super(bean,consoleObj);
		this.view = view;
		this.reportRole = role;
		this.roleBasedTitle = roleBasedTitle;
		// Runs after view, reportRole and roleBasedTitle are assigned, so whatever it triggers
		// sees them set.
		start();
	}

	public void refreshView(boolean isError) {
		// An error returns before the switch, so the last content is not redrawn.
		if (isError) {
			setErrorContent(Messages.getString("dashboard.loading.error"));
			return;
		} else {
			Layout layout = getLayout();
			// Clears the message styles that setNoContent or setErrorContent may have left on the
			// layout.
			if (layout != null) {
				getLayout().removeStyleName("messageContent");
				getLayout().removeStyleName("error");
			}
		}
		switch (conf.getChartType()) {
		case SINGLE_VALUE:
			((DashboardSummaryItem) this.content).update(this.data);
			if(canDrill()){
				((DashboardSummaryItem)this.content).addStyleName(DRILL_CSS);
			}
			break;
		case TABLE:
			if (isEmpty(this.data)) {
				setNoContent();
			} else {
				// The content may still be a no-content or error label from an earlier refresh, so
				// the table is rebuilt before it is updated.
				if (!(this.content instanceof DashboardChartTable)) {
					createUI(conf);
				}
				((DashboardChartTable) this.content).update(data);
				if(canDrill()){
					((DashboardChartTable)this.content).addStyleName(DRILL_CSS);
				}
			}
			// With a null chart, createChartSettings builds 2D settings.
			updateSetting(null);
			break;
		default:
			if (isEmpty(this.data)) {
				setNoContent();
				updateSetting(null);
			} else {
				ChartView chart = createContentAreaWithChart();
				// A null result means this type and dimension pair is unsupported, for example PIE
				// with 3D data; the old content is then kept.
				if (chart != null) {
					updateSetting(chart);
					this.setContent(chart.getChart());
				}
				if(chart != null && canDrill()){
					chart.getChart().addStyleName(DRILL_CSS);
				}
			}
			break;
		}

	}

	/**
	 * Adds the messageContent style, which the next successful refreshView removes again.
	 */
	private void setNoContent() {
		Label label = new Label(Messages.getString("NOCONTENT"));
		label.setWidthUndefined();
		label.setIcon(Styles.getImage(INFOICON));
		getLayout().addStyleName("messageContent");
		this.setContent(label);
	}

	private void setErrorContent(String message) {
		// A summary widget keeps its frame and is only marked as failed; every other widget is
		// replaced by an error label.
		if (this.content instanceof DashboardSummaryItem) {
			((DashboardSummaryItem) this.content).markError(message, Styles.getImage(ERRORICON));
		} else {
			getLayout().addStyleName("messageContent");
			getLayout().addStyleName("error");
			Label label = new Label(message);
			label.setWidthUndefined();
			label.setIcon(Styles.getImage(ERRORICON));
			this.setContent(label);
		}
	}

	@SuppressWarnings("incomplete-switch")
	public Component build(ChartConfiguration chartConf) {
		this.conf = chartConf;
		// A type set by the caller wins; ChartMapper is used only when the type is null.
		if (this.conf.getChartType() == null) {
			conf.setChartType(ChartMapper.getchartType(this.bean));
		}
		switch (this.conf.getChartType()) {
		case SINGLE_VALUE:
			String title = getTitleWithRole(this.bean.getTitle());
			DashboardSummaryItem s = new DashboardSummaryItem(title, " ", this);
			addToDashboard(s);
			return s;
		case TABLE:
			Component table = this.buildTable();
			addToDashboard(table);
			return table;
		default:
			Component chart = this.buildChart();
			addToDashboard(chart);
			return chart;
		}
	}

	/**
	 * Also stores the result through setTitle, so calling it changes the widget's title.
	 */
	private String getTitleWithRole(String title) {
		if (roleBasedTitle) {
			title = getAlternateTitle(title);
		}
		setTitle(title);
		return title;
	}

	/**
	 * Builds the title, a space, the ASINROLE text, a space, the role name and the SQAURE_BRAKET
	 * text; for a title "Users" the result begins "Users " plus the ASINROLE text. reportRole must
	 * not be null here.
	 */
	public String getAlternateTitle(String title) {
		title =title + " " + Messages.getString("ASINROLE") + " " + this.reportRole.getName() + Messages.getString("SQAURE_BRAKET");
		return title;
	}

	private void addToDashboard(Component c) {
		try {
			if (!added) {
				added = true;
				// Summary widgets get the "spark" style and an undefined size and go to the
				// summary area; all others go to the data area.
				if (c instanceof DashboardSummaryItem) {
					Component layout = getLayout();
					layout.addStyleName("spark");
					layout.setSizeUndefined();
					view.addSummaryWidget(this);
				} else
					view.addDataWidget(this, false);
			} else {
				this.setContent(c);
			}
		} catch (Exception e) {
			Log.error("Error while adding summary widget", e);
		}
	}

	public Component buildTable() {
		updateSetting(null);
		String title = getTitleWithRole(this.bean.getTitle());
		setTitle(title);
		return new DashboardChartTable(data, title,this);
	}

	/**
	 * When no chart view can be made, the current content is returned instead.
	 */
	public Component buildChart() {
		ChartView chart = createContentAreaWithChart();
		updateSetting(chart);
		return chart != null ? chart.getChart() : this.content;
	}
	private void updateSetting(ChartView chart) {
		Settings chartSettings = createChartSettings(chart, conf);
		setSettings(chartSettings);
	}

	protected ChartView createContentAreaWithChart() {
		ChartType chartType = conf.getChartType();
		// A BAR configured as a column is drawn as COLUMN.
		if (chartType.equals(ChartType.BAR) && conf.isColumn()) {
			chartType = ChartType.COLUMN;
		}
		Object chartView = null;
		String caption = getTitleWithRole(this.bean.getTitle());
		setTitle(caption);
		boolean is3D = false;

		// Before any data has loaded, a chart type with exactly three columns counts as 3D;
		// afterwards the fields parsed from the data decide.
		if (data == null) {
			is3D = (bean.getChartType().getMaxColumns() == 3 ? true : false);
		} else {
			is3D = ChartUtil.isChart3D(getFieldsFromData(data));
		}
		if (is3D) {
			// Only COLUMN, BAR and HEATMAP have 3D views; any other type leaves chartView null.
			if (chartType.equals(ChartType.COLUMN) || chartType.equals(ChartType.BAR)
					|| chartType.equals(ChartType.HEATMAP)) {
				chartView = new ChartViewFor3D(chartType, data, null, null, null, caption, this, drill, conf);
			}
		} else {
			if (chartType.equals(ChartType.PIE) || chartType.equals(ChartType.BAR)
					|| chartType.equals(ChartType.COLUMN) || chartType.equals(ChartType.LINE)
					|| chartType.equals(ChartType.SPLINE) || chartType.equals(ChartType.AREA)
					|| chartType.equals(ChartType.AREASPLINE)) {
				chartView = new ChartViewFor2D(chartType, data, null, null, caption, this, drill, conf);
			}
		}
		return (ChartView) chartView;
	}
	
	private Settings createChartSettings(ChartView chart, ChartConfiguration conf) {
		// Writes the inherited settings field. A null chart or a 2D view gets 2D settings and a 3D
		// view gets 3D settings.
		if (chart == null || chart instanceof ChartViewFor2D)
			settings = new ChartSettingFor2D(this, this.data, getTitle(), conf);
		else if (chart instanceof ChartViewFor3D)
			settings = new ChartSettingFor3D(this, this.data, getTitle(), conf);
		return settings;
	}
	
	private List<DataFields> getFieldsFromData(JSONObject data) {
		if (data != null) {
			JSONUtils jsonParser = new JSONUtils(data);
			jsonParser.parseData();
			return jsonParser.getFields();
		}
		return new ArrayList<DataFields>();
	}

	/**
	 * Parses the JSON again on each call; null data counts as empty.
	 */
	private boolean isEmpty(JSONObject data) {
		if (data != null) {
			JSONUtils jsonParser = new JSONUtils(data);
			jsonParser.parseData();
			return jsonParser.getRows().isEmpty();
		} else
			return true;
	}

	/**
	 * Exceptions reach the caller. dataList is replaced on every load.
	 */
	protected JSONObject loadData() throws Exception {
		DashboardModel model = new ReportBasedDashboardModel();
		JSONObject result = model.getData(bean, this.reportRole, consoleObj);
		dataList = model.getDataList();
		return result;
	}

	public boolean canDrill() {
		// Recomputes the drill info from the bean and dataList on every call.
		boolean candrill = ChartUtil.getDrillInfo(this.bean, dataList) != null;
		return candrill;
	}

	public void drill (String location, Map<String, String> map) {
		String status = location;
		DrillDownChartParameters drill = ChartUtil.getDrillInfo(this.bean, dataList);
		// A null map is replaced so the puts below work; a caller's map is filled in and may have
		// entries removed.
		if (map == null) map = new HashMap<String, String>();
		if (drill != null) {
			String appTag = drill.getDrillAppTag();
			List<String> param = drill.getDrillFilter();
			try {
				// A non-null location with filter parameters maps "status" to the location and
				// "$application" to the key "application", whose value comes from an
				// application_name report filter with a non-null value, the last such filter
				// winning.
				if (status != null) {
					if(param != null && !param.isEmpty()) {
						for(String p: param) {
							if (p.equalsIgnoreCase(STATUS)) {
								map.put(p, status);
							} else if(p.equalsIgnoreCase(APPLICATION)) {
								String newParam = p.substring(p.indexOf("$")+1, p.length());
								final String APPLICATION_NAME="application_name";
								for (ReportFilterBean filterbean : this.bean.getReportFilters()) {
									if (APPLICATION_NAME.equalsIgnoreCase(filterbean.getFilter()) && filterbean.getValue()!=null )
										map.put(newParam, filterbean.getValue());
								}
							}
						}
					} else if(drill.getDrillApp() != null && drill.getDrillApp().contains("$")) {
						// the drill application is a placeholder resolved from the passed parameters
						String drillApp = drill.getDrillApp();
						// Skips the "$" and the character after it; the name that is left is
						// matched case-insensitively against the map keys.
						String newDrillApp = drillApp.substring(drillApp.indexOf("$")+2, drillApp.length());
						boolean resolved = false;
						for (String key : map.keySet()) {
							if (key.equalsIgnoreCase(newDrillApp)) {
								// The matching entry is removed from the map, so it is not also
								// passed on as a filter value.
								drill.setDrillApp(map.remove(key));
								resolved = true;
								break;
							}
						}
						// If no key matches, drill returns without drilling.
						if(!resolved) return;
					}
				} else {
					// With a null location, each filter parameter gets the first report filter's
					// value; if there are no report filters, get(0) throws and the catch below
					// handles it.
					if(param != null && !param.isEmpty()) {
						for(String p: param) {
							map.put(p, this.bean.getReportFilters().get(0).getValue());
						}
					}
				}
				// The app passed here is the one resolved above, if a placeholder was used.
				super.drillTo(appTag, drill.getDrillApp(), map);
			} catch (Exception e) {
				// Failures are printed and not rethrown, so a failed drill leaves the view as it
				// was.
				e.printStackTrace();
			}
		}
	}
}
