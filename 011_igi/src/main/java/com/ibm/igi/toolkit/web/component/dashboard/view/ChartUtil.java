package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.norterix.crossreport.common.bean.webdashboard.WebDashboardBean;
import com.jaldefen.pm.entity.Axis;
import com.jaldefen.pm.entity.DashColumn;
import com.jaldefen.pm.entity.DataLink;
import com.jaldefen.pm.entity.DataList;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.vaadin.server.VaadinSession;
import com.vaadin.server.WrappedSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartUtil {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" +
			"5725-T18\n" +
			"(C)Copyright Example Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Returns the list of supported chart types based on the parsed data columns.
	 */
	public static List<ChartType> getSupportedTypes(List<DataFields> fields) {
		List<ChartType> supportedTypes = new ArrayList<ChartType>();
		int categoryColumns = 0;
		int CountColumns = 0;

		// A category column is a "string" column placed on an axis, and a numeric column has type
		// "Number". Both compare ignoring case. A null type throws NullPointerException.
		for (DataFields df : fields) {
			if (df.getType().equalsIgnoreCase("string") && df.getAxis() != Axis.NO_AXIS.getCode()) {
				categoryColumns++;
			}

			if (df.getType().equalsIgnoreCase("Number")){
				CountColumns++;
			}
		}

		// TABLE is always first. One string column on an axis and one Number give [TABLE, PIE,
		// BAR, LINE, AREA]. Any count other than exactly one Number, or other than one or two
		// categories, gives TABLE alone.
		supportedTypes.add(ChartType.TABLE);

		if(CountColumns == 1) {
			if(categoryColumns == 1) {
				supportedTypes.add(ChartType.PIE);
				supportedTypes.add(ChartType.BAR);
				supportedTypes.add(ChartType.LINE);
				supportedTypes.add(ChartType.AREA);
			}
			else if(categoryColumns == 2) {
				supportedTypes.add(ChartType.BAR);
				supportedTypes.add(ChartType.HEATMAP);
			}
			
		}
		return supportedTypes;
	}

	/**
	 * Returns true if the parsed data columns have two category columns and at least one numeric column.
	 */
	public static boolean isChart3D(List<DataFields> fields) {
		int categoryColumns = 0;
		int CountColumns = 0;

		for (DataFields df : fields) {
			if (df.getType().equalsIgnoreCase("string") && df.getAxis() != Axis.NO_AXIS.getCode()) {
				categoryColumns++;
			}

			if (df.getType().equalsIgnoreCase("Number")){
				CountColumns++;
			}
		}

		// Unlike getSupportedTypes, more than one Number still counts here. Two categories with
		// two Numbers are 3D, even though only TABLE is supported for them.
		if(CountColumns >= 1) {
			if(categoryColumns == 1) {
				return false;
			}
			else if(categoryColumns == 2) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Maps the chart type axes to actual data columns.
	 */
	public static Map<String, String> getAxisMappings(ChartType chartType, List<DataFields> fields) {
		// Here every string column counts, whether it is on an axis or not. Keys are overwritten
		// in list order, so each key holds the last matching column, except xAxis, which holds the
		// first string column. Types not named below get
		// only xAxis.
		Map<String, String> mappings = new HashMap<String, String>();
		int categoryColumns = 0;
		for (DataFields df : fields) {
			if (df.getType().equalsIgnoreCase("string")) {
				categoryColumns++;
				if(categoryColumns == 1) {
					mappings.put("xAxis", df.getId());
				}
				if(categoryColumns > 1) {
					if(
							chartType.equals(ChartType.BAR) || chartType.equals(ChartType.COLUMN) ||
							chartType.equals(ChartType.PIE) || chartType.equals(ChartType.LINE) || chartType.equals(ChartType.AREA)
							) {
						mappings.put("categories", df.getId());
					}
					else if(chartType.equals(ChartType.HEATMAP)) {
						mappings.put("yAxis", df.getId());
					}
				}
			}

			if (df.getType().equalsIgnoreCase("Number")){
				if(
						chartType.equals(ChartType.BAR) || chartType.equals(ChartType.COLUMN) ||
						chartType.equals(ChartType.PIE) || chartType.equals(ChartType.LINE) || chartType.equals(ChartType.AREA)
						) {
					mappings.put("yAxis", df.getId());
				}
				else if(chartType.equals(ChartType.HEATMAP)) {
					mappings.put("values", df.getId());
				}
			}
		}
		return mappings;
	}

	/**
	 * Returns the Drilling information for the given bean.
	 * @param bean The bean for which drilling information is being requested.
	 */
	public static DrillDownChartParameters getDrillInfo(WebDashboardBean bean, DataList list) {
		// Returns null unless all of these are present: a session, an "appTags" list in it, an
		// action link, an app tag whose URL matches the drill tag ignoring case, a drill app, and
		// a resolvable app.
		DrillDownChartParameters drill = null;
		boolean allowDrill = false;
		VaadinSession vsession = Console.getActive().getSession();
		if(vsession == null) {
			return drill;
		}
		WrappedSession session = vsession.getSession();
		@SuppressWarnings("unchecked")
		List<ApplicationTag> appList = (List<ApplicationTag>) session.getAttribute("appTags");

		if (list == null || appList == null) {
			return drill;
		}


		DataLink dataLink = list.getActionLink();
		if (dataLink == null) {
			return drill;
		}

		for (ApplicationTag appTag : appList) {
			if (appTag.getUrl().equalsIgnoreCase(dataLink.getDrillAppTag())) {
				allowDrill = true;
				break;
			}
		}

		if (allowDrill) {
			// Check if all the drill information is available.
			if (dataLink != null && dataLink.getDrillAppTag() != null) {
				if (dataLink.getDrillApp() != null) {
					if(canResolveApp(dataLink.getDrillApp(), list)) {
						drill = new DrillDownChartParameters(dataLink.getDrillAppTag(), dataLink.getDrillApp(),dataLink.getDrillFilter());
					}
				}
			}
		}
		return drill;
	}

	/**
	 * A drill app without "$" always resolves. With one, the text starting two characters after
	 * the first "$" must equal a column name, ignoring case. For example, "$xOWNER" needs a column
	 * named OWNER.
	 */
	private static boolean canResolveApp(String drillApp, DataList list) {
		if(drillApp != null && drillApp.contains("$")) {
			String newDrillApp = drillApp.substring(drillApp.indexOf("$")+2, drillApp.length());
			List<DashColumn> columns = list.getColumns();
			for(DashColumn column : columns) {
				if(column.getName().equalsIgnoreCase(newDrillApp)) {
					return true;
				}
			}
		}
		else {
			return true;
		}
		return false;
	}
}
