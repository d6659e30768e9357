/*
 * Drives the query management screen: the constructor builds four models and a two-column layout,
 * with the query table on the left and a query detail pane on the right. The public methods are
 * handlers that the panes and confirmation dialogs invoke. Handlers that need the user's consent
 * open a confirm dialog with a tag such as Query_delete, and the methods with the same tag plus
 * _OK or _KO carry out or drop the action. Queries go through MdQuery, and scopes go through
 * MdScope and the scope table's model. InspectEdit's static flag tracks whether unsaved edits
 * exist.
 */
package com.ibm.igi.norterix.report.console.ctrl.query;

import com.norterix.crossreport.common.bean.FilterBean;
import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ScopeBean;
import com.norterix.crossreport.common.enums.DisplayType;
import com.norterix.crossreport.common.enums.Entities;
import com.norterix.crossreport.report.exmorgana.OracleUtility;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.norterix.report.console.component.query.QueryDataPane;
import com.ibm.igi.norterix.report.console.component.query.QueryTablePane;
import com.ibm.igi.norterix.report.console.component.query.tab.scopes.QueryScopeTablePane;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.ctrl.dashboard.CtrlDashboard;
import com.ibm.igi.norterix.report.console.ctrl.exception.QueryException;
import com.ibm.igi.norterix.report.console.ctrl.imports.CtrlImport;
import com.ibm.igi.norterix.report.console.ctrl.report.CtrlReport;
import com.ibm.igi.norterix.report.console.model.query.MdCustomFilter;
import com.ibm.igi.norterix.report.console.model.query.MdQuery;
import com.ibm.igi.norterix.report.console.model.query.MdScope;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends MainCtrl, which supplies the logger used throughout, since none is declared here.
 */
public class CtrlQuery extends MainCtrl

{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

	private static final long serialVersionUID = -7756800391980180738L;

	/**
	 * Outer container passed in by the caller; it is emptied on construction and later reused as
	 * the target pane when navigating to a report or dashboard.
	 */
	private ContentPane contentPane;

	private MdQuery mdQuery;
	private MdScope mdScope;
	private MdReport mdReport;
	private MdCustomFilter mdFilter;

	private TwoVerticalPane queryTwoVerticalPane;
	private QueryTablePane queryTablePane;
	private QueryDataPane queryDataPane;
	private QueryBean qBean;

