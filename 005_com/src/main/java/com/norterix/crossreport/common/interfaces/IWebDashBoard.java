package com.norterix.crossreport.common.interfaces;

import com.jaldefen.pm.entity.DataList;
import com.jaldefen.toolkit.common.BackendException;

import java.util.Locale;

/**
 * Backend service "crossreport.WebDashboardEJB": the web dash board of the report designer.
 */
public interface IWebDashBoard {

	DataList executeTrialDashboard(String value1, Locale locale, String token, String realm) throws BackendException;
}
