/*
 * Drives the custom filter management screen: a multi-select filter table on one side and, on the
 * other, a tab pane with a detail form and a table of the reports that use the selected filter.
 * The constructor builds the split layout, then calls doSomething_filterMangage, which reloads the
 * table and, through CustomFilter_Add, rebuilds the right-hand tabs with an empty form. Selection,
 * save and delete all go through the shared MdCustomFilter model and end by refreshing the table.
 * Deletion takes two steps: CustomFilter_Remove asks for confirmation, and CustomFilter_delete_OK
 * or CustomFilter_delete_KO handles the answer. Report links switch the main menu and hand the
 * same content pane to a report or dashboard controller.
 */
package com.ibm.igi.norterix.report.console.ctrl.query;

import com.norterix.crossreport.common.bean.FilterBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.enums.DisplayType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.norterix.report.console.component.query.tab.customfilters.CustomFilterDetailPane;
import com.ibm.igi.norterix.report.console.component.query.tab.customfilters.CustomFilterReportTablePane;
import com.ibm.igi.norterix.report.console.component.query.tab.customfilters.CustomFilterTablePane;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.ctrl.dashboard.CtrlDashboard;
import com.ibm.igi.norterix.report.console.ctrl.exception.QueryException;
import com.ibm.igi.norterix.report.console.ctrl.report.CtrlReport;
import com.ibm.igi.norterix.report.console.model.query.MdCustomFilter;
import com.ibm.igi.norterix.report.console.model.query.MdCustomFilterReport;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

/**
 * @category Controller
 */
public class CtrlCustomFilter extends MainCtrl {

	@SuppressWarnings("unused")
	public static final String COPYRIGHT=
		"Licensed Materials - Property of Acme\n"+
		"5725-T18\n"+
		"(C)Copyright Acme Corp. 2014-2016.\n"+
		"US Government Users Restricted Rights - Use, duplication or\n"+
		"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	private static final long serialVersionUID = -7756800391980180738L;

	/**
	 * Host pane for this screen, also passed to CtrlReport or CtrlDashboard when navigating from a
	 * linked report.
	 */
	private ContentPane contentPane;
	/**
	 * One model instance, shared by the filter table, the detail form and this controller for
	 * loading, saving, deleting and report lookup.
	 */
	private MdCustomFilter mdFilter;

	//component
	private TwoVerticalPane customFilterTwoVerticalPane;
	private CustomFilterTablePane customFilterTablePane;

	//component
	private DefaultTabPane defaultTabPane = null;
	/**
	 * Null until CustomFilter_Add runs, and replaced by a new instance on every reset, so a
	 * reference kept from an earlier pane goes stale.
	 */
	private CustomFilterDetailPane detailPane = null;
	private CustomFilterReportTablePane customFilterReportTablePane = null;

	public CtrlCustomFilter(ContentPane comp){
		contentPane = comp;
		contentPane.setSizeFull();

		mdFilter = new MdCustomFilter();

		// Must exist before getCustomFilterManagementVerticalPane, which places it as the
		// right-hand side of the split pane.
		defaultTabPane = new DefaultTabPane(this);

		contentPane.add(getCustomFilterManagementVerticalPane());

		// Runs only after the layout is built, because it uses customFilterTablePane and
		// customFilterTwoVerticalPane created there.
		doSomething_filterMangage();
		InspectEdit.setEdit(false);
	}

	/**
	 * Resets the whole screen: reloads the filter list, reattaches the tab pane on the right and
	 * replaces its tabs with a blank form.
	 */
	public void doSomething_filterMangage(){
		customFilterTablePane.refresh();
		customFilterTwoVerticalPane.setRightPane(defaultTabPane);
		CustomFilter_Add();
	}

	private Component getCustomFilterManagementVerticalPane() {
		customFilterTablePane = new CustomFilterTablePane(this, mdFilter);
		customFilterTablePane.setSelezioneMultipla(true);

		GenericSingleTabPane singleCustomFilterTabPane = new GenericSingleTabPane(this, Messages.getString("pane.customfilter.tablepane.title"), customFilterTablePane);

		// The last argument tells the split pane whether the content pane's locale is
		// right-to-left.
		customFilterTwoVerticalPane = new TwoVerticalPane(singleCustomFilterTabPane, defaultTabPane, 500, BIDIUtils.isRTLLocale(contentPane.getLocale()));
		return customFilterTwoVerticalPane;
	}

