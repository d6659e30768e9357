/*
 * Console-side model for dashboards that passes each find, create, update, delete and export
 * request to the remote dashboard service and sends the session's auth token and working realm
 * with every call. Each remote method looks the service up by name, calls it, and turns failures
 * into ExceptionConsole, unwrapping a BackendException found as the cause of an EJBException.
 * synchronizeReport brings every report built on a query in line with that query's current fields,
 * scopes and filters, and saves a report only where a difference is found. The export methods
 * write each returned XML payload to a UTF-8 file, hand the files to DownloadManager for one zip,
 * and then delete them.
 */
package com.ibm.igi.crossideas.report.console.model.dashboard;

import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportCategoryBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.bean.ScopeBean;
import com.norterix.crossreport.common.enums.ReportChartType;
import com.norterix.crossreport.common.enums.ReportFilterType;
import com.norterix.crossreport.common.enums.ReportFormatType;
import com.norterix.crossreport.common.enums.ScopeType;
import com.norterix.crossreport.common.interfaces.IDashboard;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.crossideas.report.console.bean.ReportStatusBean;
import com.ibm.igi.norterix.report.console.ctrl.exception.QueryException;
import com.ibm.igi.norterix.report.console.ctrl.exception.ReportException;
import com.ibm.igi.norterix.report.console.model.MainModel;
import com.ibm.igi.norterix.report.console.model.query.MdQuery;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.norterix.report.console.util.DownloadManager;
import com.ibm.igi.norterix.report.console.util.FileUtility;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.ejb.EJBException;

import org.apache.commons.io.IOUtils;

/**
 * Declares no instance fields of its own and looks the remote service up again in each method, so
 * no service reference is kept between calls. synchronizeReport and both export methods are
 * synchronized on this instance, and that monitor is what lets the export loops call wait on it.
 */
public class MdDashboard extends MainModel implements IModel, Serializable {

	public static final String	COPYRIGHT	= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long	serialVersionUID	= 7149788519345482969L;

