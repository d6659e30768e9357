/*
 * Controller for the work console view. It builds a work table beside a tab pane for the work
 * detail, the work's timers and their history, and getPane returns the outer ColumnPane. The
 * selected field is set by workTablePane_Select only when exactly one row is chosen, and it drives
 * those tabs. The detail and timer tabs fall back to an empty ContentPane when a right is missing
 * or an error occurs, and the history tab does so when nothing is selected. Removal goes through a
 * confirmation answered by workRemove_OK or workRemove_KO, and timer shortcuts go to the parent
 * controller.
 */
package com.ibm.igi.scheduler.console.ctrl;

import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.norterix.scheduler.common.frontendbean.TimerHistoryBean;
import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.scheduler.console.component.history.TimerHistoryTreeTable;
import com.ibm.igi.scheduler.console.component.tabpane.WorkTabPane;
import com.ibm.igi.scheduler.console.component.timer.TimerTablePane;
import com.ibm.igi.scheduler.console.component.work.WorkDetailPane;
import com.ibm.igi.scheduler.console.component.work.vaadin.WorkTablePane;
import com.ibm.igi.scheduler.console.model.MdTimerHistoryTree;
import com.ibm.igi.scheduler.console.model.MdWork;
import com.ibm.igi.scheduler.console.model.MdWorkTimer;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.ColumnPane;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class WorkCtrl extends Ctrl {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

	private static final long serialVersionUID = 1700061378949012519L;

	private TwoVerticalPane twoVerticalPane;

	private MdWork model;

	private WorkTablePane search;
	/**
	 * View/edit wrapper around detailView and detailEdit, which are the same pane class built with
	 * the flag false and true respectively.
	 */
	private DefaultViewEditPane detail;

	private WorkDetailPane detailView;
	private WorkDetailPane detailEdit;

	private ColumnPane columnPane;
	private WorkTabPane tabPane;

	/**
	 * workTabPane_Timer sets the selected work on this model before the timer table is refreshed,
	 * so the table lists that work's timers.
	 */
	private MdWorkTimer modelWorkTimer;
	private TimerTablePane timerTablePane;
	private TimerHistoryTreeTable timerHistoryTreeTable;

	/**
	 * Chosen work, or null. It is set only when exactly one table row is selected.
	 */
	private WorkBean selected;
	private Ctrl mainCtrl;

	public WorkCtrl(Ctrl mainCtrl) {

		// Unlike the scheduler controller, construction runs outside a try; only the right-gated
		// refresh at the end is guarded.
		logger = LogConsole.getLogger();
		this.model = new MdWork();
		this.mainCtrl = mainCtrl;

		this.search = new WorkTablePane(this.model, this);
		GenericSingleTabPane searchTab = new GenericSingleTabPane(this,
				Messages.getString("work.search.title"), this.search);
		this.search.setShortcutVisible(false);
		searchTab.setSizeFull();
		searchTab.addStyleName("jobs-list");

		detailView = new WorkDetailPane(false, this.model, this);
		detailEdit = new WorkDetailPane(true, this.model, this);

		this.detail = new DefaultViewEditPane(this,
				Messages.getString("work.detail.title"), detailView, detailEdit);
		this.detail.addStyleName("jobs-details-tab");

		detail.setEnabled(false);

		tabPane = new WorkTabPane(this);
		tabPane.initComponents();

		this.twoVerticalPane = new TwoVerticalPane(searchTab, tabPane, 520,
				BIDIUtils.isRTLLocale(this.mainCtrl.getLocale()));
		tabPane.setSizeFull();
		tabPane.setActiveTabIndex(0);

		twoVerticalPane.setSizeFull();

		// The timer table is used read-only here: no navigation row, start and stop hidden, add
		// and remove disabled, and the whole pane disabled until a work is selected.
		this.modelWorkTimer = new MdWorkTimer();
		this.timerTablePane = new TimerTablePane(this.modelWorkTimer, this);
		timerTablePane.removeNavigationRow();
		timerTablePane.setStartVisible(false);
		timerTablePane.setStopVisible(false);
		timerTablePane.disabilitaAdd();
		timerTablePane.disabilitaRemove();
		timerTablePane.addStyleName("jobs-task-tab"); 
		this.timerTablePane.setEnabled(false);

		timerHistoryTreeTable = new TimerHistoryTreeTable(this, new MdTimerHistoryTree(), 3);
		timerHistoryTreeTable.setSizeFull();
		timerHistoryTreeTable.addStyleName("jobs-history-tab");		
		
		this.columnPane = new ColumnPane();

		this.columnPane.add(twoVerticalPane);
		this.columnPane.setSizeFull();

		try {

			// The table loads only with the find-work or modify-work right.
			if (Console.getApp().getAuth()
					.isProcessModifyAuth("SCHEDULER/FIND_WORK")
					|| Console.getApp().getAuth()
							.isProcessModifyAuth("SCHEDULER/MODIFY_WORK"))
				search.refresh();

			else
				Util.showMessageDialog(Messages
						.getString("unauthorized.message"));

		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}

	}

	public Component getPane() {
		return this.columnPane;
	}

	public void shortcutTimer(TimerBean bean, Boolean select) {

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(bean);
		params.add(select);

		mainCtrl.execute("shortcutTimer", params);

	}
	
	public void shortcut(WorkBean workToShortcut, Boolean select) {
		// Applies the given work as the table filter, reloads and opens the filters. When select
		// is true, the first row of the reloaded list becomes the selection and the select
		// callback runs; select must be non-null because it is unboxed.
		this.search.init(workToShortcut);
		this.search.refresh();
		this.search.openFilters();

		if (select) {
			BeanList<WorkBean> first = new BeanList<WorkBean>();
			first.add((WorkBean)this.search.getAllBeans().get(0));
			this.search.setSelectedBeans(first);
			workTablePane_Select();
		}
	}

	public void VIEW() {

		// Uses setEditPane, the same call made on select and add.
		this.detail.setEditPane();

	}

	public void EDIT() {

		try {
			// Without the modify-work right, or if the check throws, a message is shown and no
			// button or warning changes.
			if (!Console.getApp().getAuth()
					.isProcessModifyAuth("SCHEDULER/MODIFY_WORK")) {
				Util.showMessageDialog(Messages
						.getString("work.unauthorized.modify.message"));
				return;
			}
		} catch (Exception e) {

			Util.showMessageDialog(Messages
					.getString("work.unauthorized.modify.message"));
			logger.error(e.getMessage(), e);
			return;
		}

		// Both branches hide the two missing-field warnings and show the context button; the
		// class-name edit button is shown only when no work is selected.
		if (this.selected != null) {
			detailEdit.setButtonClassNameEditVisible(false);
			detailEdit.setButtonContextEditVisible(true);

			detailEdit.setJobClassMissingWarningVisible(false);
			detailEdit.setNameMissingWarningVisible(false);

		}

		else {

			detailEdit.setButtonClassNameEditVisible(true);
			detailEdit.setButtonContextEditVisible(true);

			detailEdit.setJobClassMissingWarningVisible(false);
			detailEdit.setNameMissingWarningVisible(false);
		}
	}

	public void workTablePane_Search() {
		this.selected = null;
		// Clears the selection and remove, then runs the active tab's command, or selects tab 0 if
		// there is none.
		this.search.enableRemove(false);

		if (this.tabPane.getCurrentTabActionCommand() != null)
			execute(this.tabPane.getCurrentTabActionCommand());

		else
			this.tabPane.setSelectedTab(0);
	}

	public void workTablePane_Select() {

		selected = null;
		search.enableRemove(false);

		BeanList<?> selectedBeans = search.getSelectedBeans();
		// With zero or several rows selected, selected stays null, remove stays off, and the
		// detail and timer panes are disabled below.
		if (selectedBeans != null && !selectedBeans.isEmpty()
				&& selectedBeans.size() == 1) {
			selected = (WorkBean) search.getSelectedBean();
			// Remove is offered only for a work that getUsed reports as unused.
			if (!selected.getUsed())
				search.enableRemove(true);
		}

		// The detail is reset before the tab command runs, and edit mode is turned off at the end
		// of every selection change.
		detail.setEditPane();

		if (this.tabPane.getCurrentTabActionCommand() != null)
			execute(this.tabPane.getCurrentTabActionCommand());

		else
			this.tabPane.setSelectedTab(0);

		if (this.selected != null) {
			this.detail.setEnabled(true);
			this.timerTablePane.setEnabled(true);
		}

		else {
			this.detail.setEnabled(false);
			this.timerTablePane.setEnabled(false);

		}
		
		InspectEdit.setEdit(false);
	}

	public void workTablePane_Add() {
		// Runs workTabPane_Info, which initialises the detail with the current selection and calls
		// EDIT. Afterwards the detail is enabled and both edit buttons are forced visible,
		// overriding what EDIT chose.
		search.refresh();
		tabPane.setTabPane(detail, 0);
		tabPane.setActiveTabIndex(0);
		tabPane.setSelectedTab(0);
		this.workTabPane_Info();
		detail.setEditPane();
		detail.setEnabled(true);

		detailEdit.setButtonClassNameEditVisible(true);
		detailEdit.setButtonContextEditVisible(true);

	}

	public void workTablePane_Remove() {

		// Removal needs a selection; a work in use is refused with a message, and otherwise the
		// confirmation's command name workRemove leads to workRemove_OK or workRemove_KO.
		if (selected != null && search.getSelectedBeans() != null
				&& !search.getSelectedBeans().isEmpty()) {
			if (selected.getUsed()) {

				Util.showMessageDialog(Messages
						.getString("work.message.remove.used"));
				return;
			}

			String msg = Messages.getString("work.message.remove.confirmation");

			Util.showConfirmMessage(Messages.getString("work.message.remove"),
					msg, "workRemove", this);
		} else {
			Util.showMessageDialog(Messages
					.getString("work.message.notselected"));

		}
	}

	public void workRemove_OK() {

		try {

			// Deletes every bean currently selected in the table, and refreshes only if the delete
			// succeeds.
			this.model.deleteBL(search.getSelectedBeans());

		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
			return;
		}

		search.refresh();
	}

	public void workRemove_KO() {

		Util.showOperazioneCancelDialog();

	}

	public void workTabPane_Info() {

		try {

			if (Console.getApp().getAuth()
					.isProcessModifyAuth("SCHEDULER/FIND_WORK")
					|| Console.getApp().getAuth()
							.isProcessModifyAuth("SCHEDULER/MODIFY_WORK")) {
				detail.setEditPane();
				this.detail.init(selected);

				this.tabPane.setTabPane(detail, 0);
				this.tabPane.setActiveTabIndex(0);

				// EDIT checks the modify right on its own, so a user with only the find right
				// still sees the detail but also gets the modify-denied message each time this tab
				// opens.
				EDIT();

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

	public void workDetail_Save() {
		search.refresh();
		// After the reload, the beans that the edit pane reports as modified are selected again,
		// and edit mode is switched off.
		search.setSelectedBeans(detailEdit.getModifiedList());
		
		InspectEdit.setEdit(false);
	}

	public void workTabPane_Timer() {
		try {

			// Needs one of the two work rights and also one of the three timer rights.
			if ((Console.getApp().getAuth()
					.isProcessModifyAuth("SCHEDULER/FIND_WORK") || Console
					.getApp().getAuth()
					.isProcessModifyAuth("SCHEDULER/MODIFY_WORK"))
					&& (Console
							.getApp()
							.getAuth()
							.isProcessModifyAuth("SCHEDULER/FIND_TIMER")
							|| Console
									.getApp()
									.getAuth()
									.isProcessModifyAuth(
											"SCHEDULER/MODIFY_TIMER") || Console
							.getApp().getAuth()
							.isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER"))) {

				// Selected may be null here, because this handler does not check it.
				this.modelWorkTimer.setWork(this.selected);
				this.timerTablePane.refresh();

				this.tabPane.setTabPane(this.timerTablePane, 1);
				this.tabPane.setActiveTabIndex(1);
				return;
			}

			else
				Util.showMessageDialog(Messages
						.getString("unauthorized.message"));

		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}

		this.tabPane
				.setTabPane(new ContentPane(), 1);
	}
	
	public void timerTablePane_Search(){
		// The timer shortcut button is enabled only after a timer row is selected and is disabled
		// again on each new timer search.
		timerTablePane.setShortcutEnabled(false);
	}
	
	public void timerTablePane_Select(){
		timerTablePane.setShortcutEnabled(true);
	}

	public void workTabPane_TimerHistory() {

		if (this.selected != null) {
			this.tabPane.setTabPane(timerHistoryTreeTable, 2);

			TimerHistoryBean filter = null;

			if (this.selected != null) {
				filter = new TimerHistoryBean();
				// History rows are filtered by the selected work's id.
				filter.setTimerWork_workId(this.selected.getId());
			}

			this.timerHistoryTreeTable.initFilter(filter);

			this.timerHistoryTreeTable.refresh();
		} else
			this.tabPane.setTabPane(new ContentPane(), 2);
		// Tab 2 is made active in both branches, including when the empty pane is shown.
		this.tabPane.setActiveTabIndex(2);
	}

	/**
	 * Reloads the work table.
	 */
	public void refreshButton() {
		this.search.refresh();
	}

}
