/*
 * Converts chart types in both directions between the report bean's ReportChartType and the
 * dashboard view's ChartType. getchartType maps each listed kind to its counterpart and falls back
 * to BAR for anything else. getBeanType covers only BAR, PIE, LINE, AREA and HEATMAP and returns
 * null for the rest, so SINGLE_VALUE and TABLE do not survive a round trip.
 */
package com.ibm.igi.norterix.desk.console.dashboard;

import com.norterix.crossreport.common.bean.webdashboard.WebDashboardBean;
import com.norterix.crossreport.common.enums.ReportChartType;
import com.ibm.igi.toolkit.web.component.dashboard.view.ChartType;

public class ChartMapper {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public static com.ibm.igi.toolkit.web.component.dashboard.view.ChartType getchartType(WebDashboardBean bean){
		
			switch (bean.getChartType()) {
			case SINGLE_VALUE:
				return ChartType.SINGLE_VALUE;
			case TABLE:
				return ChartType.TABLE;
			case BAR:
				return ChartType.BAR;
			case PIE:
				return ChartType.PIE;
			case LINE:
				return ChartType.LINE;
			case AREA:
				return ChartType.AREA;
			case HEAT_MAP:
				return ChartType.HEATMAP;
			default:
				// Any report chart type not listed above is shown as a bar chart.
				return ChartType.BAR;
		
			}
	}
	
	
	public static ReportChartType getBeanType(com.ibm.igi.toolkit.web.component.dashboard.view.ChartType type){

		if (type == ChartType.BAR)
			return ReportChartType.BAR;
		else if (type == ChartType.PIE)
			return ReportChartType.PIE;
		else if (type == ChartType.LINE)
			return ReportChartType.LINE;
		else if (type == ChartType.AREA)
			return ReportChartType.AREA;
		else if (type == ChartType.HEATMAP)
			return ReportChartType.HEAT_MAP;
		// Null is returned for SINGLE_VALUE, TABLE, null or any other type, so callers must handle
		// a missing bean type.
		return null;
	}
	

}
