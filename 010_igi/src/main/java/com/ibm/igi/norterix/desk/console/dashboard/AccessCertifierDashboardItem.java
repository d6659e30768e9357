/*
 * Dashboard item backed by certifier data. loadData fetches rows through
 * AccessCertifierDashboardModel and turns them into chart JSON with DashboardModel. drill forwards
 * to the URL of the configured application, with the clicked id and type added to the params.
 * Unlike the access-request item, it does not change the current application before loading.
 */
package com.ibm.igi.norterix.desk.console.dashboard;

import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.norterix.crossreport.common.bean.webdashboard.WebDashboardBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.norterix.desk.console.model.AccessCertifierDashboardModel;
import com.ibm.igi.norterix.desk.console.model.DashboardModel;
import com.ibm.igi.toolkit.web.component.dashboard.view.DashboardView;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.json.java.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AccessCertifierDashboardItem extends ReportBasedDashboardDataItem{

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
 			+"5725-T18\n"
 	+ "(C)Copyright IBM Corp. 2014-2016.\n"
 	+ "US Government Users Restricted Rights - Use, duplication or\n"
 	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Supplies the drill target URL and is read only in drill.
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
	public AccessCertifierDashboardItem(DashboardView view,
			EntitlementBean role, WebDashboardBean bean, boolean roleBasedTitle, ApplicationTag applicationTag, Console consoleObj) {
		super(view, role, bean, roleBasedTitle, consoleObj);
		this.applicationTag = applicationTag;
	}
	
	@Override
	protected JSONObject loadData() {
		datalist = new AccessCertifierDashboardModel().find(bean, consoleObj);
		JSONObject json = DashboardModel.convertToJSON(datalist, bean);
		return json;
	}

	
	
	@Override
	public boolean canDrill(){
		return true;
	}
	
	
	@Override
	public void drill(String id, Map<String, String> params){
		
		// A null params map is replaced so the puts below have a map to write to; a non-null map
		// from the caller is changed in place.
		if(params==null){
			params = new HashMap<String, String>();
		}
		
		try {
			// For example, id "42" with params {"_TYPE":"U"} gives
			// {"_TYPE":"U","attenstationId":"42","type":"U"}; if _TYPE is absent, "type" maps to
			// null.
			params.put("attenstationId", id);
			params.put("type", params.get("_TYPE"));
			super.drillTo(applicationTag.getUrl(),null,params);
			
		}catch(Exception e){
			logger.error("Exception while setting current application "+bean, e);
		}
		
	}

}
