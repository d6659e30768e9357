/*
 * Supplies dashboard data for the access-certifier application through a REST client from
 * RestClientFactory. getAllDashboards first marks access-certifier as the current application in
 * the security context, then asks the service once per role bean of the user, merges the answers
 * and keeps only dashboards with a negative id. find sends one dashboard bean to the service and
 * returns its DataList, or null when the response is null or a BackendException occurs. getClient
 * is called afresh by both methods.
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
import com.ibm.interfaces.IDashboardAccessCertifierServices;

import java.util.ArrayList;
import java.util.List;

public class AccessCertifierDashboardModel extends DashboardModel
{
	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM\n" +
				"5725-T18\n" +
				"(C)Copyright IBM Corp. 2014-2016.\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1L;

	@Override
	public DataList find(AbstractBean bean, Console consoleObj)
	{
		// Stays null when the response is null or a BackendException is caught, and
		// DashboardModel.convertToJSON turns a null list into a null JSON result.
		DataList list = null;
		try
		{
			// A bean of another type raises ClassCastException here, which the BackendException
			// handler below does not catch.
			WebDashboardBean webDashboardBean = WebDashboardBean.class.cast(bean);
			RestResponse<DataList> response = getClient().executeDashboard(webDashboardBean, new Paging(100),
				consoleObj.getAuth().getToken(), getClientInfo());
			if (response != null)
			{
				list = response.getResponse();
			}
		}
		catch (BackendException e)
		{
			logger.error("BackendException during findin webdashboard report with param " + bean, e);
		}
		return list;
	}
	
	/**
	 * Runs first in getAllDashboards, so the security context names this application before its
	 * role beans are read.
	 */
	private void setApplication(Console consoleObj) throws SecurityFWException, Exception {
		consoleObj.getAuth().getSecCtx().setCurrentApplication(IdeasApplications.ACCESSCERTIFIER);
	}

	@Override
	public List<WebDashboardBean> getAllDashboards(String role, Console consoleObj)
			throws BackendException
	{
		try {
			setApplication(consoleObj);
			// One REST call is made per role bean, and results are appended in role order without
			// removing duplicates.
			List<EntitlementBean> eList = consoleObj.getAuth().getSecCtx().getRoleBeans();
			IDashboardAccessCertifierServices client = getClient();
			List<WebDashboardBean> result = new ArrayList<WebDashboardBean>();
			for (EntitlementBean entitlementBean : eList) {
				RestResponse<List<WebDashboardBean>> response = client.findAvailableDashboard(entitlementBean.getName(), consoleObj.getLocale().toLanguageTag(), consoleObj.getAuth().getToken(), getClientInfo());
				result.addAll(response.getResponse());
			}
			
			List<WebDashboardBean> filteredDashboards = new ArrayList<WebDashboardBean>();
			for (WebDashboardBean bean : result) {
				// Only negative ids survive, e.g. ids -3, 5, -1 give a list holding -3 and -1.
				if(bean.getId() < 0)
					filteredDashboards.add(bean);
			}
		    return filteredDashboards;
		}catch(Exception e) {
			logger.error("Exception while reading available dashboards for role " + role, e);
			// A BackendException reaches the caller, while any other failure, including from
			// setApplication, yields an empty list.
			if (e instanceof BackendException)
				throw (BackendException) e;
			return new ArrayList<WebDashboardBean>();
		}
	}


	public IDashboardAccessCertifierServices getClient() {
		IDashboardAccessCertifierServices client = RestClientFactory.getClient(IDashboardAccessCertifierServices.class);
		return client;
	}
}
