/*
 * Dashboard item whose chart data comes from access requests and whose drill-down sends the user
 * to another application. loadData sets the current application in the security context to access
 * requests and then queries AccessRequestDashboardModel. It turns the rows into chart JSON through
 * DashboardModel. drill builds a menu path from the inherited report role and the bean's context
 * and name, stores it with the filter params in the web session, and redirects to the application
 * given by applicationTag.
 */
package com.ibm.igi.norterix.desk.console.dashboard;

import com.norterix.ap.backend.util.enums.Context;
import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.norterix.crossreport.common.bean.webdashboard.WebDashboardBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.norterix.desk.console.model.AccessRequestDashboardModel;
import com.ibm.igi.norterix.desk.console.model.DashboardModel;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.component.dashboard.view.DashboardView;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.json.java.JSONObject;
import com.vaadin.server.WrappedSession;
import com.vaadin.ui.Notification;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** 
 * Dashboard Item for access request based dashboard
 *
 */
public class AccessBasedDashboardItem extends ReportBasedDashboardDataItem  {

	
	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
 			+"5725-T18\n"
 	+ "(C)Copyright IBM Corp. 2014-2016.\n"
 	+ "US Government Users Restricted Rights - Use, duplication or\n"
 	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Target of the redirect in drill; set once by either constructor.
	 */
	private ApplicationTag applicationTag;

	
	/**
	 * @param view
	 * @param role
	 * @param bean
	 * @param roleBasedTitle
	 * @param applicationTag
	 * @param consoleObj
	 */
	public AccessBasedDashboardItem(DashboardView view, EntitlementBean role,
			WebDashboardBean bean, boolean roleBasedTitle, ApplicationTag applicationTag, Console consoleObj) {
		super(view, role, bean, roleBasedTitle, consoleObj);
		this.applicationTag = applicationTag;
	}

	public AccessBasedDashboardItem(String accessRequestPermission,
			DashboardView view, EntitlementBean role, WebDashboardBean bean,
			boolean roleBasedTitle, ApplicationTag applicationTag, Console consoleObj) {
		super(view, role, bean, roleBasedTitle, consoleObj);
		this.applicationTag = applicationTag;
	}
	
	
	@Override
	public JSONObject loadData()throws Exception{
		// The current application is switched before the query, so the find call runs with access
		// requests as the current application.
		consoleObj.getAuth().getSecCtx()
		.setCurrentApplication(IdeasApplications.ACCESSREQUESTS);
		
		datalist = new AccessRequestDashboardModel().find(bean, consoleObj);
		JSONObject json = DashboardModel.convertToJSON(datalist, bean);
		return json;
	}
	
	@Override
	public boolean canDrill(){
		return true;
	}
	
	
	@Override
	public void drill(String id, Map<String, String> params){
		EntitlementBean selectedEntitlement = this.reportRole;
		// Without a role there is no menu root to build, so the user gets a notice and no redirect
		// happens.
		if (selectedEntitlement == null) {
			Notification.show("Unable to redirect", Notification.Type.HUMANIZED_MESSAGE);
			return;
		}
		
		String context = null;
		try {
			// A null params map is replaced by an empty one, so navigatorFilter is stored as a map
			// and not as null.
			if(params==null){
				params = new HashMap<String, String>();
			}
			String role = selectedEntitlement.getName();
			
			context = AccessRequestDashboardModel.getContext(bean);
			Context ctx = Context.get(context);
			String permission = bean.getName();
			

			// Build the menu Item
			String menuItem = role + "@" + ctx.name() + "/" + permission;
			// As an example, role "Auditor", a context whose enum name is N and bean name "View"
			// give the menu item "Auditor@N/View".
			WrappedSession session = Console.getActive().getSession().getSession();
			// Both values are URL-encoded as UTF-8, so a role of "A B" is stored under menu as
			// "A+B".
			session.setAttribute(
					"menu",
					URLEncoder.encode(role,
							"UTF-8"));
			session.setAttribute(
					"item",
					URLEncoder.encode(menuItem,
							"UTF-8"));
			
			// navigatorPath is cleared so no path from an earlier drill stays in the session,
			// while navigatorFilter carries this drill's params.
			session.setAttribute(
					"navigatorPath",
					null);
				session.setAttribute(
						"navigatorFilter",
						params);

				// The redirect comes last, after every session attribute is in place.
				ChangeApplication.redirect(applicationTag,false);

		}catch(Exception e){
			logger.error("Exception while setting current application "+bean, e);
		}
		
	}
}