	/**
	 * Shows the first selected filter in the detail form and lists its reports. Relies on
	 * CustomFilter_Add having already created detailPane and customFilterReportTablePane.
	 */
	public void CustomFilter_Select(){
		BeanList<FilterBean> selectedBeans = (BeanList<FilterBean>)customFilterTablePane.getSelectedBeans();
		InspectEdit.setEdit(false);
		boolean enableRemove = true;
		
		// Remove is enabled only when no selected filter is a product filter (getIsProduct() == 1)
		// while product editing is off. For example, selecting two filters where the second is a
		// product filter disables Remove and makes the form read-only, yet the form still shows
		// the first filter.
		for ( FilterBean qb : selectedBeans ) {
			if (qb.getIsProduct() == 1 && !IdeasEnvironments.isEnabledProduct()) {
				enableRemove = false;
				break;
			}
		}
		
		customFilterTablePane.enableRemove(enableRemove);

		FilterBean selectedBean = selectedBeans.get(0);  
			
  	    //carico il filter bean completo
		try {
			// The table bean may be partial, so the complete bean is fetched before the form is
			// filled; on failure a dialog is shown and the panes keep their previous content.
			selectedBean = mdFilter.getCompleteFilterBean(selectedBean);
		} catch (ExceptionConsole e1) {
			logger.error("Error duting complete filter "+selectedBean, e1);
			Util.showExceptionDialog(e1);
			return;
		}catch (Throwable t) {
			logger.error("Error duting complete filter "+selectedBean, t);
			Util.showExceptionDialog( Messages.getCommonString("ERROR_0") );
			return;
		}	  

		detailPane.setCancelButtonVisible(true);
		detailPane.setSaveButtonVisible(true);
		detailPane.setAllButtonsEnabled(enableRemove);
		detailPane.setEnabled(enableRemove);
		detailPane.init(selectedBean);
		customFilterReportTablePane.init(selectedBean);
		customFilterReportTablePane.refresh();
		InspectEdit.setEdit(false);
	}

	/**
	 * After saving, the right side is reset to a blank form and the selection cleared, then the
	 * bean returned by the model is selected again if it is non-null.
	 */
	public void CustomFilter_Save(FilterBean bean){
		logger.info("CustomFilter_Save "+this.getClass() +"  "+bean); 
		try {
			bean = mdFilter.saveOrUpdate(bean);
			customFilterTablePane.refresh();
			CustomFilter_Add();
			if ( bean != null){
				customFilterTablePane.setSelectedBean(bean);
			}
			InspectEdit.setEdit(false);
		}catch (ExceptionConsole e) {
			logger.error("CustomFilter_Save - fatal error: ", e );
			Util.showExceptionDialog(e);
		}catch (Throwable t) {
			logger.error("CustomFilter_Save - fatal error: ", t );
			Util.showExceptionDialog( Messages.getCommonString("ERROR_0") );
		}
	}  

	public void CustomFilter_Remove(){
		BeanList<FilterBean> filtersToDelete = 
			(BeanList<FilterBean>)customFilterTablePane.getSelectedBeans();

		// Stops before the confirmation dialog when nothing is selected.
		if(filtersToDelete.isEmpty()) {
			Util.showExceptionDialog(Messages.getString("pane.select.oneelement"));
			return;
		}

		logger.info("CustomFilter_Remove "+this.getClass()); 

		// The base name "CustomFilter_delete" matches the _OK and _KO methods below, so renaming
		// either side breaks the confirmation.
		Util.showConfirmMessage(Messages.getString("warning.title"), 
				Messages.getString("pane.customfilter.delete.message"), 
				"CustomFilter_delete", this);
	}

	/* Do not delete. */
	public void CustomFilter_delete_KO(){
		logger.info("Delete custom filter option discarded"); 
	}

