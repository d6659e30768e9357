/*
 * Runs a timer-management screen in a Vaadin console: a split layout with a searchable timer table
 * on one side and a tabbed pane on the other, holding timer details, the tree of works attached to
 * the timer, scheduling, history and a chart dashboard. Commands passed to execute and to confirm
 * dialogs match method names here, such as "timerTabPane_Info" or "timerRemove" with its _OK and
 * _KO handlers. The selected field holds the one timer picked in the table and drives button
 * states and edit modes, with state 0 treated as stopped and editable. The Info, Work and
 * Scheduling tab handlers check process authorizations before showing content and show an empty
 * ContentPane otherwise.
 */
package com.ibm.igi.scheduler.console.ctrl;

import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.norterix.scheduler.common.frontendbean.TimerHistoryBean;
import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.scheduler.console.component.dashboard.TimerChartPane;
import com.ibm.igi.scheduler.console.component.history.TimerHistoryTreeTable;
import com.ibm.igi.scheduler.console.component.tabpane.TimerTabPane;
import com.ibm.igi.scheduler.console.component.timer.SchedulingDetailPane;
import com.ibm.igi.scheduler.console.component.timer.TimerDetailPane;
import com.ibm.igi.scheduler.console.component.timer.TimerTablePane;
import com.ibm.igi.scheduler.console.component.timerwork.TimerWorkDetailPane;
import com.ibm.igi.scheduler.console.component.timerwork.TimerWorkTree;
import com.ibm.igi.scheduler.console.component.work.vaadin.WorkTablePane;
import com.ibm.igi.scheduler.console.model.MdTimer;
import com.ibm.igi.scheduler.console.model.MdTimerChart;
import com.ibm.igi.scheduler.console.model.MdTimerHistoryTree;
import com.ibm.igi.scheduler.console.model.MdTimerWork;
import com.ibm.igi.scheduler.console.model.MdWork;
import com.ibm.igi.scheduler.console.model.MdWorkProp;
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
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Component;

import java.util.ArrayList;

@SuppressWarnings({ "serial", "unchecked", "rawtypes" })
public class TimerCtrl extends Ctrl {
	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM\n" +
		"5725-T18\n" +
		"(C)Copyright IBM Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = -1379494097998275798L;
	
	// Outer split holding the search tab and the tab pane; it is the only child of columnPane,
	// which getPane returns.
	private TwoVerticalPane twoVerticalPane;
	
	// Timer model shared by the search table, detail panes and scheduling panes; it also performs
	// start, stop and delete.
	private MdTimer model;

	//search
	private TimerTablePane search;
	
	//columnPane
	private ColumnPane columnPane;
	
	//Timer Tab Pane Statis
	private TimerTabPane timerTabPane;	
	
	// Detail
	private DefaultViewEditPane detail;
	// Read-only and editable variants of the same detail pane, switched by the detail wrapper.
	private TimerDetailPane detailView;
	private TimerDetailPane detailEdit;

	// TwoVerticalPane Timer Work
	private TwoVerticalPane twoVerticalPaneTimerWork;
	
	// Timer Work
	private MdTimerWork modelTimerWork;
	// Tree of works attached to the selected timer; a node whose hierarchy id is null is the root,
	// used only as an insert target.
	private TimerWorkTree treeTimerWork;
	private DefaultViewEditPane timerWorkDetailPane;
	// Replaced with a fresh instance on every tree selection, so this field does not keep pointing
	// at one object.
	private TimerWorkDetailPane timerWorkDetailView;
	private TimerWorkDetailPane timerWorkDetailEdit;
	
	//To add Task
	private MdWork modelWork;
	// Picker shown in the add-work popup; timerWorkTree_Add builds a new one each time it opens.
	private WorkTablePane workTablePane;
	
	//Detail Scheduling
	private DefaultViewEditPane detailScheduling;
	// View and edit variants of the scheduling pane, both bound to the timer model.
	private SchedulingDetailPane detailSchedulingView;
	private SchedulingDetailPane detailSchedulingEdit;
	