	/**
	 * The cast throws ClassCastException for any bean that is not a ReportBean, before the service
	 * is contacted.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		deleteDashboard(ReportBean.class.cast(bean));
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		for (int i = 0; i < bean.size(); i++)
			delete((FrontendBean) bean.get(i));
	}

	@Override
	public BeanList<ReportBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		BeanList<ReportBean> result = new BeanList<ReportBean>();

		IDashboard remote = null;
		try {
			remote = (IDashboard) InterfaceFactory.getInterface("crossreport.DashboardEJB");
		} catch(RemoteException e) {
			logger.error("Error during lookup remote " + remote, e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			ReportBean reportBean = ReportBean.class.cast(bean);
			result = remote.findDashboard(reportBean, paging, Console.getApp().getAuth().getToken(),
				Console.getApp().getAuth().getWorkingRealm());
		} catch(BackendException e) {
			logger.error("BackendException during find dashboard with param " + bean, e);
			throw new ExceptionConsole(new ReportException(ReportException.REPORT_FIND));
		} catch(EJBException t) {
			logger.error("Exception during find dashboard with param " + bean, t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch(Throwable e) {
			logger.error("Exception during find dashobard with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		return result;
	}

	/**
	 * Returns a new bean loaded from the service and does not fill in the argument, so callers
	 * must use the return value. The sync methods call this before saving so that the whole stored
	 * dashboard is sent back with only one part replaced.
	 */
	public ReportBean getCompleteDashboardBean(ReportBean bean) throws ExceptionConsole {
		IDashboard remote = null;
		try {
			remote = (IDashboard) InterfaceFactory.getInterface("crossreport.DashboardEJB");
		} catch(RemoteException e) {
			logger.error("Error during lookup remote " + remote, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			bean = remote.findDashboardDetails(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch(BackendException e) {
			logger.error("BackendException during find dashboard with param " + bean, e);
			throw new ExceptionConsole(new ReportException(ReportException.REPORT_FIND));
		} catch(EJBException t) {
			logger.error("Exception during find dashboard with param " + bean, t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch(Throwable e) {
			logger.error("Unexpected error during find dashboard with param " + bean, e);
			throw new ExceptionConsole(new BackendException());
		}
		return bean;
	}

	/**
	 * Builds a new dashboard from a query. The status is set to 0 and every field is marked
	 * selected, so the new dashboard starts with all query columns shown. If the service returns
	 * no field list, the for-each loop throws NullPointerException, which the Throwable branch
	 * reports as a plain BackendException.
	 */
	public ReportBean initDashboard(QueryBean bean) throws ExceptionConsole {
		IDashboard remote = null;
		try {
			remote = (IDashboard) InterfaceFactory.getInterface("crossreport.DashboardEJB");
		} catch(RemoteException e) {
			logger.error("Error during lookup remote " + remote, e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			ReportBean report = remote.initDashboard(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			report.setStatus(0L);
			BeanList<ReportFieldBean> fields = report.getReportFields();
			for(ReportFieldBean reportFieldBean : fields) {
				reportFieldBean.setSelected(true);
			}
			return report;
		} catch(BackendException e) {
			logger.error("BackendException during init dashboard with query " + bean, e);
			throw new ExceptionConsole(new ReportException(ReportException.DASHBOARD_QUERY_INIT));
		} catch(EJBException t) {
			logger.error("Exception during init dashboard with query " + bean, t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch(Throwable e) {
			logger.error("Exception during init dashboard with query " + bean, e);
			throw new ExceptionConsole(new BackendException());
		}
	}

	/**
	 * Same error mapping as the query-based variant, but uses DASHBOARD_REPORT_INIT, and the
	 * service's result is returned without changing its status or field selection.
	 */
	public ReportBean initDashboard(ReportBean reportBean) throws ExceptionConsole {
		IDashboard remote = null;
		try {
			remote = (IDashboard) InterfaceFactory.getInterface("crossreport.DashboardEJB");
		} catch(RemoteException e) {
			logger.error("Error during lookup remote " + remote, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			ReportBean report = remote.initDashboard(reportBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return report;
		} catch(BackendException e) {
			logger.error("BackendException during init dashboard with report " + reportBean, e);
			throw new ExceptionConsole(new ReportException(ReportException.DASHBOARD_REPORT_INIT));
		} catch(EJBException t) {
			logger.error("Exception during init dashboard with report " + reportBean, t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch(Throwable e) {
			logger.error("Exception during init dashboard with report " + reportBean, e);
			throw new ExceptionConsole(new BackendException());
		}
	}

	/**
	 * The complete query is loaded once and shared by all reports, while the reports are looked up
	 * with the caller's bean. For each report the columns, scopes and filters are checked in turn.
	 * Each step reloads the dashboard from the service before it saves, so one report can be saved
	 * up to three times. Query filters are fetched again for each report inside the loop.
	 */
	public synchronized void synchronizeReport(QueryBean queryBean) throws ExceptionConsole {
		MdQuery mdQuery = new MdQuery();
		QueryBean completeQueryBean = mdQuery.getCompleteQueryBean(queryBean);
		logger.info("synchronize Report columns...");
		BeanList<ReportBean> reports = mdQuery.findReport(queryBean);
		for(ReportBean reportBean : reports) {
			updateReportColumns(reportBean, completeQueryBean.getQueryFields());
			logger.info("synchronize Report columns done");
			logger.info("synchronize Report scopes...");
			updateReportVisibilities(reportBean, completeQueryBean.getScopes());
			logger.info("synchronize Report scopes done");
			logger.info("synchronize Report filters...");
			updateReportFilters(reportBean, mdQuery.findQueryFilters(completeQueryBean));
			logger.info("synchronize Report filters done");
		}
	}

	/**
	 * Only adds columns and never removes them, unlike the scope and filter steps. Membership uses
	 * ReportFieldBean's contains and equals. A new column is left unselected, and its localization
	 * code is the column name with underscores turned into dots and lowercased, e.g. USER_NAME
	 * becomes user.name. A non-empty title replaces that code. The position comes from the size of
	 * the field list on the bean passed in, which this loop does not change.
	 */
	private void updateReportColumns(ReportBean reportBean, BeanList<ReportFieldBean> queryFields) throws ExceptionConsole {
		BeanList<ReportFieldBean> reportColumns = findReportFields(reportBean);
		BeanList<ReportFieldBean> reportAddedColumns = new BeanList<ReportFieldBean>();
		for(int i = 0; i < queryFields.size(); i++) {
			ReportFieldBean queryField = queryFields.get(i);
			// Mutates the query's own field bean, so the same object is both changed here and
			// appended to the report.
			if(!reportColumns.contains(queryField)) {
				queryField.setSelected(false);
				String locCode = queryField.getColumnName().replaceAll("\\_", ".").toLowerCase();
				if(queryField.getTitle() != null && !queryField.getTitle().equalsIgnoreCase(""))
					locCode = queryField.getTitle();
				queryField.setLocalization_code(locCode);
				queryField.setPosition((long) reportBean.getReportFields().size());
				reportAddedColumns.add(queryField);
			}
		}

		// Only when something was added is the dashboard reloaded and saved, with the new columns
		// after the existing ones. Otherwise no remote write happens.
		if(reportAddedColumns.size() > 0) {
			reportBean = getCompleteDashboardBean(reportBean);
			reportColumns.addAll(reportAddedColumns);
			reportBean.setReportFields(reportColumns);
			updateDashboard(reportBean);
		}
	}

	/**
	 * Query scopes missing from the report are added, and report scopes missing from the query are
	 * removed. When a new query scope has the same entity name as a report scope, ignoring case,
	 * it takes over that scope's visType and the old scope is queued for removal. For example, if
	 * the report holds an ORG scope with a stored visType and the query now has a different org
	 * scope, the new scope keeps that visType and the old one is dropped. Without a match, or with
	 * a null visType, SELECT_FROM_ALL is used.
	 */
	private void updateReportVisibilities(ReportBean reportBean, BeanList<ScopeBean> queryScopes) throws ExceptionConsole {
		BeanList<ScopeBean> reportScopes = findReportVisibilities(reportBean);
		BeanList<ScopeBean> reportAddScopes = new BeanList<ScopeBean>();
		BeanList<ScopeBean> reportRemoveScopes = new BeanList<ScopeBean>();
		for(int i = 0; i < queryScopes.size(); i++) {
			ScopeBean queryScope = queryScopes.get(i);
			if(!reportScopes.contains(queryScope)) {
				// from queryScope Take the VisTypo of corresponding Report scope
				Integer visType = ScopeType.SELECT_FROM_ALL.getCode();
				// Only the first report scope whose entity name matches is used and removed,
				// because of the break.
				for(ScopeBean scopeBean : reportScopes) {
					if(scopeBean.getEntity_name().equalsIgnoreCase(queryScope.getEntity_name())) {
						if(scopeBean.getVisType() != null)
							visType = scopeBean.getVisType();
						reportRemoveScopes.add(scopeBean);
						break;
					}
				}
				queryScope.setVisType(visType);
				reportAddScopes.add(queryScope);
			}
		}

		// A report scope can be queued twice, once by the name match and once here. removeAll
		// handles that without error.
		for(int i = 0; i < reportScopes.size(); i++) {
			ScopeBean reportScope = reportScopes.get(i);
			if(!queryScopes.contains(reportScope)) {
				reportRemoveScopes.add(reportScope);
			}
		}
		// Additions are applied before removals. The added scopes were not in reportScopes, so
		// removeAll only drops entries that came from the report.
		if(reportAddScopes.size() > 0 || reportRemoveScopes.size() > 0) {
			reportBean = getCompleteDashboardBean(reportBean);
			reportScopes.addAll(reportAddScopes);
			reportScopes.removeAll(reportRemoveScopes);
			reportBean.setVisibilities(reportScopes);
			updateDashboard(reportBean);
		}

	}

	/**
	 * New filters are stored as TEXT, whatever type they had, with a localization code built from
	 * the filter name the same way as for columns, e.g. ORG_NAME becomes org.name. Their position
	 * is the size of the report's filter list before any additions. Filters no longer in the query
	 * are removed.
	 */
	private void updateReportFilters(ReportBean reportBean, BeanList<ReportFilterBean> queryFilters) throws ExceptionConsole {
		BeanList<ReportFilterBean> reportFilters = findReportFilters(reportBean);
		BeanList<ReportFilterBean> reportAddFilters = new BeanList<ReportFilterBean>();
		BeanList<ReportFilterBean> reportRemoveFilters = new BeanList<ReportFilterBean>();
		for(int i = 0; i < queryFilters.size(); i++) {
			ReportFilterBean queryFilter = queryFilters.get(i);
			if(!reportFilters.contains(queryFilter)) {
				queryFilter.setType((long) ReportFilterType.TEXT.getCode());
				queryFilter.setLocalization_code(queryFilter.getFilter().replaceAll("\\_", ".").toLowerCase());
				queryFilter.setPosition((long) reportFilters.size());
				reportAddFilters.add(queryFilter);
			}
		}

		for(int i = 0; i < reportFilters.size(); i++) {
			ReportFilterBean reportFilter = reportFilters.get(i);
			if(!queryFilters.contains(reportFilter)) {
				reportRemoveFilters.add(reportFilter);
			}
		}
		// Here removals are applied before additions, the reverse of the scope step. A save
		// happens only when at least one filter changed.
		if(reportAddFilters.size() > 0 || reportRemoveFilters.size() > 0) {
			reportBean = getCompleteDashboardBean(reportBean);
			reportFilters.removeAll(reportRemoveFilters);
			reportFilters.addAll(reportAddFilters);
			reportBean.setReportFilters(reportFilters);
			updateDashboard(reportBean);
		}
	}

	/**
	 * A null report returns an empty list without contacting the service, and the sync step then
	 * treats every query field as new. The service is asked once, with a Paging built from
	 * Integer.MAX_VALUE, and the sync step compares against that list.
	 */
	public BeanList<ReportFieldBean> findReportFields(ReportBean report) throws ExceptionConsole {
		if(report == null)
			return new BeanList<ReportFieldBean>();

		BeanList<ReportFieldBean> columns = new BeanList<ReportFieldBean>();

		IDashboard remote = null;
		try {
			remote = (IDashboard) InterfaceFactory.getInterface("crossreport.DashboardEJB");
		} catch(RemoteException e) {
			logger.error("Error during lookup remote " + remote, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			columns = remote.findDashboardFields(report, new Paging(Integer.MAX_VALUE), Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
				.getWorkingRealm());
		} catch(BackendException e) {
			logger.error("BackendException during find Fields with param " + report, e);
			throw new ExceptionConsole(new ReportException(ReportException.REPORT_FIND));
		} catch(EJBException t) {
			logger.error("Exception during find Fields with param " + report, t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch(Throwable e) {
			logger.error("Unexpected error during find Fields with param " + report, e);
			throw new ExceptionConsole(new BackendException());
		}
		return columns;
	}

	/**
	 * Same pattern as findReportFields, except that an unexpected failure becomes
	 * BackendException(0) rather than the no-argument form.
	 */
	public BeanList<ReportFilterBean> findReportFilters(ReportBean report) throws ExceptionConsole {
		if(report == null)
			return new BeanList<ReportFilterBean>();

		BeanList<ReportFilterBean> filters = new BeanList<ReportFilterBean>();

		IDashboard remote = null;
		try {
			remote = (IDashboard) InterfaceFactory.getInterface("crossreport.DashboardEJB");
		} catch(RemoteException e) {
			logger.error("Error during lookup remote " + remote, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			filters = remote.findDashboardFilters(report, new Paging(Integer.MAX_VALUE), Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
				.getWorkingRealm());
		} catch(BackendException e) {
			logger.error("BackendException during find Filters with param " + report, e);
			throw new ExceptionConsole(new ReportException(ReportException.REPORT_FIND));
		} catch(EJBException t) {
			logger.error("Exception during find Filters with param " + report, t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch(Throwable e) {
			logger.error("Unexpected error during find Filters with param " + report, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		return filters;
	}

	/**
	 * Same pattern again for the visibility scopes. With a null report the list is empty, so every
	 * query scope counts as an addition.
	 */
	public BeanList<ScopeBean> findReportVisibilities(ReportBean report) throws ExceptionConsole {
		if(report == null)
			return new BeanList<ScopeBean>();

		BeanList<ScopeBean> scopes = new BeanList<ScopeBean>();

		IDashboard remote = null;
		try {
			remote = (IDashboard) InterfaceFactory.getInterface("crossreport.DashboardEJB");
		} catch(RemoteException e) {
			logger.error("Error during lookup remote " + remote, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			scopes = remote.findDashboardVisibilities(report, new Paging(Integer.MAX_VALUE), Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
				.getWorkingRealm());
		} catch(BackendException e) {
			logger.error("BackendException during find Visibilities with param " + report, e);
			throw new ExceptionConsole(new ReportException(ReportException.REPORT_FIND));
		} catch(EJBException t) {
			logger.error("Exception during find Visibilities with param " + report, t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch(Throwable e) {
			logger.error("Unexpected error during find Visibilities with param " + report, e);
			throw new ExceptionConsole(new BackendException());
		}
		return scopes;
	}

	/**
	 * A null id means the dashboard has never been stored, so it is inserted. Otherwise it is
	 * updated. The service's returned bean is handed back so the caller sees what was stored, for
	 * example an id assigned on insert.
	 */
	public ReportBean saveOrUpdate(ReportBean bean) throws ExceptionConsole {
		if(bean.getId() == null) {
			return insertDashboard(bean);
		} else {
			return updateDashboard(bean);
		}
	}

	/**
	 * Private, so outside code updates through saveOrUpdate or modify. BackendException maps to
	 * DASHBOARD_SAVE, the same code that insert failures use.
	 */
	private ReportBean updateDashboard(ReportBean bean) throws ExceptionConsole {
		IDashboard remote = null;
		try {
			remote = (IDashboard) InterfaceFactory.getInterface("crossreport.DashboardEJB");
		} catch(RemoteException e) {
			logger.error("Error during lookup remote " + remote, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			bean = remote.updateDashboard(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch(BackendException e) {
			logger.error("Backend Error during update Dashboard with param " + bean, e);
			throw new ExceptionConsole(new ReportException(ReportException.DASHBOARD_SAVE));
		} catch(EJBException t) {
			logger.error("Exception during update Dashboard with param " + bean, t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch(Throwable e) {
			logger.error("Unexpected error during update Dashboard with param " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		return bean;
	}

	/**
	 * Mirrors updateDashboard and returns the bean the service produced for the new dashboard.
	 */
	private ReportBean insertDashboard(ReportBean bean) throws ExceptionConsole {
		IDashboard remote = null;
		try {
			remote = (IDashboard) InterfaceFactory.getInterface("crossreport.DashboardEJB");
		} catch(RemoteException e) {
			logger.error("Error during lookup remote " + remote, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			bean = remote.insertDashboard(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch(BackendException e) {
			logger.error("BackendException during insert Dashboard with param " + bean, e);
			throw new ExceptionConsole(new ReportException(ReportException.DASHBOARD_SAVE));
		} catch(EJBException t) {
			logger.error("Exception during insert Dashboard with param " + bean, t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch(Throwable e) {
			logger.error("Unexpected error during insert report with param " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		return bean;

	}

	/**
	 * Each of these lookups builds a new MdReport and passes the call on, so dashboards share
	 * categories, statuses, orientations and filter types with reports.
	 */
	public BeanList<ReportCategoryBean> findReportCategories(ReportCategoryBean filter) throws ExceptionConsole {
		MdReport mdReport = new MdReport();
		return mdReport.findReportCategories(filter);
	}

	public ReportStatusBean[] findReportStatus() {
		MdReport mdReport = new MdReport();
		return mdReport.findReportStatus();
	}

	/**
	 * Returns every constant of the enum in declaration order, without contacting the service.
	 */
	public ReportFormatType[] findReportFormat() throws Exception {
		return ReportFormatType.values();
	}

	public ReportChartType[] findReportCharts() throws Exception {
		return ReportChartType.values();
	}

	public String[] findReportOrientation() throws Exception {
		MdReport mdReport = new MdReport();
		return mdReport.findReportOrientation();
	}

	public ReportFilterType[] findReportfilterType() {
		MdReport mdReport = new MdReport();
		return mdReport.findReportfilterType();
	}

	/**
	 * Deletion failures from the service map to the report delete error code, REPORT_DELETE.
	 */
	public void deleteDashboard(ReportBean bean) throws ExceptionConsole {
		IDashboard remote = null;
		try {
			remote = (IDashboard) InterfaceFactory.getInterface("crossreport.DashboardEJB");
		} catch(RemoteException e) {
			logger.error("Error during lookup remote " + remote, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			remote.deleteDashboard(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch(BackendException e) {
			logger.error("Exception during delete Dashboard with param " + bean, e);
			throw new ExceptionConsole(new ReportException(ReportException.REPORT_DELETE));
		} catch(EJBException t) {
			logger.error("Exception during delete Dashboard with param " + bean, t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch(Throwable e) {
			logger.error("BackendException during delete Dashboard with param " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Each report is exported to bytes and written to a file named from the lowercased realm, the
	 * code wrapped in underscores if present, and a seconds timestamp, e.g. realm Main with code
	 * R1 gives main.report_R1_.<yyyyMMddHHmmss>.xml. The file path is relative, so it resolves
	 * against the process working directory. On any failure, files written so far are deleted and
	 * no zip is made. The zip is timestamped with the time taken at entry.
	 */
	public synchronized void exportDashboard(BeanList<ReportBean> reportBeans) throws ExceptionConsole {
		IDashboard remote = null;
		try {
			remote = (IDashboard) InterfaceFactory.getInterface("crossreport.DashboardEJB");
		} catch(RemoteException e) {
			logger.error("Error during lookup remote " + remote, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		ArrayList<File> listFiles = new ArrayList<File>();
		Date date = new Date();
		final String ZIP_EXPORT = "report_export.zip";
		OutputStreamWriter fileOut = null;
		for(ReportBean reportBean : reportBeans) {
			byte[] export = "".getBytes();
			try {
				export = remote.exportDashboard(reportBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				String code = "";
				if(reportBean.getCode() != null)
					code = "_" + reportBean.getCode() + "_";
				File file;
				// The timestamp only has one-second resolution, so two reports with the same code,
				// or with no code, can produce the same name. The loop waits on this object's
				// monitor, which the synchronized method holds, and builds the name again until it
				// is not already in the list. An interrupt is ignored and the loop simply
				// continues.
				do {
					file = new File(Console.getApp().getAuth().getWorkingRealm().toLowerCase() + ".report" + code + "."
						+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".xml");
					try {
						this.wait(500);
					} catch(InterruptedException e) {
					}
				} while(listFiles.contains(file));
				// The file is added to the list only after its stream opens, so cleanup deletes
				// only files that were created. Only the Throwable branch closes a writer left
				// open by a failed write.
				fileOut = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
				listFiles.add(file);
				fileOut.write(new String(export, "UTF-8"));
				fileOut.close();
			} catch(BackendException e) {
				logger.error("Exception during export Dashboard with param " + reportBean, e);
				FileUtility.deleteFiles(listFiles);
				throw new ExceptionConsole(new ReportException(ReportException.EXPORT_REPORT));
			} catch(EJBException t) {
				logger.error("Exception during export Dashboard with param " + reportBean, t);
				FileUtility.deleteFiles(listFiles);
				if(t.getCause() instanceof BackendException) {
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				} else
					throw new ExceptionConsole(new BackendException(0));
			} catch(Throwable e) {
				logger.error("BackendException during export Dashboard with param " + reportBean, e);
				IOUtils.closeQuietly(fileOut);
				FileUtility.deleteFiles(listFiles);
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		// Files are deleted after a successful save as well, so they exist only while the zip is
		// built. A failure here is reported as QueryException(0).
		try {
			new DownloadManager().save(ZIP_EXPORT, listFiles, date);
			FileUtility.deleteFiles(listFiles);
		} catch(Exception e) {
			logger.error("Error", e);
			if(listFiles != null)
				FileUtility.deleteFiles(listFiles);
			throw new ExceptionConsole(new QueryException(0));
		}
	}

	/**
	 * One remote call returns every dashboard as a map from reference to XML bytes. Each entry is
	 * written to realm.reference.timestamp.xml. Unlike exportDashboard there is no collision
	 * check, so unique names depend on the map keys being distinct. reportRef keeps the key being
	 * processed, so error logs name the entry that failed.
	 */
	public synchronized void exportAllReport() throws ExceptionConsole {
		IDashboard remote = null;
		try {
			remote = (IDashboard) InterfaceFactory.getInterface("crossreport.DashboardEJB");
		} catch(RemoteException e) {
			logger.error("Error during lookup remote " + remote, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		ArrayList<File> listFiles = new ArrayList<File>();
		Date date = new Date();
		final String ZIP_EXPORT = "report_allexport.zip";
		OutputStreamWriter fileOut = null;
		String reportRef = null;
		byte[] export = "".getBytes();
		try {
			Map<String, byte[]> reports = remote.exportAllDashboard(Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			for(Map.Entry<String, byte[]> entry : reports.entrySet()) {
				reportRef = entry.getKey();
				export = entry.getValue();

				File file = new File(Console.getApp().getAuth().getWorkingRealm().toLowerCase() + "." + reportRef + "."
					+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".xml");
				// Waits up to half a second on this object's monitor after each file name is
				// built, spacing out the timestamps of later files. An interrupt is ignored.
				try {
					this.wait(500);
				} catch(InterruptedException e) {
				}
				fileOut = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
				listFiles.add(file);
				fileOut.write(new String(export, "UTF-8"));
				fileOut.close();
			}

		} catch(BackendException e) {
			logger.error("Exception during export Report with param " + reportRef, e);
			FileUtility.deleteFiles(listFiles);
			throw new ExceptionConsole(new ReportException(ReportException.EXPORT_REPORT));
		} catch(EJBException t) {
			logger.error("Exception during export Report with param " + reportRef, t);
			FileUtility.deleteFiles(listFiles);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch(Throwable e) {
			logger.error("BackendException during export Report with param " + reportRef, e);
			IOUtils.closeQuietly(fileOut);
			FileUtility.deleteFiles(listFiles);
			throw new ExceptionConsole(new BackendException(0));
		}
		// Cleanup and error mapping match exportDashboard, with report_allexport.zip as the
		// archive name.
		try {
			new DownloadManager().save(ZIP_EXPORT, listFiles, date);
			FileUtility.deleteFiles(listFiles);
		} catch(Exception e) {
			logger.error("Error", e);
			if(listFiles != null)
				FileUtility.deleteFiles(listFiles);
			throw new ExceptionConsole(new QueryException(0));
		}
	}

	@Override
	public void init(AbstractBean bean) {

	}

	/**
	 * The bean returned by the service is discarded, so callers of insert do not see any assigned
	 * id. Use saveOrUpdate when the result is needed.
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {
		insertDashboard(ReportBean.class.cast(bean));
	}

	@Override
	public void insertBL(BeanList beans) throws ExceptionConsole {
		for(int i = 0; i < beans.size(); i++) {
			insert(AbstractBean.class.cast(beans.get(i)));
		}
	}

	/**
	 * Always updates, even when the id is null. saveOrUpdate is the method that chooses between
	 * insert and update.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		updateDashboard(ReportBean.class.cast(bean));
	}

	/**
	 * Updates in list order and stops at the first failure, leaving earlier updates in place.
	 */
	public void modifyBL(BeanList beans) throws ExceptionConsole {
		for(int i = 0; i < beans.size(); i++) {
			modify(AbstractBean.class.cast(beans.get(i)));
		}
	}

	/**
	 * Categories are shared with reports, so creating one goes through MdReport and the service is
	 * not called here.
	 */
	public ReportCategoryBean insertCategory(ReportCategoryBean bean) throws ExceptionConsole {
		MdReport mdReport = new MdReport();
		return mdReport.insertCategory(bean);
	}

}