	public void CustomFilter_delete_OK(){
		logger.info("Delete custom filter option accepted"); 
		// Reads the selection again at confirmation time instead of keeping the list from
		// CustomFilter_Remove.
		BeanList<FilterBean> filtersToDelete = (BeanList<FilterBean>)customFilterTablePane.getSelectedBeans();


		/*
		 * Controllo se un filtro in questione e' associato a reports
		 */
		try 
		{
			BeanList<ReportBean> filterReports = null;
			// All or nothing: if any selected filter is linked to at least one report, a warning
			// is shown and no filter is deleted.
			for(FilterBean filterBean : filtersToDelete) 
			{
				filterReports = mdFilter.findReport(filterBean);
				if (filterReports.size() != 0)
				{
					Util.showWarningDialog(new ExceptionConsole(new QueryException(QueryException.CUSTOMFILTER_REPORT_DELETE)));
					return;
				}
			}
		} 
		catch (ExceptionConsole e) 
		{
			Util.showExceptionDialog(e);
			return;
		}

			try 
			{
				// Deletes the whole selection in one call; on failure the table is not refreshed
				// and the form is not reset.
				mdFilter.deleteBL(filtersToDelete);
			} 
			catch (ExceptionConsole t) 
			{
				logger.error("CustomFilter_Remove - error: ", t);
				Util.showExceptionDialog(t);
				return;
			}
			catch (Throwable t) 
			{
				logger.error("CustomFilter_Remove - error: ", t);
				Util.showExceptionDialog( Messages.getCommonString("ERROR_0") );
				return;
			}
			customFilterTablePane.refresh();
			CustomFilter_Add();
	}

	/**
	 * Builds fresh detail and report tabs for a new empty FilterBean, activates the detail tab,
	 * disables Remove and clears the table selection.
	 */
	public void CustomFilter_Add(){
		defaultTabPane.removeAllComponents();
		detailPane = new CustomFilterDetailPane(this, mdFilter);
		detailPane.setCancelButtonVisible(true);
		detailPane.setSaveButtonVisible(true);
		detailPane.init(new FilterBean());
		customFilterReportTablePane = new CustomFilterReportTablePane(this, new MdCustomFilterReport());

		defaultTabPane.addTab(Messages.getString("pane.customfilter.detailpane.title"), detailPane, null);
		// The third argument names the controller method CustomFilterReport_find, tied to this
		// tab.
		defaultTabPane.addTab(Messages.getString("pane.customfilter.report.tablepane.title"), customFilterReportTablePane, "CustomFilterReport_find");

		defaultTabPane.setActiveTabIndex(0);
		customFilterTablePane.enableRemove(false);

		customFilterTablePane.clearSelection();
	}

	public void CustomFilterReport_find() {
		customFilterReportTablePane.refresh();
	}

	public void CustomFilter_GoToReport(ReportBean report) {
		logger.info("Query_GoToReport "+this.getClass()); 

		// Maps the report's stored display type; types other than REPORT and DASHBOARD fall to
		// default and nothing happens.
		DisplayType display = DisplayType.get( report.getDisplayType() );
		
		switch (display) {
	    case REPORT:
	    	// Marks the "Report" menu entry as selected without running its action, then opens the
	    	// report in this same content pane.
	    	MenuBarCI menu = (MenuBarCI)Console.getApp().getContextProperty("menu");
			menu.selectItemWithouAction("Report");
			CtrlReport ctrlReport = new CtrlReport(contentPane);
			ctrlReport.goToReport(report);
	    	break;

	    case DASHBOARD:
	    	MenuBarCI menu2 = (MenuBarCI)Console.getApp().getContextProperty("menu");
			menu2.selectItemWithouAction("Dashboard");
			CtrlDashboard ctrlDashboard = new CtrlDashboard(contentPane);
			ctrlDashboard.goToReport(report);
	    	break;

	    default:
	        break;
	    }
	}
	
	/**
	 * Same navigation as CustomFilter_GoToReport, under the query-side method name.
	 */
	public void Query_GoToReport(ReportBean report) {
		logger.info("Query_GoToReport "+this.getClass()); 

		DisplayType display = DisplayType.get( report.getDisplayType() );
		
		switch (display) {
	    case REPORT:
	    	MenuBarCI menu = (MenuBarCI)Console.getApp().getContextProperty("menu");
			menu.selectItemWithouAction("Report");
			CtrlReport ctrlReport = new CtrlReport(contentPane);
			ctrlReport.goToReport(report);
	    	break;

	    case DASHBOARD:
	    	MenuBarCI menu2 = (MenuBarCI)Console.getApp().getContextProperty("menu");
			menu2.selectItemWithouAction("Dashboard");
			CtrlDashboard ctrlDashboard = new CtrlDashboard(contentPane);
			ctrlDashboard.goToReport(report);
	    	break;

	    default:
	        break;
	    }
		
	}
	

	/**
	 * Switching tabs fully resets the screen, discarding the current selection and any form
	 * contents.
	 */
	public void DO_TabChange(){
		logger.info("DO_TabChange "+this.getClass().getName()); 
		doSomething_filterMangage();
	}

}