	//History
	private TimerHistoryTreeTable timerHistoryTreeTable;
	
	//chart
	private MdTimerChart modelDashboard;
	// Chart pane whose data comes from modelDashboard, filtered by the selected timer.
	private TimerChartPane dashboard;
		
	// The single timer selected in the search table, or null when none or several rows are
	// selected; getState 0 means stopped.
	private TimerBean selected;
	
	// Parent controller: supplies the locale for right-to-left layout and receives forwarded
	// shortcutWork commands.
	private Ctrl mainCtrl;
	
	public TimerCtrl(Ctrl mainCtrl){
		super();
		this.logger = LogConsole.getLogger();
		this.model = new MdTimer();
		this.mainCtrl = mainCtrl;
		
		//create search tab
		search = new TimerTablePane(model, this);
		GenericSingleTabPane searchTab = new GenericSingleTabPane(this, Messages.getString("timer.search.title"), search);
		searchTab.setSizeFull();
		searchTab.addStyleName("task-list");
		search.setShortcutVisible(false);
		
		//create detail tab
		detailView = new TimerDetailPane(false,model, modelTimerWork, this);
		detailEdit = new TimerDetailPane(true,model, modelTimerWork, this);
		
		detail = new DefaultViewEditPane(this, Messages.getString("timer.detail.title"), detailView, detailEdit);
		detail.addStyleName("tasks-details-tab");
		// The detail, tree and scheduling panes start disabled; timerTablePane_Select enables them
		// once a row is picked.
		detail.setEnabled(false);
		
		//create Job tab
		modelTimerWork = new MdTimerWork();
		treeTimerWork = new TimerWorkTree(this, modelTimerWork);	
		treeTimerWork.setButtonsEnabled(false);
		treeTimerWork.setEnabled(false);
		
		timerWorkDetailView = new TimerWorkDetailPane(false, this.modelTimerWork, this);
		timerWorkDetailEdit = new TimerWorkDetailPane(true, this.modelTimerWork, this);

		timerWorkDetailPane = new DefaultViewEditPane(this, Messages.getString("timerwork.detail.title"), 
				timerWorkDetailView, timerWorkDetailEdit);
		timerWorkDetailPane.addStyleName("tasks-job-prop");
		timerWorkDetailPane.setEnabled(false);
		
		//Timer Work
		modelWork = new MdWork();
		workTablePane = new WorkTablePane(modelWork, this);
		workTablePane.setShortcutVisible(false);
		// The picker only selects existing works, so its own add and remove actions are turned
		// off.
		workTablePane.disabilitaAdd();
		workTablePane.disabilitaRemove();
		

		
		// The split order follows the locale direction, so right-to-left locales get the panes
		// mirrored.
		twoVerticalPaneTimerWork = new TwoVerticalPane(treeTimerWork, timerWorkDetailPane, BIDIUtils.isRTLLocale(mainCtrl.getLocale()));
		twoVerticalPaneTimerWork.addStyleName("tasks-job-tab");
		twoVerticalPaneTimerWork.setSizeFull();
		treeTimerWork.setSizeFull();
		timerWorkDetailPane.setSizeFull();
		
		//Detail Scheduling
		detailSchedulingView = new SchedulingDetailPane(false, model, this); 
		detailSchedulingEdit = new SchedulingDetailPane(true, model, this); 

		detailScheduling = new DefaultViewEditPane(this, Messages.getString("timer.scheduling.title"), 
				detailSchedulingView, detailSchedulingEdit);
		detailScheduling.addStyleName("tasks-scheduling-tab");
		detailScheduling.setEnabled(false);
		
		// history dashboard
		timerHistoryTreeTable = new TimerHistoryTreeTable(this, new MdTimerHistoryTree(), 2);
		timerHistoryTreeTable.setSizeFull();
		timerHistoryTreeTable.addStyleName("tasks-history-tab");
		
		//dashboard
		modelDashboard = new MdTimerChart();
		dashboard = new TimerChartPane(modelDashboard);

		
		//create Static TabPane: search-Detail-Timer Work
		timerTabPane = new TimerTabPane(this);
		// Components are initialized before the tab pane is placed in the split and tab 0 is
		// activated.
		timerTabPane.initComponents();
		
		twoVerticalPane = new TwoVerticalPane(searchTab, timerTabPane, BIDIUtils.isRTLLocale(mainCtrl.getLocale()));
		timerTabPane.setSizeFull();
		timerTabPane.setActiveTabIndex(0);

		twoVerticalPane.setSizeFull();
		
		//create ColumnPane
		columnPane = new ColumnPane();
		columnPane.add(twoVerticalPane);
		columnPane.setSizeFull();
		
		
		/**
		 * searchTimer - if true is authorized
		 */
		try {
			// Access needs at least one of the find, modify or execute permissions; with none a
			// message is shown and construction stops, skipping the initial refresh and the
			// edit-flag reset, though the layout is already built.
			if (!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/FIND_TIMER") && 
					!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") && 
					!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) {
				Util.showMessageDialog(Messages.getString("unauthorized.message"));
				return;
			} else {
					search.refresh();					
			}
		} catch (Exception e) {
			// An error from the authorization check is only logged, and construction goes on to
			// clear the edit flag.
			logger.error(e.getMessage(),e);
		}
	
		InspectEdit.setEdit(false);
		
	}
	
