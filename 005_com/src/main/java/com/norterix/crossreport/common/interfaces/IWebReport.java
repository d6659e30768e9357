package com.norterix.crossreport.common.interfaces;

import com.norterix.crossreport.common.bean.webreport.WebReportBean;
import com.norterix.crossreport.common.bean.webreport.menu.ReportTreeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;

import java.util.HashMap;
import java.util.Locale;

/**
 * Backend service of the reports an end user runs (the name Invoker.webReportEJB holds).
 */
public interface IWebReport {

	/**
	 * The report menu for the reports the entitlements give (each carries its role as attr1):
	 * a root whose children are the report categories, whose children are the reports.
	 */
	ReportTreeBean getReportMenu(BeanList<EntitlementBean> entitlements, Locale language, String token, String realm) throws BackendException;

	/**
	 * The report of that name with its visibilities, filters and formats, labelled in the language.
	 */
	WebReportBean findWebReport(String name, Locale language, String token, String realm) throws BackendException;

	/**
	 * The report of the bean's name, for a trial run.
	 */
	WebReportBean findWebReport4Trial(WebReportBean report, Locale language, String token, String realm) throws BackendException;

	/**
	 * Report name to localized title.
	 */
	HashMap<String, String> getLocalizedReports(WebReportBean filter, Locale language, String token, String realm) throws BackendException;

	/**
	 * Runs the report as set (filters, visibilities, format, schedule) for the current user: a
	 * report job of the application is queued; its result is protected by the passphrase (one is
	 * made when null).
	 */
	void submitReport(WebReportBean report, String application, String passphrase, String token, String realm) throws BackendException;

	/**
	 * The instances of the bean's entity matching it; with hier, an organisation unit followed by
	 * the units below it.
	 */
	BeanList<? extends AbstractBean> findAbstractBean(AbstractBean filter, boolean hier, Paging paging, String token, String realm) throws BackendException;

	/**
	 * The units from the one given up to the root.
	 */
	BeanList<OrgUnitBean> findPath(AbstractBean orgUnit, String token, String realm) throws BackendException;

	/**
	 * The profiles (of the profile's functionality type) of the entitlement.
	 */
	BeanList<EntitlementBean> findAbstractProfile(EntitlementBean profile, EntitlementBean entitlement, Paging paging, String token, String realm) throws BackendException;
}
