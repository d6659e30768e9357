/*
 * Dashboard model that reads report-based dashboards through a REST client obtained from
 * RestClientFactory. getAllDashboards first checks, via isDashboardAvailable, that a dashboard
 * functionality is granted, then asks for the dashboards of each role in the security context;
 * find runs a single dashboard. Calling isDashboardAvailable switches the security context's
 * current application to REPORTS as a side effect.
 */
package com.ibm.igi.norterix.desk.console.model;

import com.norterix.crossreport.common.bean.webdashboard.WebDashboardBean;
import com.jaldefen.pm.entity.DataList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.security.SecurityFWException;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.interfaces.IDashboardReportServices;

import java.util.ArrayList;
import java.util.List;

public class ReportBasedDashboardModel extends DashboardModel  {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
		+ "\n5725-T18\n(C)Copyright IBM Corp. 2014-2016."
		+ "\nUS Government Users Restricted Rights - Use, duplication or"
		+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * The bean must be a WebDashboardBean or the cast throws ClassCastException; paging is built
	 * from Integer.MAX_VALUE, and a null response yields null rather than an empty list.
	 */
	@Override
	public DataList find(AbstractBean bean,Console consoleObj) throws BackendException{
		
		 RestResponse<DataList> response = null;
		 WebDashboardBean webDashboardBean = WebDashboardBean.class.cast(bean);
		 response = getClient().executeDashboard(webDashboardBean, new Paging(Integer.MAX_VALUE),consoleObj.getAuth().getToken(),getClientInfo());
		 if (response != null) {
			 return response.getResponse();
		 }
		 return null;
	}
	
	@Override
	public List<WebDashboardBean> getAllDashboards(String role,Console consoleObj) throws BackendException{
		try {
				if(!isDashboardAvailable(consoleObj)) {
					return new ArrayList<WebDashboardBean>();
				}
				List<EntitlementBean> eList = consoleObj.getAuth().getSecCtx().getRoleBeans();
				
				RestResponse<List<WebDashboardBean>> response;
				IDashboardReportServices client = this.getClient();
				List<WebDashboardBean> result = new ArrayList<WebDashboardBean>();
				// Results from every role are appended in role order without removing duplicates;
				// a role whose lookup fails is logged at debug level and skipped, so the other
				// roles still contribute.
				for (EntitlementBean entitlementBean : eList) {
					try {
						response = client.findAvailableDashboard(entitlementBean.getName(), consoleObj.getLocale().toLanguageTag(), consoleObj.getAuth().getToken(), getClientInfo());
						result.addAll(response.getResponse());
					} 
					catch (Exception e) {
						logger.debug("Exception while finding availabel dashboard for entitlement." , e);
					}
					
				}
				return result;
		}catch(Exception ex) {
			logger.error("Exception while listing available dashboards.", ex);
			return new ArrayList<WebDashboardBean>();
		}
	}
	
	/**
	 * A new client is requested from the factory on every call instead of being kept in a field.
	 */
	public IDashboardReportServices getClient() {

		IDashboardReportServices client = RestClientFactory
				.getClient(IDashboardReportServices.class);
		return client;
	}
	
	private void setApplication(Console consoleObj) throws SecurityFWException, Exception {
		Console.getApp().getAuth().getSecCtx().setCurrentApplication(IdeasApplications.REPORTS);
	}
	/**
	 * True only when the security context, after switching to REPORTS, lists at least one
	 * dashboard functionality.
	 */
	public boolean isDashboardAvailable(Console consoleObj) throws Exception {
			setApplication(consoleObj);
		return Console.getApp().getAuth().getSecCtx().getFunctionalities("dashboard").size() > 0;
	}

}
