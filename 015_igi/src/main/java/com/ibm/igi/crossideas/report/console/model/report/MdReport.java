/*
 * Console model for reports: it reads, creates, changes, deletes and exports reports through a
 * remote report service, and builds option lists for the UI from enums and localized message keys.
 * Each remote call looks the service up by name and passes the current session's token and working
 * realm. Lookup failures, backend errors, EJB wrappers and any other throwable are turned into an
 * ExceptionConsole for the console to show. synchronizeReport is the main multi-step path: for
 * each report built on a query, it reads the report's own fields, scopes and filters, works out
 * what differs from the query, and only then loads the full report and saves it back.
 */
package com.ibm.igi.crossideas.report.console.model.report;

import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportCategoryBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.bean.ScopeBean;
import com.norterix.crossreport.common.enums.ReportChartType;
import com.norterix.crossreport.common.enums.ReportFilterType;
import com.norterix.crossreport.common.enums.ReportFormatType;
import com.norterix.crossreport.common.enums.ReportStatus;
import com.norterix.crossreport.common.enums.ScopeType;
import com.norterix.crossreport.common.interfaces.IReport;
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
import com.ibm.igi.norterix.report.console.util.DownloadManager;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;

import javax.ejb.EJBException;

public class MdReport extends MainModel implements IModel, Serializable {

	private static final long serialVersionUID = 7149788519345482969L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor" + "\n" + "5725-T18" + "\n"
			+ "(C)Copyright Example Vendor 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor." + "\n" + "\n";
	/**
	 * Message-key prefix for status labels: findReportStatus appends each ReportStatus code, so a
	 * status with code 2 is looked up as report.status.2.
	 */
	public static String PREFIX = "report.status.";
	/**
	 * Prefix joined with each ReportFilterType code in findReportfilterType, so a type with code 3
	 * is looked up as report.filter.type.3.
	 */
	public static String PREFIX_FILTER_TYPE = "report.filter.type.";
	/**
	 * Every resource-bundle key that starts with this prefix is one choice returned by
	 * findReportOrientation.
	 */
	public static String PREFIX_ORIENTATION = "report.orientation.";
	public static String PREFIX_CHART = "report.charttype.";

	/**
	 * The same label instance is handed to DownloadManager.save by both export methods and is
	 * returned by getDummyLabel.
	 */
	private Label dummyLabel = new Label();

