/*
 * Supplies dashboard data for the access-requests application with the same flow as the
 * access-certifier model, but with three differences. find forces the bar chart type on the bean
 * before sending it. getAllDashboards returns every dashboard found for the user's roles without
 * filtering, and turns any exception into an empty list. The static getContext helper reads the
 * value of the bean's CONTEXT report filter.
 */
package com.ibm.igi.norterix.desk.console.model;

import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.bean.webdashboard.WebDashboardBean;
import com.norterix.crossreport.common.enums.ReportChartType;
import com.jaldefen.pm.entity.BeanList;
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
import com.ibm.interfaces.IDashboardAccessRequestServices;

import java.util.ArrayList;
import java.util.List;

public class AccessRequestDashboardModel extends DashboardModel
{
	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM\n" +
				"5725-T18\n" +
				"(C)Copyright IBM Corp. 2014-2016.\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	@Override
	public DataList find(AbstractBean bean, Console consoleObj)
	{		
		DataList list = null;
		try
		{
			WebDashboardBean webDashboardBean = WebDashboardBean.class.cast(bean);
			// This changes the caller's bean, so it still holds BAR after find returns.
			webDashboardBean.setChartType(ReportChartType.BAR);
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

	@Override
	public List<WebDashboardBean> getAllDashboards(String role, Console consoleObj)
			throws BackendException
	{
		try {
			setApplication(consoleObj);
			List<EntitlementBean> eList = consoleObj.getAuth().getSecCtx().getRoleBeans();
			IDashboardAccessRequestServices client = getClient();
			List<WebDashboardBean> result = new ArrayList<WebDashboardBean>();
			for (EntitlementBean entitlementBean : eList) {
				// Role beans are queried in order, and each answer is appended whole, with no id
				// filter and no de-duplication.
				RestResponse<List<WebDashboardBean>> response = client.findAvailableDashboard(entitlementBean.getName(), consoleObj.getLocale().toLanguageTag(), consoleObj.getAuth().getToken(), getClientInfo());
				result.addAll(response.getResponse());
			}

		    return result;
		}catch(Exception e) {
			logger.error("Exception during retrieval of available dashboards for role " + role, e);
			return new ArrayList<WebDashboardBean>();
		}
	}

	/**
	 * Returns the value of the first report filter whose name matches "CONTEXT" ignoring case,
	 * e.g. a filter "context" with value "X" gives "X"; null when no filter matches.
	 */
	public static String getContext(WebDashboardBean bean) {
		String CONTEXT = "CONTEXT";//Context
		BeanList<ReportFilterBean> reportFilters = bean.getReportFilters();
		for (ReportFilterBean filterbean : reportFilters)
		{
			if(CONTEXT.equalsIgnoreCase(filterbean.getFilter()))
				return filterbean.getValue();
		}
		return null;
	}

	public IDashboardAccessRequestServices getClient() {		
		IDashboardAccessRequestServices client = RestClientFactory.getClient(IDashboardAccessRequestServices.class);
		return client;
	}
	
	/**
	 * Called at the start of getAllDashboards so the security context points at access requests
	 * before roles are read.
	 */
	private void setApplication(Console consoleObj) throws SecurityFWException, Exception {
		consoleObj.getAuth().getSecCtx().setCurrentApplication(IdeasApplications.ACCESSREQUESTS);
	}
}