	/**
	 * Costruttore
	 * 
	 * @param comp ContentPane where put your window
	 */
	public CtrlQuery(ContentPane comp)
	{
		// Clearing first means whatever the container showed before is replaced by this screen.
		comp.removeAll();
		this.contentPane = comp;
		this.contentPane.setSizeFull();
		try
		{
			this.mdQuery = new MdQuery();
			this.mdScope = new MdScope();
			this.mdReport = new MdReport();
			this.mdFilter = new MdCustomFilter();
		}
		catch (Exception e)
		{
			// If any model fails to build, the constructor stops here, so no panes are added and
			// the table and detail fields stay null.
			logger.error("Error during " + this.getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0"))); //$NON-NLS-1$
			return;
		}

		// The ratios 99.99 and 0.01 give the management pane nearly all the space and leave the
		// dummy label a sliver at the bottom.
		Component c = getQueryManagementVerticalPane();
		this.contentPane.add(c);
		this.contentPane.setExpandRatio(c, 99.99f);
		Label l = this.mdQuery.getDummyLabel();
		this.contentPane.add(l);
		this.contentPane.setExpandRatio(l, 0.01f);
	}

	/**
	 * Resets the screen: reloads the table and puts an empty pane on the right, then Query_Add
	 * puts the detail pane back in new-query mode.
	 */
	public void doSomething_queryMangage()
	{
		this.queryTablePane.refresh();
		this.queryTwoVerticalPane.setRightPane(new ContentPane());
		Query_Add();
	}

	/**
	 * Builds the left table (removal off, export on, multiple selection) inside a single tab and
	 * pairs it with an initially empty right pane, mirrored for right-to-left locales. It then
	 * creates the detail pane and lets Query_initAdd place it, disabled, on the right. Any failure
	 * is logged, the generic error is shown, and an empty ContentPane is returned.
	 */
	private Component getQueryManagementVerticalPane()
	{
		try
		{
			this.queryTablePane = new QueryTablePane(this, this.mdQuery);
			this.queryTablePane.enableRemove(false);
			this.queryTablePane.enableExportButton(true);
			this.queryTablePane.setSelezioneMultipla(true);
			GenericSingleTabPane singleQueryTabPane = new GenericSingleTabPane(this, Messages.getString("pane.query.tablepane.title"), this.queryTablePane); //$NON-NLS-1$

			this.queryTwoVerticalPane = new TwoVerticalPane(singleQueryTabPane, new ContentPane(), BIDIUtils.isRTLLocale(this.contentPane.getLocale()));
			this.queryTablePane.refresh();

			queryDataPane = new QueryDataPane(this, this.mdQuery, this.mdScope, true);
			this.queryDataPane.setActiveTabIndex(0);

			Query_initAdd();
			return this.queryTwoVerticalPane;
		}
		catch (Throwable e)
		{
			logger.error("Error during compose query detail pane", e);
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
			return new ContentPane();
		}
	}

	/**
	 * Opens the screen on one given query: the table is initialised and filtered by it, and the
	 * filter panel is opened. A one-element selection holding the query is then set before
	 * navigator_Select acts on it.
	 */
	public void goToQuery(QueryBean query)
	{
		this.queryTablePane.init(query);
		this.queryTablePane.setFilters(query);
		this.queryTablePane.refresh();
		this.queryTablePane.openFilters();
		BeanList<QueryBean> bL = new BeanList();
		bL.add(query);
		this.queryTablePane.setSelectedBeans(bL);
		this.queryTablePane.navigator_Select();
	}
	/**
	 * Hands the two-pane container of this screen to the import controller.
	 */
	public void Query_Import()
	{
		new CtrlImport(queryTwoVerticalPane);
	}

	/**
	 * Exports only the beans selected in the table; with nothing selected, the user is asked to
	 * pick an element and nothing is exported.
	 */
	public void Query_Export()
	{
		@SuppressWarnings("unchecked")
		BeanList<QueryBean> selectedBeans = (BeanList<QueryBean>) this.queryTablePane.getSelectedBeans();
		if (selectedBeans.isEmpty())
		{
			Util.showExceptionDialog(Messages.getString("pane.select.oneelement")); //$NON-NLS-1$
			return;
		}

		logger.info("Query_Export " + this.getClass()); //$NON-NLS-1$
		try
		{
			mdQuery.exportQuery(selectedBeans);
		}
		catch (ExceptionConsole e)
		{
			logger.error("Error during export queries " + selectedBeans, e); //$NON-NLS-1$
			Util.showExceptionDialog(e);
			return;

		}
	}
	
	/**
	 * Asks for confirmation before exporting every query. The message has three entries, the
	 * middle one null, and the answer lands in Query_ExportAll_OK or Query_ExportAll_KO.
	 */
	public void Query_ExportAll()
	{
		List<String> message = new ArrayList<String>();
		message.add(Messages.getString("query.notSelected"));
		message.add(null);
		message.add(Messages.getString("message.export.all"));
		Util.showConfirmMessageNLines(message, "Query_ExportAll", this); //$NON-NLS-1$
	}
	
	public void Query_ExportAll_KO()
	{
		logger.info("Export all query discarded by user");
	}
	
	/**
	 * Exports all queries through MdQuery; an ExceptionConsole is logged and shown to the user.
	 */
	public void Query_ExportAll_OK()
	{
		logger.info("Query_Export " + this.getClass()); //$NON-NLS-1$
		try
		{
			mdQuery.exportAllQuery();
		}
		catch (ExceptionConsole e)
		{
			logger.error("Error during export all queries ", e); //$NON-NLS-1$
			Util.showExceptionDialog(e);
			return;
		}
	}
	
	/**
	 * Holds the filters between CustomFilter_Remove and its confirmation, because the OK handler
	 * takes no arguments.
	 */
	private BeanList<FilterBean> filtersToDelete = null;
	public void CustomFilter_Remove(BeanList<FilterBean> beans)
	{
		this.filtersToDelete = beans;
		// A null or empty list gets the select-one-element message instead of a confirm dialog,
		// though the field still keeps whatever was passed.
		if (this.filtersToDelete != null && !this.filtersToDelete.isEmpty())
		{
			logger.info("CustomFilter_Remove " + this.getClass()); //$NON-NLS-1$
			Util.showConfirmMessage(Messages.getString("warning.title"), Messages.getString("pane.customfilter.delete.message"), "CustomFilter_delete", this); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else
			Util.showExceptionDialog(Messages.getString("pane.select.oneelement")); //$NON-NLS-1$
	}

	/**
	 * Deletes the filters stored by CustomFilter_Remove through MdCustomFilter; on failure the
	 * error is shown and the stored list is left as it was.
	 */
	public void CustomFilter_delete_OK()
	{
		try
		{
			this.mdFilter.deleteBL(this.filtersToDelete);
		}
		catch (ExceptionConsole e)
		{
			logger.error("CustomFilter_delete_OK - fatal error: ", e); //$NON-NLS-1$
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Enables the scope table's info button; adding, removing or selecting a query turns it off
	 * again.
	 */
	public void Scope_Select_ADDREMOVE()
	{
		queryDataPane.getVisibilityPane().getQueryScopeTablePane().enableButtonInfo(true);
	}
	
	/**
	 * Reacts to a change of table selection. With no selection it clears the detail pane and its
	 * report table and returns to the disabled add state. Otherwise only the first selected bean
	 * is loaded in full through MdQuery and shown. A loading error returns before any pane is
	 * changed.
	 */
	public void Query_Select()
	{
		@SuppressWarnings("unchecked")
		BeanList<QueryBean> selectedBeans = (BeanList<QueryBean>) this.queryTablePane.getSelectedBeans();
		if (selectedBeans.isEmpty()) 
		{
			InspectEdit.setEdit(false);
			this.queryDataPane.clear();
			this.queryDataPane.getQueryReportPane().getReportTable().clear();
			Query_initAdd();
		}
		else
		{
			QueryBean selectedBean = selectedBeans.get(0);
			try
			{
				selectedBean = this.mdQuery.getCompleteQueryBean(selectedBean);
			}
			catch (ExceptionConsole e)
			{
				logger.error("Error duting complete query " + selectedBean, e); //$NON-NLS-1$
				Util.showExceptionDialog(e);
				return;
			}
			catch (Throwable e)
			{
				logger.error("Error duting complete query " + selectedBean, e); //$NON-NLS-1$
				Util.showExceptionDialog(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
				return;
			}
			this.queryDataPane.setEnabled(true);
			boolean enableRemove = true;
			// A product query (isProduct equal to 1) is locked when product editing is off. For
			// example, isProduct 1 with isEnabledProduct false gives enableRemove false, which
			// disables removal, the column toggle and all data pane buttons. A null or 0 flag
			// keeps them enabled.
			if (selectedBean.getIsProduct() != null && selectedBean.getIsProduct().longValue() == 1)
			{
				if (!IdeasEnvironments.isEnabledProduct())
					enableRemove = false;
			}
			this.queryDataPane.getQueryDetailPane().getCol().setEnabled(enableRemove);
			this.queryDataPane.getQueryDetailPane().getColumnPane().setEnabled(true);
			this.queryDataPane.getQueryDetailPane().getColumnPane().setProduct(enableRemove);
			this.queryTablePane.enableRemove(enableRemove);
			this.queryDataPane.init(selectedBean);
			this.queryDataPane.setAllButtonsEnabled(enableRemove);
			this.queryDataPane.expandQuery();

			this.queryDataPane.getQueryReportPane().refresh();
			this.queryDataPane.getVisibilityPane().getQueryScopeTablePane().enableButtonInfo(false);
			this.queryTwoVerticalPane.setRightPane(this.queryDataPane);
		}
		// Whichever branch ran, loading a selection leaves no pending edits flagged.
		InspectEdit.setEdit(false);
	}

	/**
	 * Puts the detail pane in new-query mode on an empty QueryBean. The table selection and
	 * removal are cleared, the first accordion tab is selected, and the column pane stays
	 * disabled.
	 */
	public void Query_Add()
	{
		this.queryTablePane.deselect();
		this.queryTablePane.enableRemove(false);
		this.queryTablePane.enableExportButton(true);
		this.queryDataPane.clear();
		this.queryDataPane.setQueryAdd(true);
		this.queryDataPane.getQueryDetailPane().getCol().setEnabled(true);
		this.queryDataPane.getQueryDetailPane().getAccordionPane().accordion.setSelectedTab(Integer.valueOf(0));
		this.queryDataPane.getQueryDetailPane().getColumnPane().setEnabled(false);
		this.queryDataPane.setAllButtonsEnabled(true);
		this.queryDataPane.init(new QueryBean());
		this.queryDataPane.expandQuery();
		this.queryDataPane.setActiveTabIndex(0);
		this.queryDataPane.setEnabled(true);
		this.queryTwoVerticalPane.setRightPane(this.queryDataPane);
	}

	public void QueryReport_find()
	{
		this.queryDataPane.getQueryReportPane().refresh();
	}

	/**
	 * Only checks for a selection and asks for confirmation; the deletion itself happens in
	 * Query_delete_OK, which reads the table selection again.
	 */
	public void Query_Remove()
	{
		@SuppressWarnings("unchecked")
		BeanList<QueryBean> selectedBeans = (BeanList<QueryBean>) this.queryTablePane.getSelectedBeans();
		if (selectedBeans.isEmpty())
		{
			Util.showWarningDialog(Messages.getString("pane.select.oneelement")); //$NON-NLS-1$
			return;
		}
		logger.info("Query_Remove " + this.getClass()); //$NON-NLS-1$
		Util.showConfirmMessage(Messages.getString("warning.title"), Messages.getString("pane.query.delete.message"), "Query_delete", this); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void Query_delete_OK()
	{
		logger.info("Delete query option accepted"); //$NON-NLS-1$
		@SuppressWarnings("unchecked")
		BeanList<QueryBean> selectedBeans = (BeanList<QueryBean>) this.queryTablePane.getSelectedBeans();
		// Every selected query is checked for reports before any is deleted, so one query used by
		// a report aborts the whole batch. Selecting three queries where only the second has a
		// report deletes none of them.
		for (QueryBean queryToDelete : selectedBeans)
		{
			try
			{
				BeanList<ReportBean> queryReports = this.mdQuery.findReport(queryToDelete);
				if (queryReports.size() != 0)
				{
					Util.showWarningDialog(new ExceptionConsole(new QueryException(QueryException.QUERY_REPORT_DELETE)));
					return;
				}
			}
			catch (ExceptionConsole e)
			{
				Util.showExceptionDialog(e);
				return;
			}
		}
		;
		try
		{
			// Deletion is a single call over the whole selection; only on success is the table
			// reloaded and the detail pane emptied.
			this.mdQuery.deleteBL(selectedBeans);
		}
		catch (ExceptionConsole t)
		{
			logger.error("Query_Remove - error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(t);
			return;
		}
		catch (Throwable t)
		{
			logger.error("Query_Remove - error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
			return;
		}
		this.queryTablePane.refresh();
		this.queryDataPane.clear();
	}

	public void Query_delete_KO()
	{
		logger.info("Delete query option discarded"); //$NON-NLS-1$
	}

	public void Query_Update_KO()
	{
		logger.info("Update query option discarded"); //$NON-NLS-1$
	}

	/**
	 * Saves the bean currently in the detail pane, asks MdReport to synchronise reports with the
	 * saved bean, and reselects it in the reloaded table. Query_Update reaches it directly when no
	 * report uses the query; otherwise it is the confirmed answer to that dialog.
	 */
	public void Query_Update_OK()
	{
		QueryBean bean = this.queryDataPane.getQueryBean();

		try
		{
			// The save button is enabled only when the bean already has an id.
			this.queryDataPane.enableButtonSave(bean.getId() != null);
			bean = this.mdQuery.saveOrUpdate(bean);
			this.mdReport.synchronizeReport(bean);
			this.queryTablePane.refresh();
			this.queryTablePane.setSelectedBean(bean);
		}
		catch (ExceptionConsole t)
		{
			logger.error("Query_Save - fatal error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(t);
		}
		catch (Throwable t)
		{
			logger.error("Query_Save - fatal error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
		}
	}

	/**
	 * Saves an existing query, first warning when reports depend on it. With reports A and B the
	 * dialog shows six lines: the header, a dashed rule, - A, - B, a second rule and the continue
	 * prompt.
	 */
	private void Query_Update(QueryBean bean)
	{
		logger.debug("Query_Update " + this.getClass());
		BeanList<ReportBean> reports = new BeanList<ReportBean>();
		try
		{
			reports = this.mdQuery.findReport(bean);
			if (reports.size() == 0)
			{
				Query_Update_OK();
				return;
			}
			// ask confirmation before updating a query used by reports
			ArrayList<String> message = new ArrayList<String>();
			message.add(Messages.getString("pane.query.update.report.message"));
			message.add("-----");
			for (ReportBean report : reports)
			{
				message.add("- " + report.getName());
			}
			;
			message.add("-----");
			message.add(Messages.getString("pane.continue"));
			Util.showConfirmMessageNLines(Messages.getString("warning.title"), message, "Query_Update", this); //$NON-NLS-1$ //$NON-NLS-2$
		}
		catch (ExceptionConsole e)
		{
			Util.showExceptionDialog(e);
			return;
		}
		return;
	}

	/**
	 * Saves the detail pane's bean. A bean with an id goes through Query_Update, which may only
	 * open a dialog, and this method returns at once after resetting the selection, the modify
	 * flag and the edit flag. A new bean is inserted only if no query with the same name exists.
	 */
	public void Query_Save()
	{
		logger.debug("Query_Save " + this.getClass());
		QueryBean bean = this.queryDataPane.getQueryBean();
		Boolean hasId = false;
		if (bean == null)
			return;
		if (bean.getId() != null)
		{
			Query_Update(bean);
			hasId = true;
			this.queryTablePane.setSelectedBean(bean);
			this.queryDataPane.getQueryDetailPane().getColumnPane().setModify(false);
			InspectEdit.setEdit(false);
			return;
		}
		try
		{
			// The probe bean carries only the name, and a page of one result is enough to learn
			// whether the name is taken; a match keeps the form in edit mode.
			QueryBean tmp = new QueryBean();
			tmp.setName(bean.getName());
			
			if (!this.mdQuery.find(tmp,new Paging(1)).isEmpty())
			{
				logger.error("BackendException during insert query with param " + bean + " . The query name already exist"); //$NON-NLS-1$
				Util.showWarningDialog(Messages.getFormattedString("pane.query.tab.detail.name.alreadyinuse", new String[] { bean.getName() }));
				InspectEdit.setEdit(true);
				return;
			}

			this.queryDataPane.enableButtonSave(bean.getId() != null);
			bean = this.mdQuery.saveOrUpdate(bean);
			// hasId is set true only on the early-return path above, so it is false here and this
			// block runs after every successful insert.
			if (!hasId)
			{
				this.queryTablePane.refresh();
				if (bean != null)
					this.queryTablePane.setSelectedBean(bean);
				InspectEdit.setEdit(false);
				this.queryDataPane.setActiveTabIndex(0);
			}
			InspectEdit.setEdit(false);
		}
		catch (ExceptionConsole t)
		{
			logger.error("Query_Save - fatal error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(t);
			// After a failed save, the button and the edit flag are turned back on so the user can
			// retry.
			this.queryDataPane.enableButtonSave(true);
			InspectEdit.setEdit(true);
		}
		catch (Throwable t)
		{
			logger.error("Query_Save - fatal error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
			this.queryDataPane.enableButtonSave(true);
			InspectEdit.setEdit(true);
		}
	}

	/**
	 * Passes the query to MdQuery.testSql; feedback is given here only for failures, as an error
	 * dialog.
	 */
	public void Query_Test(QueryBean query)
	{
		logger.debug("Query_Test " + this.getClass() + query.getSql()); //$NON-NLS-1$
		try
		{
			this.mdQuery.testSql(query);
		}
		catch (ExceptionConsole e)
		{
			Util.showExceptionDialog(e);
			return;
		}
		catch (Throwable t)
		{
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
			return;
		}
	}

	/**
	 * Requires non-empty SQL on the detail pane's query before asking whether to derive columns;
	 * the columns are fetched only in Query_AddColumn_OK.
	 */
	public void Query_AddColumn()
	{
		QueryBean query = this.queryDataPane.getQueryDetailPane().getQueryDetail();

		logger.debug("Query_AddColumn " + this.getClass() + query.getSql()); //$NON-NLS-1$
		if (query.getSql() == null || query.getSql().equalsIgnoreCase(""))
		{
			Util.showExceptionDialog(Messages.getString("label.sql.query") + " - " + Messages.getString("pane.field.null"));
			return;
		}
		logger.info("Query_AddColumn " + this.getClass()); //$NON-NLS-1$
		Util.showConfirmMessage(Messages.getString("warning.title"), Messages.getFormattedString("pane.query.columnadd.message", new String[] { Messages.getString("pane.continue") }), "Query_AddColumn", this); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void Query_AddColumn_KO()
	{
		logger.info("Add query columns option discarded"); //$NON-NLS-1$
	}

	/**
	 * Reads the query again from the detail pane, then passes the column names that MdQuery finds
	 * for it to the column pane.
	 */
	public void Query_AddColumn_OK()
	{

		QueryBean query = this.queryDataPane.getQueryDetailPane().getQueryDetail();


		logger.debug("Query_AddColumn " + this.getClass() + query.getSql()); //$NON-NLS-1$
		try
		{
			List<String> cols = this.mdQuery.findQueryColumns(query);
			this.queryDataPane.getQueryDetailPane().getColumnPane().addColumns(cols);
		}
		catch (ExceptionConsole e)
		{
			Util.showExceptionDialog(e);
			return;
		}

		catch (Throwable t)
		{
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
			return;
		}
	}

	public void CtrlQuery_removePropertyList()
	{
		logger.info("CtrlQuery_removePropertyList " + getClass()); //$NON-NLS-1$
		Util.showWarningDialog("WARNING", "TO BE IMPLEMENTED", 5, null, null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void CtrlQuery_modifyPropertyList()
	{
		logger.info("CtrlQuery_modifyPropertyList " + getClass()); //$NON-NLS-1$
		Util.showWarningDialog("WARNING", "TO BE IMPLEMENTED", 5, null, null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Empties the detail pane and clears the pending-edit flag.
	 */
	public void Clear_All_OK()
	{
		this.queryDataPane.clear();
		InspectEdit.setEdit(false);

	}

	public void Clear_All_KO()
	{
	}

	/**
	 * Saves the scope through MdScope. The returned bean is assigned only to the parameter, so the
	 * caller's reference is not replaced; errors are logged and shown.
	 */
	public void Scope_Save(ScopeBean bean)
	{
		logger.info("Scope_Save " + this.getClass() + "  " + bean); //$NON-NLS-1$
		if (bean == null)
			return;
		try
		{
			bean = this.mdScope.saveOrUpdate(bean);

		}
		catch (ExceptionConsole e)
		{
			logger.error("Scope_Save - fatal error: ", e); //$NON-NLS-1$
			Util.showExceptionDialog(e);
			return;
		}
		catch (Throwable e)
		{
			logger.error("Scope_Save - fatal error: ", e); //$NON-NLS-1$
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
			return;
		}
	}
	/**
	 * Scopes chosen in Scope_Remove and kept for Scope_Delete_OK; the parameter of Scope_Remove
	 * has the same name, hence the explicit this there.
	 */
	BeanList<ScopeBean> beansToDelete = null;

	public void Scope_Remove(BeanList<ScopeBean> beansToDelete)
	{
		if (beansToDelete == null || beansToDelete.size() == 0)
		{
			Util.showExceptionDialog(Messages.getString("pane.select.oneelement")); //$NON-NLS-1$
			return;
		}
		logger.info("Scope_Remove " + this.getClass() + "  " + beansToDelete); //$NON-NLS-1$

		// Controllo aggiuntivo.... verifico se lo scope è stato assegnato.
		this.beansToDelete = beansToDelete;
		Util.showConfirmMessage(Messages.getString("warning.title"), Messages.getString("pane.scope.delete.message"), "Scope_Delete", this); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * A scope still assigned in the visibility pane's table blocks the whole deletion. Deletion
	 * then runs one scope at a time, so a failure partway leaves the earlier ones deleted and the
	 * stored list unchanged.
	 */
	public void Scope_Delete_OK()
	{
		BeanList<ScopeBean> assignedScopes = this.queryDataPane.getVisibilityPane().getQueryScopeTablePane().getAllBeans();
		for (ScopeBean scopeBean : assignedScopes)
		{
			for (int i = 0; i < this.beansToDelete.size(); i++)
			{
				if (scopeBean.equals(this.beansToDelete.get(i)))
				{
					Util.showExceptionDialog(Messages.getString("pane.scope.delete.assigned"));
					return;
				}
			}
		}



		try
		{
			for (ScopeBean sBean : this.beansToDelete)
			{
				this.mdScope.deleteScope(sBean);

			}
			this.queryDataPane.getVisibilityPane().refresh();
			this.beansToDelete = new BeanList<ScopeBean>();
		}
		catch (ExceptionConsole e)
		{
			logger.error("Scope_Delete_OK - fatal error: ", e); //$NON-NLS-1$
			Util.showExceptionDialog(e);
			return;
		}
		catch (Throwable e)
		{
			logger.error("Scope_Delete_OK - fatal error: ", e); //$NON-NLS-1$
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
			return;
		}
	}

	public void Scope_Delete_KO()
	{
		logger.info("Delete scope option discarded"); //$NON-NLS-1$
	}

	/**
	 * Attaches scopes to the query in the detail pane after checking each one against the query's
	 * SQL. System-entity scopes skip the check. For the others, the visibility table found in the
	 * scope SQL must appear as a case-sensitive substring of the main SQL. A scope whose table is
	 * VIS_T fails against SELECT * FROM USERS, and the whole list is rejected before anything is
	 * inserted.
	 */
	public void ScopeQuery_AddList(BeanList<ScopeBean> beans)
	{

		logger.info("ScopeQuery_AddList " + this.getClass() + "  " + beans); //$NON-NLS-1$
		if (beans == null || beans.isEmpty())
			return;

		QueryBean bean = (QueryBean) this.queryDataPane.getModifiedBean();
		String mainQuerySQL = bean.getSql();
		QueryScopeTablePane qsListPane = queryDataPane.getVisibilityPane().getQueryScopeTablePane();

		//we test the scopes and their query.. if there's an alias in security table and no alias in main query, we will not pass
		OracleUtility oracleUtility = new OracleUtility(logger);

		for (ScopeBean scopeBean : beans)
		{
			try
			{
				scopeBean = this.mdScope.getCompleteScopeBean(scopeBean);
				if (scopeBean.getEntity_name().equalsIgnoreCase(Entities.SYSTEM.name()))
				{
					logger.info("Found system scope " + scopeBean + " continue...");
					continue;
				}
			}
			catch (ExceptionConsole e1)
			{
				logger.error("Error during detect scope " + scopeBean, e1); //$NON-NLS-1$
				Util.showExceptionDialog(new BackendException());
				return;
			}
			String scopeSQL=scopeBean.getSqlQuery();

			String tmpTable = oracleUtility.getVisibilityTable(scopeSQL);

			logger.info("Found tmp table " + tmpTable + " from scope " + scopeBean); //$NON-NLS-1$

			// The check is skipped when the main SQL is null or empty, or when no visibility table
			// can be extracted from the scope.
			if (mainQuerySQL != null && !"".equalsIgnoreCase(mainQuerySQL) && scopeSQL != null && tmpTable != null)
			{
				if (mainQuerySQL.indexOf(tmpTable) == -1)
				{
					logger.info("tmp table " + tmpTable + " is not present in sql main code " + mainQuerySQL); //$NON-NLS-1$
					//show error
					Util.showWarningDialog(Messages.getFormattedString("error.message.query.no.tmptable", new String[]

					{ tmpTable }));
					return;
				}
			}
		}

		try
		{
			// The caller's list is inserted as given; the completed beans loaded above serve only
			// for the check.
			qsListPane.getModel().insertBL(beans);
		}
		catch (ExceptionConsole e)
		{
			logger.error("ScopeQuery_AddList - fatal error: ", e); //$NON-NLS-1$
			Util.showExceptionDialog(e);
			return;
		}
		this.queryDataPane.getVisibilityPane().refresh();
		queryDataPane.getVisibilityPane().getQueryScopeTablePane().enableButtonInfo(false);
	}

	/**
	 * Detaches scopes through the scope table's model and refreshes the visibility pane on
	 * success; unlike adding, no SQL check is made.
	 */
	public void ScopeQuery_Removelist(BeanList<ScopeBean> beans)
	{
		logger.info("ScopeQuery_Removelist " + this.getClass() + "  " + beans); //$NON-NLS-1$

		QueryScopeTablePane qsListPane = this.queryDataPane.getVisibilityPane().getQueryScopeTablePane();
		try
		{
			qsListPane.getModel().deleteBL(beans);
		}
		catch (ExceptionConsole e)
		{
			logger.error("ScopeQuery_Removelist - fatal error: ", e); //$NON-NLS-1$
			Util.showExceptionDialog(e);
			return;
		}
		this.queryDataPane.getVisibilityPane().refresh();
		queryDataPane.getVisibilityPane().getQueryScopeTablePane().enableButtonInfo(false);
	}

	/**
	 * Switches the console to the report or dashboard given. With pending edits, the user must
	 * first confirm in a yes/no popup, and confirming clears the edit flag. The menu item is
	 * selected without firing its action, the target controller is built on the same content pane,
	 * and it is then asked to open the report. Display types other than REPORT and DASHBOARD do
	 * nothing.
	 */
	public void Query_GoToReport(final ReportBean report)
	{
		logger.info("Query_GoToReport " + this.getClass());

		if (InspectEdit.checkEdit())
		{
			Label l = new Label(IdeasMessages.getCommonString("caution.message"));
			l.setLineWrap(true);
			MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l)
			{

				@Override
				public void OK()
				{
					InspectEdit.setEdit(false);

					DisplayType displayType = DisplayType.get(report.getDisplayType());
					switch (displayType)
					{
						case REPORT:

							MenuBarCI menu = (MenuBarCI) Console.getApp().getContextProperty("menu");
							menu.selectItemWithouAction("Report");
							// CtrlQuery.this is needed inside the anonymous MD2 subclass to reach
							// the outer controller's pane.
							CtrlReport ctrlReport = new CtrlReport(CtrlQuery.this.contentPane);
							ctrlReport.goToReport(report);
							break;

						case DASHBOARD:
							menu = (MenuBarCI) Console.getApp().getContextProperty("menu");
							menu.selectItemWithouAction("Dashboard");
							CtrlDashboard ctrlDashboard = new CtrlDashboard(CtrlQuery.this.contentPane);
							ctrlDashboard.goToReport(report);
							break;

						default:
							break;
					}
					this.close();
				}

				@Override
				public void KO()
				{
					this.close();
				}
			};
			md.setWidth(300);
			md.setHeight(200);
			md.show();
		}
		else
		{

			DisplayType displayType = DisplayType.get(report.getDisplayType());
			switch (displayType)
			{
				case REPORT:

					MenuBarCI menu = (MenuBarCI) Console.getApp().getContextProperty("menu");
					menu.selectItemWithouAction("Report");
					CtrlReport ctrlReport = new CtrlReport(this.contentPane);
					ctrlReport.goToReport(report);
					break;

				case DASHBOARD:
					menu = (MenuBarCI) Console.getApp().getContextProperty("menu");
					menu.selectItemWithouAction("Dashboard");
					CtrlDashboard ctrlDashboard = new CtrlDashboard(this.contentPane);
					ctrlDashboard.goToReport(report);
					break;

				default:
					break;
			}
		}
	}

	/**
	 * A tab change resets the screen to a new blank query through doSomething_queryMangage.
	 */
	public void DO_TabChange()
	{
		logger.info("DO_TabChange " + this.getClass().getName()); //$NON-NLS-1$
		doSomething_queryMangage();
	}

	/**
	 * Shows the detail pane on the right but disabled, with the first accordion tab selected; this
	 * is the idle state before anything is selected or added.
	 */
	public void Query_initAdd()
	{
		
		this.queryTablePane.enableRemove(false);
		this.queryTablePane.enableExportButton(true);
		this.queryDataPane.getQueryDetailPane().getAccordionPane().accordion.setSelectedTab(Integer.valueOf(0));
		this.queryDataPane.expandQuery();
		this.queryDataPane.setEnabled(false);
		this.queryTwoVerticalPane.setRightPane(this.queryDataPane);
	}

}