	/**
	 * The cast fails with ClassCastException for any bean that is not a ReportBean, before any
	 * remote call is made.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		this.deleteReport(ReportBean.class.cast(bean));
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		// Deletes one bean at a time, so a failure stops the loop: earlier beans stay deleted and
		// later ones are never tried.
		for (int i = 0; i < bean.size(); i++) {
			this.delete((FrontendBean) bean.get(i));
		}
	}

	@Override
	public BeanList<ReportBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		BeanList<ReportBean> result = new BeanList<ReportBean>();
		IReport iReport = null;
		try {
			// The remote interface is looked up again on every call and never kept in a field, so
			// each method handles a lookup failure on its own.
			iReport = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote", e);
			// A failed lookup is reported with the common ERROR_0 message, which keeps it apart
			// from failures of the remote call itself.
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			result = iReport.findReport(ReportBean.class.cast(bean), paging, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during find report with param " + bean, e);
			throw new ExceptionConsole(new ReportException(ReportException.REPORT_FIND));
		} catch (EJBException t) {
			logger.error("Exception during find report with param " + bean, t);
			// A BackendException thrown directly is replaced by the generic find error, while one
			// wrapped in an EJBException is passed on as it is, so its own error code reaches the
			// console.
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Exception during find report with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		return (result);
	}

	/**
	 * The caller's bean is replaced, not filled in: the method returns whatever the service gives
	 * back, so callers must use the returned report.
	 */
	public ReportBean getCompleteReportBean(ReportBean bean) throws ExceptionConsole {
		IReport iReport = null;
		try {
			iReport = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			bean = iReport.findReportDetails(bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during find report with param " + bean, e);
			throw new ExceptionConsole(new ReportException(ReportException.REPORT_FIND));
		} catch (EJBException t) {
			logger.error("Exception during find report with param " + bean, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				// Unlike find, a BackendException wrapped in an EJBException is also turned into
				// the generic find error here, so the backend's own code does not reach the
				// console.
				throw new ExceptionConsole(new ReportException(ReportException.REPORT_FIND));
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Unexpected error during find report with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		return (bean);
	}

	/**
	 * Asks the service to build a new report from the query, then adjusts the result on the client
	 * before handing it back.
	 */
	public ReportBean initReport(QueryBean bean) throws ExceptionConsole {
		IReport iReport = null;
		try {
			iReport = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			ReportBean report = iReport.initReport(bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			// Status 0 is set on the client after the service returns, so a new report always
			// starts with that status whatever the service put there.
			report.setStatus(0L);
			
			// Every field starts selected, so a fresh report shows all columns of its query; if
			// the service returns no field list, the loop throws and the catch-all reports
			// ERROR_0.
			BeanList<ReportFieldBean> fields = report.getReportFields();
			for (ReportFieldBean reportFieldBean : fields) {
				reportFieldBean.setSelected(true);
			}
			return (report);
		} catch (BackendException e) {
			logger.error("BackendException during init report with query " + bean, e);
			throw new ExceptionConsole(new ReportException(ReportException.REPORT_INIT));
		} catch (EJBException t) {
			logger.error("Exception during init report with query " + bean, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new ReportException(ReportException.REPORT_INIT));
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Exception during init report with query " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	/**
	 * Synchronized on this model, so two synchronizations through the same instance run one after
	 * the other. The full query is loaded once, but each report is compared in three separate
	 * steps (columns, scopes, filters), and each step that finds a difference reloads and saves
	 * that report. One report can therefore be saved up to three times in one run.
	 */
	public synchronized void synchronizeReport(QueryBean queryBean) throws ExceptionConsole {
		MdQuery mdQuery = new MdQuery();
		QueryBean completeQueryBean = mdQuery.getCompleteQueryBean(queryBean);

		logger.info("synchronize Report columns...");
		// Reports are found with the query bean as passed in, while the comparisons below use the
		// fields, scopes and filters of the fully loaded query.
		BeanList<ReportBean> reports = mdQuery.findReport(queryBean);
		for (ReportBean reportBean : reports) {
			// update columns
			updateReportColumns(reportBean, completeQueryBean.getQueryFields());
			logger.info("synchronize Report columns done");

			// update entity visibilities
			logger.info("synchronize Report scopes...");
			updateReportVisibilities(reportBean, completeQueryBean.getScopes());
			logger.info("synchronize Report scopes done");

			// update filters
			logger.info("synchronize Report filters...");
			// Query filters are fetched again for each report, inside the loop.
			updateReportFilters(reportBean, mdQuery.findQueryFilters(completeQueryBean));
			logger.info("synchronize Report filters done");
		}
	}

	/**
	 * Only adds query fields that the report lacks and never removes a column, unlike the scope
	 * and filter steps. Membership is decided by ReportFieldBean.equals.
	 */
	private void updateReportColumns(ReportBean reportBean, BeanList<ReportFieldBean> queryFields)
			throws ExceptionConsole {
		// find  columns for each report of query
		BeanList<ReportFieldBean> reportColumns = findReportFields(reportBean);
		BeanList<ReportFieldBean> reportAddedColumns = new BeanList<ReportFieldBean>();
		// check if column is inserted into report
		for (int i = 0; i < queryFields.size(); i++) {
			ReportFieldBean queryField = queryFields.get(i);
			if (!reportColumns.contains(queryField)) {
				// new column is not selected
				queryField.setSelected(false);
				// query column is not included into report's columns
				String locCode = queryField.getColumnName().replaceAll("\\_", ".").toLowerCase();
				if(queryField.getTitle() != null && !queryField.getTitle().equalsIgnoreCase(""))
					locCode = queryField.getTitle();
				queryField.setLocalization_code(locCode);
				// The position comes from the size of the field list on the bean that was passed
				// in, not from reportColumns: with 5 fields there, the position is 5.
				queryField.setPosition((long) reportBean.getReportFields().size());
				reportAddedColumns.add(queryField);
			}
		}
		// The full report is loaded only when something must be added, which saves a remote round
		// trip and an update for reports that are already in line with the query.
		if (reportAddedColumns.size() > 0) {
			// columns to add - load complete report to update it
			reportBean = getCompleteReportBean(reportBean);

			// merge report's columns with columns to add
			reportColumns.addAll(reportAddedColumns);
			// The fetched field list plus the new columns replaces the full report's own field
			// list before saving.
			reportBean.setReportFields(reportColumns);

			// update report
			updateReport(reportBean);
		}
	}

	private void updateReportVisibilities(ReportBean reportBean, BeanList<ScopeBean> queryScopes) throws ExceptionConsole {
		// find entity visibilities for each report of query
		BeanList<ScopeBean> reportScopes = findReportVisibilities(reportBean);
		BeanList<ScopeBean> reportAddScopes = new BeanList<ScopeBean>();
		BeanList<ScopeBean> reportRemoveScopes = new BeanList<ScopeBean>();
		// check if visibility is inserted into report
		for (int i = 0; i < queryScopes.size(); i++) {
			ScopeBean queryScope = queryScopes.get(i);
			// A query scope the report lacks is added. If the report already has a scope for the
			// same entity name (compared ignoring case), the first such scope found keeps its
			// visibility type and is marked for removal, so the entity ends up with the new scope
			// only.
			if (!reportScopes.contains(queryScope)) {
				// SELECT_FROM_ALL is the default when no report scope exists for the entity, or
				// when the matching scope has no visibility type.
				Integer visType = ScopeType.SELECT_FROM_ALL.getCode();
				for (ScopeBean scopeBean : reportScopes) {
					if(scopeBean.getEntity_name().equalsIgnoreCase(queryScope.getEntity_name())){
						//already exists a visibility type for the entity
						if(scopeBean.getVisType() != null)
							visType = scopeBean.getVisType();
						
						//delete data bind
						reportRemoveScopes.add(scopeBean);
						break;
					}	
				}
				// Example: the report has a scope for entity ACCOUNT with type X, and the query
				// now has a different ACCOUNT scope. The new scope gets type X, and the old one is
				// removed below.
				queryScope.setVisType(visType);
				//query visibility is not included into report's visibilities
				reportAddScopes.add(queryScope);
			}
		}
		// Report scopes that the query no longer has are removed. A scope can land in the removal
		// list twice, which removeAll handles.
		for (int i = 0; i < reportScopes.size(); i++) {
			ScopeBean reportScope = reportScopes.get(i);
			if (!queryScopes.contains(reportScope)) {
				//report visibility is not includes into query's visibilities
				reportRemoveScopes.add(reportScope);
			}
		}
		
		// Saves when there is anything to add or remove; if neither list has entries, no remote
		// load or update happens.
		if (reportAddScopes.size() > 0 || reportRemoveScopes.size() > 0) {
			// visibilities to add - load complete report to update it
			reportBean = getCompleteReportBean(reportBean);

			// merge report's visibilities with visibilities to add
			reportScopes.addAll(reportAddScopes);
			// The new list is the fetched scopes plus the additions, minus every scope equal to
			// one in the removal list.
			reportScopes.removeAll(reportRemoveScopes);
			reportBean.setVisibilities(reportScopes);

			// update report
			updateReport(reportBean);
		}
	}

	private void updateReportFilters(ReportBean reportBean, BeanList<ReportFilterBean> queryFilters)
			throws ExceptionConsole {
		// find filters for each report of query
		BeanList<ReportFilterBean> reportFilters = findReportFilters(reportBean);
		BeanList<ReportFilterBean> reportAddFilters = new BeanList<ReportFilterBean>();
		BeanList<ReportFilterBean> reportRemoveFilters = new BeanList<ReportFilterBean>();
		// check if filters is inserted into report
		for (int i = 0; i < queryFilters.size(); i++) {
			ReportFilterBean queryFilter = queryFilters.get(i);
			// A query filter the report lacks is added as a TEXT filter. A report filter the query
			// lacks is removed.
			if (!reportFilters.contains(queryFilter)) {
				// query filter is not included into report's filters
				queryFilter.setType((long) ReportFilterType.TEXT.getCode());
				// The filter name becomes a dotted lowercase key: LAST_NAME gives last.name.
				// Unlike columns, there is no title that can override it.
				queryFilter.setLocalization_code(queryFilter.getFilter().replaceAll("\\_", ".").toLowerCase());
				// The position is the count of filters fetched for the report: with 3 existing
				// filters, the position is 3.
				queryFilter.setPosition((long) reportFilters.size());
				reportAddFilters.add(queryFilter);
			}
		}
		
		for (int i = 0; i < reportFilters.size(); i++) {
			ReportFilterBean reportFilter = reportFilters.get(i);
			if (!queryFilters.contains(reportFilter)) {
				// report filter is not includes into query's filters
				reportRemoveFilters.add(reportFilter);
			}
		}
		
		if (reportAddFilters.size() > 0 || reportRemoveFilters.size() > 0) {
			// filters to add - load complete report to update it
			reportBean = getCompleteReportBean(reportBean);

			// merge report's filters with filters to add
			reportFilters.removeAll(reportRemoveFilters);
			reportFilters.addAll(reportAddFilters);
			reportBean.setReportFilters(reportFilters);

			// update report
			updateReport(reportBean);
		}
	}

	public BeanList<ReportFieldBean> findReportFields(ReportBean report) throws ExceptionConsole {
		// A null report gives an empty list without a remote lookup. The same holds for filters
		// and visibilities below.
		if (report == null) {
			return new BeanList<ReportFieldBean>();
		}

		BeanList<ReportFieldBean> columns = new BeanList<ReportFieldBean>();
		IReport iReport = null;

		try {
			iReport = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			// Paging is built with Integer.MAX_VALUE, where findReportCategories uses a default
			// Paging.
			columns = iReport.findReportFields(report, new Paging(Integer.MAX_VALUE),
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during find ReportFields with param " + report, e);
			throw new ExceptionConsole(new ReportException(ReportException.REPORT_FIND));
		} catch (EJBException t) {
			logger.error("Exception during find ReportFields with param " + report, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new ReportException(ReportException.REPORT_FIND));
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Unexpected error during find ReportFields with param " + report, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		return (columns);
	}

	public BeanList<ReportFilterBean> findReportFilters(ReportBean report) throws ExceptionConsole {
		// The result is the list the sync step compares against the query's filters, so its
		// elements must match query filters under ReportFilterBean.equals.
		if (report == null) {
			return new BeanList<ReportFilterBean>();
		}

		BeanList<ReportFilterBean> filters = new BeanList<ReportFilterBean>();
		IReport iReport = null;

		try {
			iReport = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			filters = iReport.findReportFilters(report, new Paging(Integer.MAX_VALUE),
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during find ReportFilters with param " + report, e);
			throw new ExceptionConsole(new ReportException(ReportException.REPORT_FIND));
		} catch (EJBException t) {
			logger.error("Exception during find ReportFilters with param " + report, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new ReportException(ReportException.REPORT_FIND));
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Unexpected error during find ReportFilters with param " + report, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		return (filters);
	}

	public BeanList<ScopeBean> findReportVisibilities(ReportBean report) throws ExceptionConsole {
		// The scope list returned here is both the base that synchronization edits and the source
		// of the existing visibility types it keeps.
		if (report == null) {
			return new BeanList<ScopeBean>();
		}

		BeanList<ScopeBean> scopes = new BeanList<ScopeBean>();
		IReport iReport = null;

		try {
			iReport = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			scopes = iReport.findReportVisibilities(report, new Paging(Integer.MAX_VALUE),
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during find ReportVisibilities with param " + report, e);
			throw new ExceptionConsole(new ReportException(ReportException.REPORT_FIND));
		} catch (EJBException t) {
			logger.error("Exception during find ReportVisibilities with param " + report, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new ReportException(ReportException.REPORT_FIND));
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Unexpected error during find ReportVisibilities with param " + report, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		return (scopes);
	}

	public ReportBean saveOrUpdate(ReportBean bean) throws ExceptionConsole {
		// A null id marks a report that was never saved, so it is inserted; any other report is
		// updated. Either way the service's returned bean is handed back.
		if (bean.getId() == null)
			return insertReport(bean);
		return updateReport(bean);
	}

	/**
	 * Called by saveOrUpdate, modify and the three sync steps. Every backend failure, direct or
	 * wrapped, becomes the generic save error.
	 */
	private ReportBean updateReport(ReportBean bean) throws ExceptionConsole {
		IReport iReport = null;
		try {
			iReport = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			bean = iReport.updateReport(bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("Backend Error during update report with param " + bean, e);
			throw new ExceptionConsole(new ReportException(ReportException.REPORT_SAVE));
		} catch (EJBException t) {
			logger.error("Exception during update report with param " + bean, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new ReportException(ReportException.REPORT_SAVE));
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Unexpected error during update report with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		return bean;
	}

	/**
	 * Returns the bean as the service gives it back after inserting it.
	 */
	private ReportBean insertReport(ReportBean bean) throws ExceptionConsole {
		IReport iReport = null;

		try {
			iReport = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRemote Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			bean = iReport.insertReport(bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during insert report with param " + bean, e);
			throw new ExceptionConsole(new ReportException(ReportException.REPORT_SAVE));
		} catch (EJBException t) {
			logger.error("Exception during insert report with param " + bean, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				// Unlike updateReport, a wrapped BackendException is passed on as it is here, so
				// the backend's own error code reaches the console.
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Unexpected error during insert report with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		return bean;
	}

	/**
	 * Looks up report categories through the service's report-type search, with a default Paging.
	 */
	public BeanList<ReportCategoryBean> findReportCategories(ReportCategoryBean filter) throws ExceptionConsole {
		IReport iReport = null;
		try {
			iReport = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRemote Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		BeanList<ReportCategoryBean> result = new BeanList<ReportCategoryBean>();
		try {
			result = iReport.findReportTypes(filter, new Paging(), Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during find report categoies with param " + filter, e);
			throw new ExceptionConsole(new ReportException(ReportException.REPORT_FIND));
		} catch (EJBException t) {
			logger.error("Exception during find report categoies with param " + filter, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new ReportException(ReportException.REPORT_FIND));
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Unexpected error during find report categoies with param " + filter, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		return result;
	}

	/**
	 * Builds one bean per ReportStatus, with its localized label and its code as a Long value,
	 * sorts them by ReportStatusBean's own ordering, then puts a blank entry with a null value
	 * first. With n statuses, the array has n + 1 entries.
	 */
	public ReportStatusBean[] findReportStatus() {
		ReportStatus[] reportStatus = ReportStatus.values();
		ArrayList<ReportStatusBean> status = new ArrayList<ReportStatusBean>(reportStatus.length);

		ReportStatusBean statusBean = null;
		for (int i = 0; i < reportStatus.length; i++) {
			statusBean = new ReportStatusBean(Messages.getString(PREFIX + reportStatus[i].getCode()),
					Long.valueOf(reportStatus[i].getCode()));
			status.add(statusBean);
		}

		Collections.sort(status);
		// The blank entry is inserted after sorting so that it stays at index 0 whatever the sort
		// order puts first.
		status.add(0, new ReportStatusBean("", null));

		ReportStatusBean[] listStatus = new ReportStatusBean[status.size()];
		status.toArray(listStatus);
		return listStatus;
	}

	/**
	 * Returns the enum constants in declaration order. The throws clause makes callers handle
	 * Exception even though the body throws none; the same holds for findReportCharts.
	 */
	public ReportFormatType[] findReportFormat() throws Exception {
		return ReportFormatType.values();
	}

	public ReportChartType[] findReportCharts() throws Exception {
		return ReportChartType.values();
	}

	/**
	 * Collects the bundle keys that carry the orientation prefix and returns their localized texts
	 * in descending key order.
	 */
	public String[] findReportOrientation() throws Exception {
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> keys = new ArrayList<String>();

		Enumeration<String> en = Messages.getResourceBundle().getKeys();
		while (en.hasMoreElements()) {
			String key = en.nextElement();
			if (key.startsWith(PREFIX_ORIENTATION)) {
				keys.add(key);
			}
		}
		// Sorting and then reversing puts keys in descending order: report.orientation.a and
		// report.orientation.b give b's text first.
		Collections.sort(keys);
		Collections.reverse(keys);

		for (String k : keys) {
			data.add(Messages.getString(k));
		}
		String[] listStatus = new String[data.size()];
		data.toArray(listStatus);
		return listStatus;
	}

	public ReportFilterType[] findReportfilterType() {
		ArrayList<String> status = new ArrayList<String>();

		ReportFilterType[] filterTypes = ReportFilterType.values();
		String filterTypeLabel = null;
		String pattern = null;

		for (ReportFilterType reportFilterType : filterTypes) {
			filterTypeLabel = Messages.getString(PREFIX_FILTER_TYPE + reportFilterType.getCode());
			// Date filter types get the pattern of the matching date format appended in brackets
			// to their localized label. All other types keep the plain label.
			switch (reportFilterType) {
			case DATE_DDMMYYYY:
				pattern = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY).toPattern();
				filterTypeLabel += " [" + pattern + "]";
				break;
			case DATE_DDMMYYYY_HHMMSS:
				pattern = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS).toPattern();
				filterTypeLabel += " [" + pattern + "]";
				break;
			default:
				break;
			}
			status.add(filterTypeLabel);
		}
		Collections.sort(status);

		String[] listStatus = new String[status.size()];
		status.toArray(listStatus);
		return (filterTypes);
	}

	/**
	 * Deletes through the service and returns nothing. Every backend failure becomes the generic
	 * delete error.
	 */
	public void deleteReport(ReportBean bean) throws ExceptionConsole {
		IReport iReport = null;
		try {
			iReport = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			iReport.deleteReport(bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("Exception during delete Report with param " + bean, e);
			throw new ExceptionConsole(new ReportException(ReportException.REPORT_DELETE));
		} catch (EJBException t) {
			logger.error("Exception during delete Report with param " + bean, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new ReportException(ReportException.REPORT_DELETE));
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("BackendException during delete Report with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}
	
	/**
	 * Exports each report in order and gathers the returned bytes and a file name for each, then
	 * hands both lists to DownloadManager as one zip. A failure on any report aborts the whole
	 * export, so nothing is downloaded.
	 */
	public synchronized void exportReport(BeanList<ReportBean> reportBeans) throws ExceptionConsole {
		IReport iReport = null;
		try {
			iReport = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		// zip file
		ArrayList<byte[]> listFiles = new ArrayList<byte[]>();		

		ArrayList<String> listFileNames = new ArrayList<String>();		
		String ZIP_EXPORT = "report_export.zip";

		String code = null;
		for (ReportBean reportBean : reportBeans) {
			byte[] export = "".getBytes();
			try {

				export = iReport.exportReport(reportBean, Console.getApp().getAuth().getToken(), Console.getApp()
						.getAuth().getWorkingRealm());
				code = "";
				if (reportBean.getCode() != null) {
					// A report code R1 gives _R1_ in the name; a null code leaves that part out.
					code = "_" + reportBean.getCode() + "_";
				}
				// add & update list
				try {
					// Object.wait needs this object's monitor, which the synchronized method
					// holds. While waiting, the monitor is released, so other synchronized methods
					// of this model can run. The pause adds up to half a second per report, ends
					// early on a notify, and an interrupt is ignored.
					this.wait(500);
				} catch (InterruptedException e) {
				}
				// A copy of the returned array is stored, so the list does not share the array the
				// service call returned.
				listFiles.add(export.clone());
				// Example: realm Main and code R1 give main.report_R1_. followed by the timestamp
				// and .xml. Without a code, the name is main.report. followed by the timestamp and
				// .xml.
				listFileNames.add(Console.getApp().getAuth().getWorkingRealm().toLowerCase()
						+ ".report" + code + "." 
						+ new java.text.SimpleDateFormat("yyyyMMddHHmmssS").format(new Date()) + ".xml");
			} catch (BackendException e) {
				logger.error("Exception during export Report with param " + reportBean, e);
				throw new ExceptionConsole(new ReportException(ReportException.EXPORT_REPORT));
			} catch (EJBException t) {
				logger.error("Exception during export Report with param " + reportBean, t);
				if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				} else
					throw new ExceptionConsole(new BackendException(0));
			} catch (Throwable e) {
				logger.error("BackendException during export Report with param " + reportBean, e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
		}
		// zip && save on client
		try {
			// Zip and download failures are reported as a QueryException with code 0, not as a
			// report error.
			DownloadManager downloadManager = new DownloadManager();
			downloadManager.save(ZIP_EXPORT, listFiles, listFileNames, new Date(), dummyLabel);
		} catch (Exception e) {
			logger.error("Error", e);
			throw new ExceptionConsole(new QueryException(0));
		}
	}
	
	/**
	 * Fetches every report of the realm in one service call, as a map from report reference to
	 * exported bytes. It then zips them the same way as exportReport, with one file per map entry
	 * in the map's iteration order.
	 */
	public synchronized void exportAllReport() throws ExceptionConsole {
		IReport iReport = null;
		try {
			iReport = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		// zip file
		ArrayList<byte[]> listFiles = new ArrayList<byte[]>();		

		ArrayList<String> listFileNames = new ArrayList<String>();		
		String ZIP_EXPORT = "report_allexport.zip";

		String reportRef = null;		
		byte[] export = "".getBytes();
		try {
			// If this call itself fails, reportRef is still null, and the logs show null as the
			// parameter.
			Map<String, byte[]> reports = iReport.exportAllReport(Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			for (Map.Entry<String, byte[]> entry : reports.entrySet()) {
				reportRef = entry.getKey();
				export = entry.getValue();

				// add & update list
				try {
					this.wait(500);
				} catch (InterruptedException e) {
				}
				listFiles.add(export.clone());
				// Example: realm Main and reference abc give main.abc. followed by the timestamp
				// and .xml. There is no report. part here, unlike single exports.
				listFileNames.add(Console.getApp().getAuth().getWorkingRealm().toLowerCase()
						+ "." + reportRef + "." 
						+ new java.text.SimpleDateFormat("yyyyMMddHHmmssS").format(new Date()) + ".xml");

			}
		} catch (BackendException e) {
			logger.error("Exception during export Report with param " + reportRef, e);
			throw new ExceptionConsole(new ReportException(ReportException.EXPORT_REPORT));
		} catch (EJBException t) {
			logger.error("Exception during export Report with param " + reportRef, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("BackendException during export Report with param " + reportRef, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		// zip && save on client
		try {
			DownloadManager downloadManager = new DownloadManager();
			downloadManager.save(ZIP_EXPORT, listFiles, listFileNames, new Date(), dummyLabel);
		} catch (Exception e) {
			logger.error("Error", e);
			throw new ExceptionConsole(new QueryException(0));
		}
	}

	/**
	 * Does nothing, so this model keeps no state prepared from a bean.
	 */
	@Override
	public void init(AbstractBean bean) {

	}

	/**
	 * The bean returned by insertReport is dropped, so the caller only sees what the service set
	 * on the bean it passed in.
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {
		this.insertReport(ReportBean.class.cast(bean));
	}

	/**
	 * Inserts one bean at a time. The first failure stops the loop, and earlier inserts stay in
	 * place.
	 */
	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		for (int i = 0; i < bean.size(); i++) {
			this.insert(AbstractBean.class.cast(bean.get(i)));
		}
	}

	/**
	 * Casts to ReportBean and updates through the service; the returned bean is dropped.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		this.updateReport(ReportBean.class.cast(bean));
	}

	/**
	 * Updates one bean at a time. The first failure stops the loop, and earlier updates stay
	 * saved.
	 */
	public void modifyBL(BeanList beans) throws ExceptionConsole {
		for (int i = 0; i < beans.size(); i++) {
			this.modify(AbstractBean.class.cast(beans.get(i)));
		}
	}

	/**
	 * Inserts a report category through the service's report-type call and returns the bean the
	 * service gives back.
	 */
	public ReportCategoryBean insertCategory(ReportCategoryBean bean) throws ExceptionConsole {
		IReport iReport = null;

		try {
			iReport = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRemote Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			bean = iReport.insertReportType(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during insert report type with param " + bean, e);
			// Error code 0 is replaced by the report-type save code so the user sees a specific
			// message. Any other backend code is passed on unchanged.
			if (e.getErrorCode() == 0) {
				throw new ExceptionConsole(new BackendException(ReportException.REPORT_TYPE_SAVE));
			} else
				throw new ExceptionConsole(e);
		} catch (EJBException t) {
			logger.error("Exception during insert report type with param " + bean, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Unexpected error during insert report type with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		return bean;
	}

	public Label getDummyLabel() {
		return dummyLabel;
	}

}
