/*
 * Declares the dashboard operations of the report designer backend. Each method takes the caller's
 * token and realm and signals failure by throwing BackendException. Most work on a ReportBean. The
 * searches take a Paging and return a BeanList. Exports return raw bytes: a single array for one
 * dashboard, or a map of arrays for all of them.
 */
package com.norterix.crossreport.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.bean.ScopeBean;

import java.util.Map;

/**
 * Backend service "crossreport.DashboardEJB": the dashboard of the report designer.
 */
public interface IDashboard {

	void deleteDashboard(ReportBean report, String token, String realm) throws BackendException;

	/**
	 * Unlike exportDashboard, takes no ReportBean to select with. Returns a map from string keys
	 * to byte arrays instead of a single array.
	 */
	Map<String,byte[]> exportAllDashboard(String token, String realm) throws BackendException;

	byte[] exportDashboard(ReportBean report, String token, String realm) throws BackendException;

	/**
	 * The three findDashboard* searches after this one share its ReportBean-plus-Paging shape.
	 * They return fields, filters and scopes instead of reports.
	 */
	BeanList<ReportBean> findDashboard(ReportBean report, Paging paging, String token, String realm) throws BackendException;

	ReportBean findDashboardDetails(ReportBean report, String token, String realm) throws BackendException;

	BeanList<ReportFieldBean> findDashboardFields(ReportBean report, Paging paging, String token, String realm) throws BackendException;

	BeanList<ReportFilterBean> findDashboardFilters(ReportBean report, Paging paging, String token, String realm) throws BackendException;

	BeanList<ScopeBean> findDashboardVisibilities(ReportBean report, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Takes an untyped Object rather than a ReportBean, so the compiler does not check what
	 * callers pass in.
	 */
	ReportBean initDashboard(Object value1, String token, String realm) throws BackendException;

	ReportBean insertDashboard(ReportBean report, String token, String realm) throws BackendException;

	ReportBean updateDashboard(ReportBean report, String token, String realm) throws BackendException;
}