	public Component getPane() {
		return columnPane;
	}
	
	// Forwards to the parent controller as the "shortcutWork" command with params [bean, select].
	public void shortcutWork(WorkBean bean, Boolean select) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(bean);
		params.add(select);
		mainCtrl.execute("shortcutWork", params);
		
	}
	// Filters the table down to the given timer, refreshes and shows the filters; with select true
	// it acts as if the user clicked the first result.
	public void shortcut(TimerBean timerToShortcut, Boolean select) {
		search.init(timerToShortcut);
		search.refresh();
		search.openFilters();
		
		if (select) {
			// The first result is read with get(0), so the filtered search has to return at least
			// one row.
			BeanList<TimerBean> first = new BeanList<TimerBean>();
			first.add((TimerBean) search.getAllBeans().get(0));
			search.setSelectedBeans(first);
			search.buttonActionControl();
			this.timerTablePane_Select();
		}
	}
	
	
	/**
	 * to set PANEL - editPane is TRUE
	 */
	public void VIEW() {
		// Hides all warning labels, then switches the pane of the active tab (Info, Work or
		// Scheduling) to its edit side; other tabs are left unchanged.
		if (detailSchedulingView != null) {
			detailSchedulingView.setSchedulerWarningVisible(false);			
		}
		if (detailEdit != null) {
			detailEdit.setNameMissingWarningVisible(false);
		}
		if (timerWorkDetailView != null) {
			timerWorkDetailView.setWarningLabelVisible(false);
		}		
		
		if (timerTabPane != null) {
		
			if (timerTabPane.getCurrentTabActionCommand().equals("timerTabPane_Info")) {
				this.detail.setEditPane();
			
			} else if (timerTabPane.getCurrentTabActionCommand().equals("timerTabPane_Work")) {
				this.timerWorkDetailPane.setEditPane();
			
			} else if (timerTabPane.getCurrentTabActionCommand().equals("timerTabPane_Scheduling")) {
				this.detailScheduling.setEditPane();
			}
		}
	}
	
	/**
	 * to manage EDITPANE of models
	 */
	public void EDIT() {
		// With no timer selected the panes are disabled, but the tab-specific branch below still
		// runs.
		if (selected == null) {
			detail.setEnabled(false);
			timerWorkDetailPane.setEnabled(false);
			treeTimerWork.setEnabled(false);
			detailScheduling.setEnabled(false);
		}
		//1st tab - DetailTimer
		if (timerTabPane.getCurrentTabActionCommand().equals("timerTabPane_Info")) {
			try {
				// Editing needs both the modify and execute permissions; missing either one, or an
				// error while checking, shows a message and leaves the pane unchanged.
				if (!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") || 
						!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) { 
					Util.showMessageDialog(Messages.getString("timer.unauthorized.modify.message"));
					return;
				}	
			} catch (Exception e) {
				Util.showMessageDialog(Messages.getString("timer.unauthorized.modify.message"));
				logger.error(e.getMessage(),e);
				return;
			}
			
			// A running timer (state non-zero, say 1) gets an edit pane with scheduler choice and
			// history disabled and an orange warning; a stopped one (state 0) gets scheduler
			// choice enabled and no warning.
			if (selected != null && (selected.getState().intValue() != 0)) {			
				this.detail.setEditPane();
				this.detailEdit.setSelectSchedulerActive(false);
				this.detailEdit.setNameMissingWarningVisible(false);
				this.detailEdit.setWarningLabelVisible(true);
				this.detailEdit.setWarningLabelOrange(true);
				this.detailEdit.setHistoryEnable(false);
			} else {
				this.detail.setEditPane();
				this.detailEdit.setNameMissingWarningVisible(false);
				this.detailEdit.setSelectSchedulerActive(true);
				this.detailEdit.setWarningLabelVisible(false);
				this.detailEdit.setHistoryEnable(true);
			}

		//2nd tab - Timer Work
		} else if (timerTabPane.getCurrentTabActionCommand().equals("timerTabPane_Work")) {
			try {
				if (!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") || 
						!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) { 
					Util.showMessageDialog(Messages.getString("timerwork.unauthorized.modify.message"));
					return;
				}
			} catch (Exception e) {
				Util.showMessageDialog(Messages.getString("timerwork.unauthorized.modify.message"));
				logger.error(e.getMessage(),e);
				return;
			}
			
			// No node, or the root node, is selected: the edit pane opens so a work can be
			// attached at the top level.
			if ((treeTimerWork.getSelectedBean()==null) || (((WorkBean)treeTimerWork.getSelectedBean()).getHierarchyId()==null)) {
				this.timerWorkDetailPane.setEditPane();

			} else if (selected != null && (selected.getState().intValue() != 0)) {			
			//disable edit  
				this.timerWorkDetailPane.setViewPane();
				this.timerWorkDetailPane.setViewPaneEnabled(false);
				this.timerWorkDetailView.setWarningLabelVisible(true);
			} else {

				this.timerWorkDetailPane.setEditPane();
				this.timerWorkDetailEdit.setWarningLabelVisible(false);
			}
		//3rd tab - Scheludling		
		} else if (timerTabPane.getCurrentTabActionCommand().equals("timerTabPane_Scheduling")) {			
			try {
				if (!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") || 
						!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) { 
					Util.showMessageDialog(Messages.getString("timer.unauthorized.modify.message"));
					return;
				}
			} catch (Exception e) {
				Util.showMessageDialog(Messages.getString("timer.unauthorized.modify.message"));
				logger.error(e.getMessage(),e);
				return;
			}
			
			// For a running timer the scheduling stays in a disabled view pane with a warning; a
			// stopped timer gets the edit pane.
			if (selected != null && (selected.getState().intValue() != 0)) {			
				//disable edit  
				this.detailScheduling.setViewPane();
				this.detailScheduling.setViewPaneEnabled(false);
				this.detailSchedulingView.setSchedulerWarningVisible(true);
			} else {

				this.detailScheduling.setEditPane();
				this.detailSchedulingEdit.setSchedulerWarningVisible(false);
			}
		}
		

	}

	
	/**
	 * 
	 * call when ====  REFRESH
	 */
	public void timerTablePane_Search() {
		//disable all buttons
		selected = null;
		// A refresh drops the table selection, so selected is cleared and remove, start and stop
		// are disabled to match.
		this.search.enableRemove(false);
		this.search.setStartEnabled(false);
		this.search.setStopEnabled(false);
		
		// Re-runs the active tab's handler so the tab reloads with no timer selected; without an
		// active command it falls back to tab 0.
		if (timerTabPane.getCurrentTabActionCommand() != null) {
			execute(timerTabPane.getCurrentTabActionCommand());
		} else {
			timerTabPane.setActiveTabIndex(0);
		}

	}
	
	/**
	 * call when SELECT line on search panel
	 */
	public void timerTablePane_Select() {
		
		selected = null;
		// Everything is reset first so that any selection other than exactly one row leaves all
		// three buttons disabled.
		this.search.enableRemove(false);
		this.search.setStartEnabled(false);
		this.search.setStopEnabled(false);
		
		BeanList<?> bl = this.search.getSelectedBeans();		
		
		// Only exactly one selected row sets selected; a multi-row selection is treated like no
		// selection.
		if (bl == null || bl.isEmpty() || bl.size() != 1) {
			//at this point all buttons are disabled 
		} else {
			selected = (TimerBean)this.search.getSelectedBean();
			// State 0 enables Start and Remove; any other state enables only Stop, so start and
			// stop always match the current state.
			if (selected.getState().intValue() == 0) { //is the timer stopped?
				//Start and Remove are enabled
				this.search.setStartEnabled(true);
				this.search.enableRemove(true);
			} else {
				//Stop is enabled
				this.search.setStopEnabled(true);
			}
		}
		
		// The detail, scheduling and tree panes are enabled whatever the selection count; the tree
		// selection is cleared because it belonged to the previous timer.
		detail.setEditPane();
		detail.setEnabled(true);
		detailScheduling.setEditPane();
		detailScheduling.setEnabled(true);
		detailSchedulingEdit.setSchedulerWarningVisible(false);
		treeTimerWork.deselectAll();
		treeTimerWork.setEnabled(true);	
		
		if (timerTabPane.getCurrentTabActionCommand() != null) {
			execute(timerTabPane.getCurrentTabActionCommand());
		} else {
			timerTabPane.setActiveTabIndex(0);
		}

		// Runs after the tab handler has loaded the new timer, so the edit or view mode and the
		// warnings reflect its state.
		EDIT();
				
	}
	
	/**
	 * call when user click on - ADD
	 */
	public void timerTablePane_Add() {
		// Opens the Info tab in edit mode with scheduler selection active, ready for entering a
		// new timer.
		search.refresh();
		timerTabPane.setTabPane(detail, 0);		
		timerTabPane.setActiveTabIndex(0);
		timerTabPane_Info();
		detail.setEditPane();
		detail.setEnabled(true);
		detailSchedulingView.setSchedulerWarningVisible(false);
		detailEdit.setSelectSchedulerActive(true);
	}
	
	public void timerTablePane_Remove() {
		// Needs a selected timer and a non-empty table selection; a running timer is refused, and
		// a stopped one gets a confirm dialog whose answer runs timerRemove_OK or timerRemove_KO.
		if (selected != null && this.search.getSelectedBeans() != null && !this.search.getSelectedBeans().isEmpty()) {			
			if (selected.getState().intValue() != 0) {
				Util.showMessageDialog(Messages.getString("timer.message.remove.started"));
			} else {
				String msg = Messages.getString("timer.message.remove.confirmation");
				Util.showConfirmMessage(Messages.getString("timer.message.remove"), msg, "timerRemove", this);	
			}			
		} else {
			Util.showMessageDialog(Messages.getString("timer.message.notselected"));
		}
	}
		
	public void timerRemove_OK() {
		try {
			// Deletes every bean currently selected in the table; on failure the error is shown
			// and the refresh is skipped.
			this.model.deleteBL(search.getSelectedBeans());
		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
			return;
		}
		search.refresh();
	} 
	
	public void timerRemove_KO() {
		Util.showOperazioneCancelDialog();
	} 
	
	public void timerTablePane_Stop() {
		try {
			// The Stop button is enabled only when selected is running; the table refreshes only
			// after a successful call, so it shows the new state.
			model.stop(selected);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		search.refresh();
	}
	
	public void timerTablePane_Start() {
		try {
			// The Start button is enabled only when selected is stopped; on failure the error
			// dialog is shown and the table is left as it was.
			model.start(selected);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		search.refresh();
	}
	
	public void timerTabPane_Info() {
		
		try {
			// Viewing needs any one of the three permissions, unlike EDIT, which needs both modify
			// and execute; on success the method returns before the empty-pane fallback.
			if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/FIND_TIMER") || 
					Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") || 
					Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) {
				treeTimerWork.deselectAll();
				detail.setEditPane();
				detail.init(selected);
				timerTabPane.setTabPane(detail, 0);
				timerTabPane.setActiveTabIndex(0);
				InspectEdit.setEdit(false);
				return;
			} else {
				Util.showMessageDialog(Messages.getString("unauthorized.message"));
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		
		// Reached on denied access or on an error, replacing tab 0 with an empty pane.
		timerTabPane.setTabPane(new ContentPane(), 0);
		InspectEdit.setEdit(false);
	}
	
	/**
	 * leave InspectEdit to false because the TIMER
	 * variable instance is not in edit anymore
	 */
	public void timerDetailPane_Save() {
		search.refresh();
		InspectEdit.setEdit(false);
		// After the refresh the saved beans are selected again, so the edited timer stays
		// highlighted.
		search.setSelectedBeans(detailEdit.getModifiedList());
	}
	
	public void timerDetailPane_Save_OK() {
		// Runs when the save confirmation is accepted; the editable pane performs the save itself.
		detailEdit.saveAction();
	}
	
	public void timerDetailPane_Save_KO() {
		Util.showOperazioneCancelDialog();
	}

	public void timerTabPane_Work() {
		

		try {
			if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/FIND_TIMER") || 
					Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") || 
					Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) {
				
				// Binds the work model to the selected timer and resets the tree to its root;
				// remove and move stay off until a node is picked, and add is allowed only for a
				// stopped timer.
				this.timerWorkDetailPane.setEditPane();
				timerTabPane.setTabPane(twoVerticalPaneTimerWork, 1);
				timerTabPane.setActiveTabIndex(1);
				
				this.modelTimerWork.setTimer(this.selected);		
				treeTimerWork.init(null);
				treeTimerWork.enableRemove(false);
				treeTimerWork.setMoveUpEnabled(false);
				treeTimerWork.setMoveDownEnabled(false);
				
				if (selected != null && (selected.getState().intValue() == 0)) {
					treeTimerWork.enableAdd(true);
				} else {
					treeTimerWork.enableAdd(false);
				}
				
				// Clears the work detail because no node is selected after the reset.
				timerWorkDetailPane.init(null);
				
				return;

			} else {
				Util.showMessageDialog(Messages.getString("unauthorized.message"));
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		timerTabPane.setTabPane(new ContentPane(), 1);
		InspectEdit.setEdit(false);
		
	}

	/**
	 * call to manage the CANCEL and DELETE button on - JobDetailPane
	 * 
	 * we start only if the there is a line selected in the tree
	 */
	public void timerWorkTree_Select() {
		// the timerWorkDetail has changed if the view/replace was called
		//change model
		this.timerWorkDetailPane.setEditPane();
		// A new view pane is built and swapped in on every selection, so the view reads the
		// current state of modelTimerWork.
		timerWorkDetailView = new TimerWorkDetailPane(false, this.modelTimerWork, this);
		this.timerWorkDetailPane.replaceViewPane(timerWorkDetailView);
		

		// Remove and move are enabled only for a real node (non-null hierarchy id) of a stopped
		// timer; the root or a running timer keeps them off.
		if (treeTimerWork.getSelectedBean() != null && 
			(((WorkBean)treeTimerWork.getSelectedBean()).getHierarchyId()!=null) && (selected.getState().intValue() == 0)) { 
			//keep state =0
		
			this.treeTimerWork.enableRemove(true);
			this.treeTimerWork.setMoveUpEnabled(true);
			this.treeTimerWork.setMoveDownEnabled(true);
			
			this.timerWorkDetailPane.setEnabled(true);
		} else {

			this.treeTimerWork.enableRemove(false);
			this.treeTimerWork.setMoveUpEnabled(false);
			this.treeTimerWork.setMoveDownEnabled(false);
		}
		// Loads the chosen node, then EDIT decides between the edit pane and the disabled view
		// pane from the timer state.
		this.timerWorkDetailPane.init(this.treeTimerWork.getSelectedBean());
		
		EDIT();
		InspectEdit.setEdit(false);
		
	}
	
	/**
	 * To add Task
	 */
	public void timerWorkTree_Add() {
		
			// A new picker is built each time, filtered by an empty WorkBean; the popup's OK runs
			// addTimerWork and its NO runs an empty command.
			this.workTablePane = new WorkTablePane(modelWork, this);
			workTablePane.setShortcutVisible(false);
			workTablePane.disabilitaAdd();
			workTablePane.disabilitaRemove();
			workTablePane.init(new WorkBean());
			workTablePane.refresh();
			addPopUp(Messages.getString("timer.work.add.title"), 7, null, workTablePane, 500, 500, "addTimerWork", "", true);
	}
	
	public void addTimerWork() {
		WorkBean workBean, wbParent;
		try {
			// If nothing is picked nothing is inserted, and the parent stays null, so the tree
			// reopens at the root.
			workBean = (WorkBean) workTablePane.getSelectedBean();
			wbParent = null;
			if (workBean != null) {
				MdWorkProp WorkProp = new MdWorkProp();
				WorkProp.init(workBean);
				// Loads the chosen work's properties onto the bean before it is inserted.
				workBean.setProps(WorkProp.find(null, null));

				wbParent = (WorkBean) treeTimerWork.getSelectedBean();
				if (wbParent != null) {
					// Under the root the work is inserted at the top level; under a real node it
					// takes that node's hierarchy id as its parent.
					if(wbParent.getHierarchyId() == null) { 	//root is for insert pourpouse only
						wbParent = null;	
					} else {
						workBean.setHierarchyIdParent(wbParent.getHierarchyId());
					}
				}	
				this.modelTimerWork.insert(workBean);
			}
		} catch(ExceptionConsole iex) {
			Util.showExceptionDialog(iex);
			return;
		} 
		// Runs only after a successful insert and reopens the Work tab with the parent expanded.
		timerWorkTree_openNode(wbParent);
	}
	
	public void timerWorkTree_openNode(WorkBean bean) {
		
		// Rebuilding the Work tab resets the tree to its root; a non-null bean then re-roots the
		// tree on that node and refreshes it.
		timerTabPane_Work();
		if(bean != null) {
			treeTimerWork.init(bean);
			treeTimerWork.refresh();
		}
		// The detail stays disabled until a node is selected again.
		this.timerWorkDetailPane.setEnabled(false);
	}
	
	public void timerWorkDetailPane_Save(WorkBean bean) {
		InspectEdit.setEdit(false);
		// The edit flag is cleared both before and after reopening the node; the top pane and the
		// attribute table are then reset so that no pending edits remain flagged.
		this.timerWorkTree_openNode(bean);
		InspectEdit.setEdit(false);
		this.timerWorkDetailEdit.setTopPaneEdit(false);
		this.timerWorkDetailEdit.getWorkAttributesTablePane().setHasPreviousEdits(false);
	}
	
	public void timerTabPane_Scheduling() {

		try {
			// The same any-of-three rule as the Info tab; EDIT then makes a running timer's
			// scheduling read-only with a warning.
			if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/FIND_TIMER") || 
					Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") || 
					Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) {
				detailScheduling.setEditPane();
				detailScheduling.init(selected);
				timerTabPane.setTabPane(detailScheduling, 2);
				timerTabPane.setActiveTabIndex(2);
				EDIT();
				InspectEdit.setEdit(false);
				return;
			} else {
				Util.showMessageDialog(Messages.getString("unauthorized.message"));
			}			
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		timerTabPane.setTabPane(new ContentPane(), 2);
		InspectEdit.setEdit(false);
	}

	public void schedulingDetailPane_Save() {
		// Reloads the pane with the bean just saved, so the view shows the stored values.
		detailScheduling.init(detailSchedulingEdit.getModifiedBean());
		detailScheduling.setEditPane();
		InspectEdit.setEdit(false);
	}

	public void timerTabPane_History() {
		// History needs a selected timer; its filter takes the timer id and the scheduler id, and
		// without a selection tab 3 gets an empty pane.
		if (selected != null) {
			timerTabPane.setTabPane(timerHistoryTreeTable, 3);
			timerTabPane.setActiveTabIndex(3);
			TimerHistoryBean filter = null;
			if(selected != null){
				filter = new TimerHistoryBean();
				filter.setTimerWork_timerId(selected.getId());
				filter.setScheduler_id(selected.getScheduler_id());
			}
			timerHistoryTreeTable.initFilter(filter);
			timerHistoryTreeTable.refresh();
		}
		else {
			timerTabPane.setTabPane( new ContentPane(), 3);		
		}
	}

	/**
	 * OPEN CONFIRMATION MESSAGE
	 */
	public void timerHistoryTreeTable_ClearAll() {
		String msg = Messages.getString("timerhistory.message.clearall.confirmation.timer");
		// The confirm command "timerHistoryTreeTable_ClearAll" is answered by the _OK method,
		// which clears the history, or the _KO method, which reports the cancel.
		Util.showConfirmMessage(Messages.getString("timerhistory.clearall.remove"), msg, "timerHistoryTreeTable_ClearAll", this);
	}

	/**
	 * CONFIRMATION
	 */
	public void timerHistoryTreeTable_ClearAll_OK() {
		timerHistoryTreeTable.performClearAll();
	}
	
	public void timerHistoryTreeTable_ClearAll_KO() {
		Util.showOperazioneCancelDialog();
	}
	
	public void timerTabPane_Dashboard() {
		logger.debug("timerTabPane_Dashboard");
		// Tab 4 shows charts only for a selected timer; the model filter takes the timer id and
		// name, and the pane is initialized before refresh.
		if (selected != null) {
			timerTabPane.setTabPane(dashboard, 4);
			timerTabPane.setActiveTabIndex(4);
			//fill filter using selected Task
			TimerHistoryBean timerHistoryBean = new TimerHistoryBean();
			timerHistoryBean.setTimerWork_timerId(selected.getId());
			timerHistoryBean.setTimer_name(this.selected.getName());
			modelDashboard.init(timerHistoryBean);
			dashboard.init(selected);
			dashboard.refresh();
		} else {
			timerTabPane.setTabPane(new ContentPane(), 4);		
		}
		InspectEdit.setEdit(false);
	}
	
	// The command names of the latest popup; the popup buttons read these fields when clicked, so
	// a later addPopUp call changes what an earlier, still-open popup runs.
	private String stringOkCommand = null;
	private String stringNoCommand = null;
	
	// The int type is mapped through MD2.POPUP_TYPE.valueOf; OK and NO each run their stored
	// command and then close, while KO only closes.
	private void addPopUp(String title, int type, String[] labels, Component cmp, int width, int height, String okCommand, String noCommand, boolean resizable) {
		stringOkCommand = okCommand;
		stringNoCommand = noCommand;
		MD2 pop = new MD2(title, MD2.POPUP_TYPE.valueOf(type), labels, cmp) {
			private static final long serialVersionUID = 9075988610014594869L;

			public void OK() {
				TimerCtrl.this.execute(stringOkCommand);
				close();
			}

			public void NO() {
				TimerCtrl.this.execute(stringNoCommand);
				close();
			}
			
			@Override
			public void KO() {
				close();
			}
		};
		pop.setWidth(width);
		pop.setHeight(height);
		pop.setResizable(resizable);
		pop.show();
	}

	
} // classe TimerCtrl
