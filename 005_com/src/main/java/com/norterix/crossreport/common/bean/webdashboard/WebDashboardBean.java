package com.norterix.crossreport.common.bean.webdashboard;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A dashboard of the desk, built on a report.
 */
public class WebDashboardBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

}
