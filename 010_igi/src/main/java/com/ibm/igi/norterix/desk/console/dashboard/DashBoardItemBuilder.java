/*
 * Factory that picks the dashboard item class for a dashboard entry: CERTIFIER gives an
 * AccessCertifierDashboardItem, REQUEST an AccessBasedDashboardItem, and REPORT a plain
 * ReportBasedDashboardDataItem. All the remaining arguments are passed through to the chosen
 * constructor. Only the two access items receive the application tag, which they use as their
 * drill target.
 */
package com.ibm.igi.norterix.desk.console.dashboard;

import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.norterix.crossreport.common.bean.webdashboard.WebDashboardBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.toolkit.web.component.dashboard.view.DashboardItem;
import com.ibm.igi.toolkit.web.component.dashboard.view.DashboardView;
import com.ibm.igi.toolkit.web.gestione.Console;

public class DashBoardItemBuilder {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public enum DashBoardItemType {
		REPORT, REQUEST, CERTIFIER
	}

	public static DashboardItem build(DashBoardItemType type,
			DashboardView view, EntitlementBean role, WebDashboardBean bean,
			boolean roleBasedTitle, ApplicationTag applicationTag,
			Console consoleObj) {
		DashboardItem item = null;
		switch (type) {
		case CERTIFIER:
			item = new AccessCertifierDashboardItem(view, role, bean, roleBasedTitle, applicationTag, consoleObj);
			break;
		case REQUEST:
			item = new AccessBasedDashboardItem(view, role, bean, roleBasedTitle,applicationTag, consoleObj);
			break;
		case REPORT:
			// The report item gets no application tag.
			item = new ReportBasedDashboardDataItem(view, role, bean, roleBasedTitle,consoleObj);
			break;
			
		default:
			// Not reached by any of the three constants; it builds a report item as a fallback.
			item =  new ReportBasedDashboardDataItem(view, role, bean,
					roleBasedTitle, consoleObj);
			break;

		}
		return item;

	}
}
