/*
 * Controller for the scheduler console view. The constructor places a scheduler table beside a
 * three-tab pane inside a TwoVerticalPane, wraps that in the ColumnPane that getPane returns, and
 * loads the table only for users with a timer right. Table callbacks keep the selected field
 * current and then pass the active tab's action command to execute. The info, history and
 * dashboard tab handlers fill tab 0, 1 or 2 from that selection, or place an empty ContentPane
 * when nothing is selected. Shortcut requests go to the parent controller by command name, and
 * clear-all follows a confirm pattern with matching _OK and _KO methods.
 */
package com.ibm.igi.scheduler.console.ctrl;

import com.norterix.scheduler.common.frontendbean.SchedulerBean;
import com.norterix.scheduler.common.frontendbean.SchedulerPropBean;
import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.norterix.scheduler.common.frontendbean.TimerHistoryBean;
import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.scheduler.console.component.dashboard.SchedulerChartPane;
import com.ibm.igi.scheduler.console.component.history.TimerHistoryTreeTable;
import com.ibm.igi.scheduler.console.component.scheduler.SchedulerDetailPane;
import com.ibm.igi.scheduler.console.component.scheduler.SchedulerTablePane;
import com.ibm.igi.scheduler.console.component.tabpane.SchedulerTabPane;
import com.ibm.igi.scheduler.console.model.MdSchedulerChart;
import com.ibm.igi.scheduler.console.model.MdSchedulerInternal;
import com.ibm.igi.scheduler.console.model.MdSchedulerProp;
import com.ibm.igi.scheduler.console.model.MdTimerHistoryTree;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.ColumnPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class SchedulerCtrl extends Ctrl {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

	private static final long serialVersionUID = -67560316511027604L;

	private TwoVerticalPane twoVerticalPane;

	/**
	 * Three separate models: the internal one backs the table and synchronize calls, the property
	 * one is shared by the detail and chart panes, and the chart one feeds only the dashboard.
	 */
	private MdSchedulerInternal model;
	private MdSchedulerProp modelSchedulerAttributes;
	private MdSchedulerChart modelDashboard;

	private SchedulerTablePane search;
	private SchedulerDetailPane detail;
	private SchedulerChartPane dashboard;

	private ColumnPane columnPane;

	private SchedulerTabPane tabPane;

	private TimerHistoryTreeTable timerHistoryTreeTable;

	/**
	 * Scheduler chosen in the table, or null. The select callback sets it, a search clears it, and
	 * the synchronize and tab handlers read it.
	 */
	private SchedulerBean selected;
	/**
	 * Parent controller; it receives the shortcut commands and supplies the locale used for layout
	 * direction.
	 */
	private Ctrl mainCtrl;

	public SchedulerCtrl(Ctrl mainCtrl) {

		// Errors are printed and logged, not rethrown, so a failure part-way through leaves the
		// fields after it null.
		try {
			logger = LogConsole.getLogger();
			model = new MdSchedulerInternal();
			this.modelSchedulerAttributes = new MdSchedulerProp();
			this.modelDashboard = new MdSchedulerChart();
			this.mainCtrl = mainCtrl;

			search = new SchedulerTablePane(model, this);
			search.setStyleName("scheduler-list");
			GenericSingleTabPane searchTab = new GenericSingleTabPane(this,
					Messages.getString("scheduler.search.title"), search);
			searchTab.setSizeFull();

			detail = new SchedulerDetailPane(this, this.modelSchedulerAttributes);
			// The detail pane stays disabled until schedulerTablePane_Select finds a non-null
			// selection.
			detail.setEnabled(false);
			
			timerHistoryTreeTable = new TimerHistoryTreeTable(this, new MdTimerHistoryTree(), 1);
			timerHistoryTreeTable.addStyleName("history");
			
			dashboard = new SchedulerChartPane(modelDashboard,
					this.modelSchedulerAttributes);

			tabPane = new SchedulerTabPane(this);
			tabPane.initComponents();

			twoVerticalPane = new TwoVerticalPane(searchTab, tabPane,
					BIDIUtils.isRTLLocale(mainCtrl.getLocale()));
			
			tabPane.setSizeFull();
			tabPane.setActiveTabIndex(0);

			twoVerticalPane.setSizeFull();

			columnPane = new ColumnPane();
			columnPane.add(twoVerticalPane);
			columnPane.setSizeFull();

			// The table is refreshed only if the user holds at least one of the find, modify or
			// execute timer rights; otherwise only the unauthorized message is shown.
			if (Console.getApp().getAuth()
					.isProcessModifyAuth("SCHEDULER/FIND_TIMER")
					|| Console
							.getApp()
							.getAuth()
							.isProcessModifyAuth("SCHEDULER/MODIFY_TIMER")
					|| Console
							.getApp()
							.getAuth()
							.isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) {
				search.refresh();
			}

			else
				Util.showMessageDialog(Messages
						.getString("unauthorized.message"));
		}

		catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		catch (Throwable t) {
			t.printStackTrace();
		}

	}

	public Component getPane() {
		return this.columnPane;
	}

	/**
	 * Packs the timer and the select flag, in that order, into a list and hands it to the parent
	 * under the shortcutTimer command; shortcutWork below does the same with the work bean.
	 */
	public void shortcutTimer(TimerBean timerToShortcut, Boolean select) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(timerToShortcut);
		params.add(select);

		mainCtrl.execute("shortcutTimer", params);

	}

	public void shortcutWork(WorkBean workToShortcut, Boolean select) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(workToShortcut);
		params.add(select);

		mainCtrl.execute("shortcutWork", params);

	}

	/**
	 * A new search drops the selection and turns off remove, synchronize and shortcut before the
	 * active tab's command runs, so the tab handlers see a null selection and show empty panes;
	 * with no command, tab 0 is selected instead.
	 */
	public void schedulerTablePane_Search() {
		this.selected = null;
		search.enableRemove(false);

		search.setSynchronizeEnabled(false);
		search.setShortcutTimerEnabled(false);

		if (this.tabPane.getCurrentTabActionCommand() != null)
			execute(this.tabPane.getCurrentTabActionCommand());

		else
			this.tabPane.setSelectedTab(0);
	}

	public void schedulerTablePane_Select() {
		this.selected = (SchedulerBean) search.getSelectedBean();

		if (selected == null) {
			this.search.setSynchronizeEnabled(false);
			this.search.setShortcutTimerEnabled(false);

			this.detail.setEnabled(false);
		}

		else {
			// Synchronize, shortcut and the history and dashboard tabs are enabled only for a bean
			// whose id is non-null and not 50; for example, id 50 leaves them disabled, but the
			// detail pane is still enabled.
			boolean enable = (selected != null && selected.getId() != null && !selected
					.getId().equals(50L));

			this.search.setSynchronizeEnabled(enable);
			this.search.setShortcutTimerEnabled(enable);

			this.detail.setEnabled(true);
			
			this.tabPane.getTab(1).setEnabled(enable); // History
			this.tabPane.getTab(2).setEnabled(enable); // Dashboard
		}
		
		if (this.tabPane.getCurrentTabActionCommand() != null)
			execute(this.tabPane.getCurrentTabActionCommand());

		else
			this.tabPane.setSelectedTab(0);

	}

	/**
	 * The table is refreshed only after synchronize succeeds; an ExceptionConsole shows its dialog
	 * and returns first.
	 */
	public void schedulerTablePane_Synchronize() {
		try {

			this.model.synchronize(selected);

		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
			return;
		}

		search.refresh();
	}

	public void schedulerTablePane_SynchronizeAll() {
		// Synchronizes every bean currently loaded in the table, not just the selected one.
		BeanList schedulers = search.getAllBeans();
		try {

			this.model.synchronizeAll(schedulers);

		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
			return;
		}

		search.refresh();
	}

	public void schedulerTabPane_Info() {

		if (this.selected == null) {
			this.tabPane.setTabPane(new ContentPane(), 0);
			return;
		}

		try {

			// Same three-right check as the constructor. Success returns early; a denial or an
			// exception falls through to the empty pane at the end.
			if (Console.getApp().getAuth()
					.isProcessModifyAuth("SCHEDULER/FIND_TIMER")
					|| Console
							.getApp()
							.getAuth()
							.isProcessModifyAuth("SCHEDULER/MODIFY_TIMER")
					|| Console
							.getApp()
							.getAuth()
							.isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) {
				// The detail is initialised with the selection before it is placed in tab 0.
				this.detail.init(selected);
				this.tabPane.setTabPane(detail, 0);
				this.tabPane.setSelectedTab(0);
				this.tabPane.setActiveTabIndex(0);

				return;
			}

			else
				Util.showMessageDialog(Messages
						.getString("unauthorized.message"));

		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}

		this.tabPane.setTabPane(new ContentPane(), 0);
	}

	public void schedulerTabPane_History() {

		if (this.selected != null) {

			this.tabPane.setTabPane(timerHistoryTreeTable, 1);
			this.tabPane.setActiveTabIndex(1);

			TimerHistoryBean filter = null;

			filter = new TimerHistoryBean();
			// History rows are filtered by the selected scheduler's id.
			filter.setScheduler_id(this.selected.getId());

			this.timerHistoryTreeTable.initFilter(filter);
			this.timerHistoryTreeTable.refresh();
		} else
			this.tabPane.setTabPane(new ContentPane(), 1);

	}
	
	public void timerHistoryTreeTable_ClearAll(){
		String msg = Messages.getString("timerhistory.message.clearall.confirmation.scheduler");
		// The command name passed here is the prefix of the _OK and _KO methods below, which
		// perform the clear or show the cancel dialog.
		Util.showConfirmMessage(
				Messages.getString("timerhistory.clearall.remove"), msg,
				"timerHistoryTreeTable_ClearAll", this);
	}

	public void timerHistoryTreeTable_ClearAll_OK() {

		this.timerHistoryTreeTable.performClearAll();
	}

	public void timerHistoryTreeTable_ClearAll_KO() {
		Util.showOperazioneCancelDialog();
	}

	public void schedulerPropTablePane_Save_OK() {

		try {
			// Only the property rows that the detail pane reports as modified are saved. A null or
			// empty list skips the model call, but edit mode is still switched off; an
			// ExceptionConsole shows its dialog and leaves edit mode on.
			@SuppressWarnings("unchecked")
			BeanList<SchedulerPropBean> modifiedBeans = this.detail
					.getWorkAttributesTablePane().getModifiedBeans();
			if (modifiedBeans != null && !modifiedBeans.isEmpty()) {

				this.modelSchedulerAttributes.modifyBL(modifiedBeans);
			}
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}

		InspectEdit.setEdit(false);
	}

	public void schedulerPropTablePane_Save_KO() {
		// nothing to do
	}

	public void schedulerTabPane_Dashboard() {

		if (this.selected != null) {
			this.tabPane.setTabPane(dashboard, 2);
			this.tabPane.setActiveTabIndex(2);
			// The dashboard gets the selection before refresh, so it is refreshed for the current
			// scheduler.
			this.dashboard.init(this.selected);
			this.dashboard.refresh();
		} else
			this.tabPane.setTabPane(new ContentPane(), 2);

	}

}
