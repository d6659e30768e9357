package com.ibm.interfaces;

import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.pm.entity.DataList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.norterix.crossreport.common.bean.webdashboard.WebDashboardBean;
import java.util.List;

/**
 * REST service of the desk's quick-insight dashboards of the access requests.
 */
public interface IDashboardAccessRequestServices {

	/**
	 * The dashboards offered to a role, labelled in the locale given.
	 */
	RestResponse<List<WebDashboardBean>> findAvailableDashboard(String roleName, String locale, String token, ClientInfo clientInfo) throws BackendException;

	/**
	 * The rows of a dashboard.
	 */
	RestResponse<DataList> executeDashboard(WebDashboardBean dashboard, Paging paging, String token, ClientInfo clientInfo) throws BackendException;
}
