/*
 * Shows the run history of timers as a two-level tree table with a search panel that filters by
 * scheduler, timer, work, start-date range and result. The constructor adds toolbar buttons and
 * builds the search panel according to type and the user's rights, then installs a column model
 * and a renderer that read each TimerHistoryBean. A search goes through initFilter, which merges
 * the caller's filterBean with the popup picks, the dates and the result into searchBean, and then
 * through refresh, which writes searchBean back to the fields and either loads the model or clears
 * the table. Expanding a node reloads the model with the row's group key, selecting a row turns on
 * shortcuts by tree level, and the shortcut and clear-all commands are handed to the Ctrl.
 */
package com.ibm.igi.scheduler.console.component.history;

import com.norterix.scheduler.common.frontendbean.SchedulerBean;
import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.norterix.scheduler.common.frontendbean.TimerHistoryBean;
import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.scheduler.console.component.scheduler.SchedulerTablePane;
import com.ibm.igi.scheduler.console.component.timer.TimerTablePane;
import com.ibm.igi.scheduler.console.component.work.vaadin.WorkTablePane;
import com.ibm.igi.scheduler.console.model.MdScheduler;
import com.ibm.igi.scheduler.console.model.MdTimer;
import com.ibm.igi.scheduler.console.model.MdTimerHistoryTree;
import com.ibm.igi.scheduler.console.model.MdWork;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * Rows are TimerHistoryBean objects on tree level 1 or 2, read through getTREE_LEVEL; icons,
 * tooltips and shortcut buttons all depend on that level.
 */
public class TimerHistoryTreeTable extends DefaultPMTreeTable<AbstractBean>{
	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -1614890389195082963L;

	/**
	 * Values for the type argument of the constructor. They choose which toolbar buttons
	 * initButtons adds and which search fields createMainScreen hides. Any other value gets the
	 * TYPE_ALL buttons and keeps every search field visible, because the switch in
	 * createMainScreen has no default branch.
	 */
	public static final int TYPE_ALL = 0;
	public static final int TYPE_SCHEDULER = 1;
	public static final int TYPE_TIMER = 2;
	public static final int TYPE_WORK = 3;

	private int type;

	/* BUTTONS COMMON */
	private final static String EVENT_SHORTCUT_TO_WORK = "EVENT_SHORTCUT_TO_WORK";
	/**
	 * Action command strings routed through mainActionListner; the enable setters below use the
	 * same strings to find the matching menu entries.
	 */
	private final static String EVENT_SHORTCUT_TO_TIMER = "EVENT_SHORTCUT_TO_TIMER";
	private final static String EVENT_CLEAR_ALL = "EVENT_CLEAR_ALL";

	private Button buttonShortcutWork;
	private Button buttonShortcutTimer;
	private Button buttonClearAll;
	/* BUTTONS COMMON END */

	/* MAIN SCREEN PANEL */
	private Grid layoutGridFirst;
	private final static String EVENT_POP_SCHEDULER = "EVENT_POP_SCHEDULER";
	private final static String EVENT_POP_CLEAN_SCHEDULER = "EVENT_POP_CLEAN_SCHEDULER";
	private Button btnPopScheduler;
	/**
	 * The scheduler picked in the popup, or null when none is picked or the pick was cleared.
	 * initFilter uses it only when filterBean gives no scheduler id.
	 */
	private SchedulerBean schedulerBean = null;
	private Button schedulerClean;
	private SchedulerTablePane schedulerPane;
	private TextField selectScheduler;
	private final static String EVENT_POP_TIMER = "EVENT_POP_TIMER";
	private final static String EVENT_POP_CLEAN_TIMER = "EVENT_POP_CLEAN_TIMER";
	private Button btnPopTimer;
	/**
	 * Timer picked in the popup, or null; used by initFilter only when filterBean gives no timer
	 * id.
	 */
	private TimerBean timerBean = null;
	private Button timerClean;
	private TimerTablePane timerPane;
	private TextField selectTimer;
	private final static String EVENT_POP_WORK = "EVENT_POP_WORK";
	private final static String EVENT_POP_CLEAN_WORK = "EVENT_POP_CLEAN_WORK";
	private Button btnPopWork;
	/**
	 * Work picked in the popup, or null; used by initFilter only when filterBean gives no work id.
	 */
	private WorkBean workBean = null;
	private Button workClean;
	private WorkTablePane workPane;
	private TextField selectWork;
	private EngiDateField selectdateFrom;
	private EngiDateField selectdateTo;
	private SelectField selectResult;
	/**
	 * Maps each localized result label shown in selectResult back to its numeric result code.
	 * getResultsModel fills it and initFilter reads it.
	 */
	private HashMap<String, Integer> resultModelValues;
	private Grid layoutGridSecond;
	/* END MAIN SCREEN PANEL */

	private TimerHistoryBean searchBean = new TimerHistoryBean();
	/**
	 * filterBean holds ids fixed by the caller of initFilter and also acts as the on switch: while
	 * it is null, refresh clears the table instead of loading it. searchBean is rebuilt on every
	 * initFilter and is the query passed to the model.
	 */
	private TimerHistoryBean filterBean = new TimerHistoryBean();
	private Ctrl ctrl;
	private MdTimerHistoryTree model;

	public TimerHistoryTreeTable(Ctrl ctrl, MdTimerHistoryTree model, int type) {
		super(model);
		this.ctrl = ctrl;
		this.model = model;
		this.type = type;

		initButtons();

		setBottonRow(mainActionListner, 30, true);

		// History rows cannot be added or removed from this table.
		this.disabilitaAdd();
		this.disabilitaRemove();

		// createMainScreen runs before the Extent is computed, because Java evaluates arguments
		// left to right, so both grids already exist and their visibility is settled. The height
		// is 21 per visible component in the fuller grid; for example, 6 visible components give 6
		// * 21 = 126.
		setMainScreen(createMainScreen(), new Extent(Math.max(layoutGridFirst.getVisibleComponentCount(),layoutGridSecond.getVisibleComponentCount())*21));

		// The tree model only names the seven columns. getValueAt returns null for every cell, so
		// all cell content comes from the renderer below, which matches columns by their localized
		// header text.
		this.setTreeTable(
			new PMTreeModel(){
				
				@Override
				public String getColumnName(int column) {
					// Headers come from the same message keys that the renderer compares against,
					// so each header text must stay distinct or the first matching branch in the
					// renderer wins.
					switch(column){
						case 0:
							return Messages.getString("timerhistory.NAME");
						case 1:
							return Messages.getString("timerhistory.result");
						case 2:
							return Messages.getString("timerhistory.scheduler_name");
						case 3:
							return Messages.getString("timerhistory.startDate");
						case 4:
							return Messages.getString("timerhistory.elapsedTime");
						case 5:
							return Messages.getString("timerhistory.message");
						case 6:
							return Messages.getString("timerhistory.instance");
						default : return "Column "+column;
					}
				}
				
				@Override
				public int getColumnCount() {
					return 7;
				}
				
				@Override
				public Object getValueAt(AbstractBean userObject, int column) {
					return null;
				}
			},
			
			new BasicTableCellRenderer(){
				
				
			    @Override
			    public Set<String> craftedValueColumns() {
					Set<String> craftedColumns = new HashSet<>();			    	
					craftedColumns.add("NAMEI18N");
					craftedColumns.add("result");
					craftedColumns.add("Scheduler");
					craftedColumns.add("startDate");
					craftedColumns.add("elapsedTime");				
					craftedColumns.add("message");			
					craftedColumns.add("Instance");
			        return craftedColumns;
			    }			    
				
				@Override
				public Renderer getColumnRenderer(String columnName) {
					// Six columns render as plain text. The name column renders as a component so
					// getComponent can put an icon beside the name. Any other column falls back to
					// the base renderer. Matching ignores case.
					if(	Messages.getString("timerhistory.startDate").equalsIgnoreCase(columnName) ||
						Messages.getString("timerhistory.instance").equalsIgnoreCase(columnName) ||
						Messages.getString("timerhistory.message").equalsIgnoreCase(columnName) ||
						Messages.getString("timerhistory.scheduler_name").equalsIgnoreCase(columnName) ||
				 	    Messages.getString("timerhistory.result").equalsIgnoreCase(columnName) ||
						Messages.getString("timerhistory.elapsedTime").equalsIgnoreCase(columnName) ){
						return new TextRenderer();
					}
					else if(Messages.getString("timerhistory.NAME").equalsIgnoreCase(columnName)){
						return new ComponentRenderer();
					}
					else {
						return super.getColumnRenderer(columnName);
					}
			    }			
				
				@Override
				public Object getColumnValue(AbstractBean userObject, String columnName) {
						// A null row yields null. Rows may arrive wrapped in a TreeTable.Wrapper,
						// so the wrapped bean is taken out before it is cast to TimerHistoryBean.
						if (userObject == null) {
							return userObject;
						} else if((Object) userObject instanceof TreeTable.Wrapper ) {
							userObject = (AbstractBean) ((TreeTable.Wrapper)(Object) userObject).getItem();
						}
						
						if(Messages.getString("timerhistory.scheduler_name").equalsIgnoreCase(columnName) )
							return ((TimerHistoryBean)userObject).getScheduler_name();

						else if(Messages.getString("timerhistory.startDate").equalsIgnoreCase(columnName) )
							return new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS).format(((TimerHistoryBean)userObject).getStartDate());

						else if(Messages.getString("timerhistory.elapsedTime").equalsIgnoreCase(columnName) ) {
							// No elapsed time is shown when the result is missing or -1.
							Integer res =  ((TimerHistoryBean)userObject).getResult();
							if(res == null || res.intValue()==-1)
								return null;
							else {
								java.text.SimpleDateFormat sdfHours = new java.text.SimpleDateFormat("mm:ss");
								// When either date is missing, this branch returns nothing, so
								// control falls past the whole if-else chain to the base
								// getColumnValue.
								if(
										((TimerHistoryBean)userObject).getStartDate() != null && 
										((TimerHistoryBean)userObject).getEndDate() != null
									) {
									// GMT is set so that formatting the gap as an offset from the
									// epoch adds no zone shift to the minutes and seconds.
									sdfHours.setTimeZone(TimeZone.getTimeZone("GMT"));
									// The gap in milliseconds is formatted as a time of day in
									// GMT. For example, a start of 10:00:00 and an end of 11:02:05
									// give 3,725,000 ms, shown as "01:02:05". The hours are counted
									// in full, so a gap of 25 hours shows as "25:00:00".
									long gap = ((TimerHistoryBean) userObject).getEndDate().getTime() - ((TimerHistoryBean) userObject).getStartDate().getTime();
									return String.format("%02d", gap / 3600000L) + ":" + sdfHours.format(gap);
								}
							}
						}
						
						else if(Messages.getString("timerhistory.result").equalsIgnoreCase(columnName) ) {
							Integer res =  ((TimerHistoryBean)userObject).getResult();
							if(res == null){
								return null;
							}
							// The result code is turned into a label by appending it to the key
							// prefix; for example, 0 gives timerhistory.result.0. The same keys
							// fill the search dropdown in getResultsModel.
							return Messages.getString("timerhistory.result."+res);
						}
						
						else if(Messages.getString("timerhistory.message").equalsIgnoreCase(columnName) )
							return ((TimerHistoryBean)userObject).getMessage();		
						
						else if(Messages.getString("timerhistory.instance").equalsIgnoreCase(columnName) )
							return ((TimerHistoryBean)userObject).getInstance();							
						
					return super.getColumnValue(userObject, columnName);
				}
							
				@Override
				public Component getComponent(AbstractBean aBean, String column) {
					
					// The wrapped bean is taken out here for the same reason as in getColumnValue.
					if((Object) aBean instanceof TreeTable.Wrapper ) {
						aBean = (AbstractBean) ((TreeTable.Wrapper)(Object) aBean).getItem();
					}
										
					// The name cell is a Row holding an icon chosen by tree level, followed by the
					// name label. Rows on levels other than 1 and 2 get an empty icon label.
					if(column.equals(Messages.getString("timerhistory.NAME"))){
						Row r = new Row();
						
						Label l = new Label();
						TimerHistoryBean userObject = (TimerHistoryBean) aBean;
						l.setText(userObject.getNAME());
																	
						Label lIcon = new Label();
						if(userObject.getTREE_LEVEL()==1)
							lIcon.setIcon(DeskStyles.getImage("/images/igi/images16x16/node_close.png"));
						else if (userObject.getTREE_LEVEL()==2)
							lIcon.setIcon(Styles.IMG_TREE_NODE);
							
						r.add(lIcon);
						r.add(l);
						return r;
					}
					else {
						return super.getComponent(aBean, column);
				    }
				}
				
			}
		);
		searchpane.setHeight(99,Sizeable.Unit.PERCENTAGE);
	}

	/**
	 * Creates the three toolbar buttons, all routed to mainActionListner, and adds only those that
	 * the type and the user's rights allow. A shortcut button is added when the user holds any one
	 * of its listed SCHEDULER rights. If the rights check throws, the error is logged and that
	 * button is left out. Clear all is added without any rights check.
	 */
	private void initButtons() {
		buttonShortcutWork = new Button();
		buttonShortcutWork.setText(Messages.getString("timerhistory.search.button.shortcut.work"));
		buttonShortcutWork.setDescription(Messages.getString("timerhistory.search.button.shortcut.work.tooltip"));
		buttonShortcutWork.setStyleName("Icon-Button-TextOnly");
		buttonShortcutWork.setActionCommand(EVENT_SHORTCUT_TO_WORK);
		buttonShortcutWork.addActionListener(mainActionListner);

		buttonShortcutTimer = new Button();
		buttonShortcutTimer.setText(Messages.getString("timerhistory.search.button.shortcut.timer"));
		buttonShortcutTimer.setDescription(Messages.getString("timerhistory.search.button.shortcut.timer.tooltip"));
		buttonShortcutTimer.setStyleName("Icon-Button-TextOnly");
		buttonShortcutTimer.setActionCommand(EVENT_SHORTCUT_TO_TIMER);
		buttonShortcutTimer.addActionListener(mainActionListner);

		// Pulisci tutto
		buttonClearAll = new Button();
		buttonClearAll.setText(Messages.getString("timerhistory.search.button.clearAll"));
		buttonClearAll.setDescription(Messages.getString("timerhistory.search.button.clearAll.tooltip"));
		buttonClearAll.setStyleName("Icon-Button-TextOnly");
		buttonClearAll.setActionCommand(EVENT_CLEAR_ALL);
		buttonClearAll.addActionListener(mainActionListner);

		// TYPE_ALL, TYPE_SCHEDULER and unknown types get both shortcuts and clear all; TYPE_TIMER
		// gets the work shortcut and clear all; TYPE_WORK gets only the timer shortcut.
		switch (type) {
			case TimerHistoryTreeTable.TYPE_ALL:
			case TimerHistoryTreeTable.TYPE_SCHEDULER:
			default:
				try {
					if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/FIND_WORK") || 
						Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_WORK")){
						this.addButton(buttonShortcutWork, true);
					}
				}
				catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				
				try {
					if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/FIND_TIMER") || 
						Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") || 
						Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")){
						this.addButton(buttonShortcutTimer, true);
					}
				}
				catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				
				this.addButton(buttonClearAll, true);
				break;
			case TimerHistoryTreeTable.TYPE_TIMER:
				try {
					if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/FIND_WORK") || 
						Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_WORK")){
						this.addButton(buttonShortcutWork, true);
					}
				}
				catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				
				this.addButton(buttonClearAll, true);
				break;
			case TimerHistoryTreeTable.TYPE_WORK:
				try {
					if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/FIND_TIMER") || 
							Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") || 
							Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")){
						this.addButton(buttonShortcutTimer, true);
					}
				}
				catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
		}
	}

	/**
	 * Each enable setter switches the toolbar button and the menu item that shares its action
	 * command together, keeping the two in step.
	 */
	public void setShortcutTimerEnabled(boolean b) {
		buttonShortcutTimer.setEnabled(b);
		super.enableDisableMenuItem(b, EVENT_SHORTCUT_TO_TIMER);
	}

	public void setShortcutWorkEnabled(boolean b) {
		buttonShortcutWork.setEnabled(b);
		super.enableDisableMenuItem(b, EVENT_SHORTCUT_TO_WORK);
	}

	public void setClearAllEnabled(boolean b) {
		buttonClearAll.setEnabled(b);
		super.enableDisableMenuItem(b, EVENT_CLEAR_ALL);
	}

	/**
	 * Builds two side-by-side grids inside nested rows. The first grid holds label and field pairs
	 * for scheduler, timer and work; each field is filled only through its search popup and
	 * emptied by its clear button. The second grid holds the start-date range and the result
	 * dropdown. Fields are hidden by type and rights, and the resulting grid visibility later sets
	 * the panel height in the constructor.
	 */
	private Component createMainScreen() {	
		
		Row r2 = new Row();
		Row r = new Row();
		r2.addComponent(r);
		
		layoutGridFirst = new Grid(2,3);
		layoutGridFirst.setStyleName("Default.LayoutGrid");
		r.addComponent(layoutGridFirst);
				
		Label scheduler = new Label(Messages.getString("timerhistory.scheduler_name"));
		scheduler.setStyleName("display-label-bold");
		layoutGridFirst.addComponent(scheduler);

		Row rScheduler = new Row();
		
		selectScheduler = new TextField();
		selectScheduler.setStyleName("Default.TextField");
		selectScheduler.setWidth("207px");
		// The text field is disabled, so its text is set only by code: the popup's OK, the clear
		// button or refresh.
		selectScheduler.setEnabled(false);
		rScheduler.addComponent(selectScheduler);

		btnPopScheduler = new Button();
		btnPopScheduler.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopScheduler.setDescription(Messages.getString("timerhistory.search.button.scheduler.tooltip"));
		btnPopScheduler.setStyleName("borderless v-button-borderless");
		btnPopScheduler.addStyleName("no-padding");
		btnPopScheduler.setActionCommand(EVENT_POP_SCHEDULER);
		btnPopScheduler.addActionListener(mainActionListner);
		rScheduler.addComponent(btnPopScheduler);

		schedulerClean = new Button();
		schedulerClean.setIcon(Styles.IMG_CLEAR_VAADIN);
		schedulerClean.setDescription(Messages.getString("timerhistory.search.button.clear.filter.tooltip"));
		schedulerClean.setStyleName("borderless v-button-borderless");
		schedulerClean.addStyleName("no-padding");
		schedulerClean.setActionCommand(EVENT_POP_CLEAN_SCHEDULER);
		schedulerClean.addActionListener(mainActionListner);
		rScheduler.addComponent(schedulerClean);
		
		layoutGridFirst.addComponent(rScheduler);

		Label timer = new Label(Messages.getString("timerhistory.timer_name"));
		timer.setStyleName("display-label-bold");
		layoutGridFirst.addComponent(timer);
		
		Row rTimer = new Row();
		
		selectTimer = new TextField();
		selectTimer.setStyleName("Default.TextField");
		selectTimer.setWidth("207px");
		selectTimer.setEnabled(false);
		rTimer.addComponent(selectTimer);

		btnPopTimer = new Button();
		btnPopTimer.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopTimer.setDescription(Messages.getString("timerhistory.search.button.timer.tooltip"));
		btnPopTimer.setStyleName("borderless v-button-borderless");
		btnPopTimer.addStyleName("no-padding");
		btnPopTimer.setActionCommand(EVENT_POP_TIMER);
		btnPopTimer.addActionListener(mainActionListner);
		rTimer.addComponent(btnPopTimer);
		
		timerClean = new Button();
		timerClean.setIcon(Styles.IMG_CLEAR_VAADIN);
		timerClean.setDescription(Messages.getString("timerhistory.search.button.clear.filter"));
		timerClean.setStyleName("borderless v-button-borderless");
		timerClean.addStyleName("no-padding");
		timerClean.setActionCommand(EVENT_POP_CLEAN_TIMER);
		timerClean.addActionListener(mainActionListner);
		rTimer.addComponent(timerClean);
		
		layoutGridFirst.addComponent(rTimer);

		Label work = new Label(Messages.getString("timerhistory.work_name"));
		work.setStyleName("display-label-bold");
		layoutGridFirst.addComponent(work);
		
		Row rWork = new Row();
		
		selectWork = new TextField();
		selectWork.setStyleName("Default.TextField");
		selectWork.setWidth("207px");
		selectWork.setEnabled(false);
		rWork.addComponent(selectWork);

		btnPopWork = new Button();
		btnPopWork.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopWork.setDescription(Messages.getString("timerhistory.search.button.work.tooltip"));
		btnPopWork.setStyleName("borderless v-button-borderless");
		btnPopWork.addStyleName("no-padding");
		btnPopWork.setActionCommand(EVENT_POP_WORK);
		btnPopWork.addActionListener(mainActionListner);
		rWork.addComponent(btnPopWork);
		
		workClean = new Button();
		workClean.setIcon(Styles.IMG_CLEAR_VAADIN);
		workClean
				.setDescription(Messages.getString("timerhistory.search.button.clear.filter"));
		workClean.setStyleName("borderless v-button-borderless");
		workClean.addStyleName("no-padding");
		workClean.setActionCommand(EVENT_POP_CLEAN_WORK);
		workClean.addActionListener(mainActionListner);
		rWork.addComponent(workClean);
		
		layoutGridFirst.addComponent(rWork);
		
		// A scoped view hides the filters its own scope already fixes. Unlike initButtons, which
		// needs any one right, the timer and work fields here stay visible only if the user holds
		// every listed right. A rights check that throws also hides them.
		switch(type){
			case TimerHistoryTreeTable.TYPE_ALL:{
				break;
			}
			case TimerHistoryTreeTable.TYPE_SCHEDULER:{
				scheduler.setVisible(false);
				rScheduler.setVisible(false);
				try{
					if (!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/FIND_TIMER") || 
						!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") || 
						!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")){
						
						timer.setVisible(false);
						rTimer.setVisible(false);
					}
				}
				catch (Exception e) {
					timer.setVisible(false);
					rTimer.setVisible(false);
					logger.error(e.getMessage(), e);
				}
				
				try{
					if (!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/FIND_WORK") || 
						!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_WORK")){
						
						work.setVisible(false);
						rWork.setVisible(false);
					}
				}
				catch (Exception e) {
					work.setVisible(false);
					rWork.setVisible(false);
					logger.error(e.getMessage(), e);
				}
				break;
			}
			case TimerHistoryTreeTable.TYPE_TIMER:{
				scheduler.setVisible(false);
				rScheduler.setVisible(false);
				timer.setVisible(false);
				rTimer.setVisible(false);
				try{
					if (!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/FIND_WORK") || 
						!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_WORK")){
						
						work.setVisible(false);
						rWork.setVisible(false);
					}
				}
				catch (Exception e) {
					work.setVisible(false);
					rWork.setVisible(false);
					logger.error(e.getMessage(), e);
				}
				break;
			}
			// In the work view, the scheduler and timer fields share the timer rights check, and
			// the work field is hidden in every case.
			case TimerHistoryTreeTable.TYPE_WORK:{
				try{
					if (!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/FIND_TIMER") || 
						!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") || 
						!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")){
						
						scheduler.setVisible(false);
						rScheduler.setVisible(false);
						timer.setVisible(false);
						rTimer.setVisible(false);
					}
				}
				catch (Exception e) {
					scheduler.setVisible(false);
					rScheduler.setVisible(false);
					timer.setVisible(false);
					rTimer.setVisible(false);
					logger.error(e.getMessage(), e);
				}
				work.setVisible(false);
				rWork.setVisible(false);
				break;
			}
		}

		layoutGridSecond = new Grid(2,3);
		layoutGridSecond.setStyleName("Default.LayoutGrid");
		r.addComponent(layoutGridSecond);

		// Start date From
		Label dateFrom = new Label(Messages.getString("timerhistory.start_date_from"));
		dateFrom.setStyleName("display-label-bold");
		layoutGridSecond.addComponent(dateFrom);
		selectdateFrom = new EngiDateField();
		selectdateFrom.setStyleName("Default.TextField");
		selectdateFrom.setEditable(false);
		selectdateFrom.setEnabled(true);
		selectdateFrom.setWidth(100, Sizeable.Unit.PERCENTAGE);
		selectdateFrom.setMargin(new MarginInfo(false,false,false,true));
		layoutGridSecond.addComponent(selectdateFrom);
		// Start date To
		Label dateTo = new Label(Messages.getString("timerhistory.start_date_to"));
		dateTo.setStyleName("display-label-bold");
		layoutGridSecond.addComponent(dateTo);
		selectdateTo = new EngiDateField();
		selectdateTo.setStyleName("Default.TextField");
		selectdateTo.setEditable(false);
		selectdateTo.setEnabled(true);
		selectdateTo.setWidth(100, Sizeable.Unit.PERCENTAGE);
		selectdateTo.setMargin(new MarginInfo(false,false,false,true));
		layoutGridSecond.addComponent(selectdateTo);
		// Result
		Label result = new Label(Messages.getString("timerhistory.result"));
		result.setStyleName("display-label-bold");
		layoutGridSecond.addComponent(result);	
		// The dropdown starts with an empty entry that means no result filter. Null selection is
		// turned off, so refresh falls back to index 0 to show "no filter".
		selectResult = new SelectField(getResultsModel());
		selectResult.setStyleName("Default.SelectField");
		selectResult.setWidth(new Extent(213, Extent.PX));
		selectResult.setTextInputAllowed(false);
		selectResult.setNullSelectionAllowed(false);
		selectResult.setMargin(new MarginInfo(false,false,false,true));
		layoutGridSecond.addComponent(selectResult);
		
		layoutGridFirst.setMargin(true);
		layoutGridSecond.setMargin(new MarginInfo(true,false,true,true));
		
		rScheduler.setSpacing(true);
		rScheduler.setMargin(new MarginInfo(false,false,false,true));
		rWork.setSpacing(true);
		rWork.setMargin(new MarginInfo(false,false,false,true));
		rTimer.setSpacing(true);
		rTimer.setMargin(new MarginInfo(false,false,false,true));
		
		return r2;
	}

	/**
	 * Builds the dropdown list and resultModelValues side by side, so the list and the map hold
	 * the same labels. Index 0 is the empty label, which has no map entry; the next three labels
	 * map to -1, 0 and 1 in that order.
	 */
	private DefaultListModel getResultsModel() {
		resultModelValues = new HashMap<>();
		DefaultListModel model = new DefaultListModel();
		model.add("");
		model.add(Messages.getString("timerhistory.result.-1"));
		resultModelValues.put(Messages.getString("timerhistory.result.-1"), -1);
		model.add(Messages.getString("timerhistory.result.0"));
		resultModelValues.put(Messages.getString("timerhistory.result.0"), 0);
		model.add(Messages.getString("timerhistory.result.1"));
		resultModelValues.put(Messages.getString("timerhistory.result.1"), 1);
		return model;
	}

	/**
	 * Single dispatcher for the buttons here and for the ricerca command. It switches on the
	 * action command string and ignores any command not listed.
	 */
	private final ActionListener mainActionListner = new ActionListener() {

		private static final long serialVersionUID = 1961658760638185936L;

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
				String command = actionEvent.getActionCommand();

				if (command.equals("ricerca")) {
					// A search keeps the current filterBean, so ids fixed by the caller stay in
					// force while the panel values are read again.
					initFilter(filterBean);
					refresh();
				}

				else if (command.equals(EVENT_POP_SCHEDULER)) {
					addScheduler();
				}

				else if (command.equals(EVENT_POP_CLEAN_SCHEDULER)) {
					// Clearing a pick resets only the field and its bean; the query changes at the
					// next initFilter.
					schedulerBean = null;
					selectScheduler.setText("");
				}
				
				else if (command.equals(EVENT_POP_TIMER)) {
					addTimer();
				}

				else if (command.equals(EVENT_POP_CLEAN_TIMER)) {
					timerBean = null;
					selectTimer.setText("");
				}
				
				else if (command.equals(EVENT_POP_WORK)) {
					addWork();
				}

				else if (command.equals(EVENT_POP_CLEAN_WORK)) {
					workBean = null;
					selectWork.setText("");
				}

				else if (command.equals(EVENT_SHORTCUT_TO_WORK)) {
					ArrayList<Object> params = new ArrayList<>();
					// Precondition: a row is selected. navigator_Select enables these shortcuts
					// only while a level 1 or level 2 row is selected, and isPageChanged turns
					// them off again.
					TimerHistoryBean timerHistory = (TimerHistoryBean) getSelectedBean();
					WorkBean bean = new WorkBean();
					// Only the work name is copied from the history row; Boolean true goes along
					// as the second parameter of shortcutWork.
					bean.setName(timerHistory.getWork_name());
					params.add(bean);
					params.add(new Boolean(true));
					ctrl.execute("shortcutWork", params);
				}

				else if (command.equals(EVENT_SHORTCUT_TO_TIMER)) {
					ArrayList<Object> params = new ArrayList<>();
					TimerHistoryBean timerHistory = (TimerHistoryBean) getSelectedBean();
					// The TimerBean carries the timer name plus the scheduler and family ids and
					// names, all taken from the history row.
					TimerBean timer = new TimerBean();
					timer.setName(timerHistory.getTimer_name());
					timer.setScheduler_id(timerHistory.getScheduler_id());
					timer.setScheduler_name(timerHistory.getScheduler_name());
					timer.setFamilyId(timerHistory.getFamily_id());
					timer.setFamily_name(timerHistory.getFamily_name());
					params.add(timer);
					params.add(new Boolean(true));
					ctrl.execute("shortcutTimer", params);
				}

				else if (command.equals(EVENT_CLEAR_ALL)) {
					// Clear all is handed to the Ctrl under this command name; the table-side
					// steps are in performClearAll.
					ctrl.execute("timerHistoryTreeTable_ClearAll");
				}

		}

	};
	
	/**
	 * Empties the history through the model, then applies the current filterBean again and
	 * reloads. If the model throws ExceptionConsole, the error is shown and the method returns
	 * before the filter and the table are touched.
	 */
	public void performClearAll(){
		try {
			model.clearAll();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		initFilter(filterBean);
		refresh();
	}
	
	/**
	 * Loads a node's children. The row's groupKey attribute is put into searchBean, the model is
	 * initialized again with it, and the base class then expands the node. The group key is reset
	 * to null after the try block, on success and on failure alike, so later searches and
	 * expansions are not narrowed to this group. ExceptionConsole gets its own dialog; any other
	 * error is shown as text.
	 */
	@Override
	public void treeExpandEvent(AbstractBean bean) {
		try{
			searchBean.setGroupKey((String)bean.getAttribute("groupKey"));
			model.init(searchBean);
			super.treeExpandEvent(bean);
		}
		catch(Exception ex){
			logger.error(ex.getMessage(), ex);
			if (ex instanceof ExceptionConsole) {
				Util.showExceptionDialog((ExceptionConsole) ex);
			}
			else {
				Util.showExceptionDialog(ex.toString());
			}
		}
		searchBean.setGroupKey(null);
	}

	/**
	 * Replaces the query bean with the given one and leaves filterBean and the fields unchanged. A
	 * non-null argument must be a TimerHistoryBean, or the cast fails.
	 */
	public void init(AbstractBean ab) {
		searchBean = (TimerHistoryBean) ab;
	}

	/**
	 * Builds a fresh searchBean from the given filter bean and the panel. For each of scheduler,
	 * timer and work, the id comes from filterBean when it has one. Otherwise a popup pick, if
	 * any, supplies both id and name. With neither, the id stays null, and a null filterBean
	 * counts as having no id.
	 */
	public void initFilter(TimerHistoryBean bean) {
		searchBean = new TimerHistoryBean();
		filterBean = bean;

		// Because && binds tighter than ||, this reads as (filter has an id) or (nothing picked).
		// For example, a filter scheduler id of 7 with a picked scheduler of id 3 gives 7. A
		// filter without an id and a pick of 3 gives id 3 and the pick's name. No pick at all
		// gives the filter's null.
		if (filterBean != null && filterBean.getScheduler_id() != null
				|| schedulerBean == null) {
			searchBean.setScheduler_id(filterBean == null ? null
					: filterBean.getScheduler_id());
		}
		else {
			searchBean.setScheduler_id(schedulerBean.getId());
			searchBean.setScheduler_name(schedulerBean.getName());
		}

		if (filterBean != null && filterBean.getTimerWork_timerId() != null
				|| timerBean == null) {
			searchBean.setTimerWork_timerId(filterBean == null ? null
					: filterBean.getTimerWork_timerId());
		}
		else {
			searchBean.setTimerWork_timerId(timerBean.getId());
			searchBean.setTimer_name(timerBean.getName());
		}
		
		if (filterBean != null && filterBean.getTimerWork_workId() != null
				|| workBean == null) {
			searchBean.setTimerWork_workId(filterBean == null ? null
					: filterBean.getTimerWork_workId());
		}
		else {
			searchBean.setTimerWork_workId(workBean.getId());
			searchBean.setWork_name(workBean.getName());
		}

		// A from date strictly after the to date shows an error and returns at once. The new
		// searchBean then holds only the ids, with no dates or result, and the button states are
		// left unchanged. Equal dates pass.
		if(	((selectdateFrom.getDate() != null && selectdateTo.getDate() != null))){
			if (selectdateFrom.getDate().after(selectdateTo.getDate())) {
				Util.showExceptionDialog(Messages.getString("timerhistory.message.outOfBound"));
				return;
			}
		}
		searchBean.setStartDateFrom(selectdateFrom.getDate());
		searchBean.setStartDateTo(selectdateTo.getDate());

		// The empty first entry leaves the result null, which means no filter. Any other label is
		// mapped back to its code through resultModelValues.
		if(selectResult.getSelectedItem() != null && !"".equals(selectResult.getSelectedItem())){
			searchBean.setResult(resultModelValues.get(selectResult.getSelectedItem()));
		}
		
		// Every button starts disabled. Search and clear all come back only when a filter bean is
		// present, and the shortcuts wait for navigator_Select.
		enableButtonSearch(false);
		setClearAllEnabled(false);
		setShortcutTimerEnabled(false);
		setShortcutWorkEnabled(false);
		if (filterBean != null) {
			setClearAllEnabled(true);
			enableButtonSearch(true);
		}

	}

	/**
	 * Writes searchBean back into the panel, then loads or empties the table. Each name field is
	 * rewritten only when filterBean does not fix that id, so a field whose id is fixed keeps its
	 * text. tmp is reassigned in every branch, so no value carries over from one field to the
	 * next.
	 */
	public void refresh() {

		String tmp = "";
		
		// Scheduler
		if (filterBean == null || filterBean.getScheduler_id() == null) {
			if (searchBean.getScheduler_name() != null) {
				tmp = searchBean.getScheduler_name();
			}
			else {
				tmp = "";
			}
			selectScheduler.setText(tmp);
		}

		// Timer
		if (filterBean == null || filterBean.getTimerWork_timerId() == null) {
			if (searchBean.getTimer_name() != null) {
				tmp = searchBean.getTimer_name();
			}
			else {
				tmp = "";
			}
			selectTimer.setText(tmp);
		}
		
		// Work
		if (filterBean == null || filterBean.getTimerWork_workId() == null) {
			if (searchBean.getWork_name() != null) {
				tmp = searchBean.getWork_name();
			}
			else {
				tmp = "";
			}
			selectWork.setText(tmp);
		}

		// startDateFrom
		if (searchBean.getStartDateFrom() != null) {
			selectdateFrom.setDate(searchBean.getStartDateFrom());
		}
		else {
			selectdateFrom.setDate(null);
		}
		
		// startDateTo
		if (searchBean.getStartDateTo() != null) {
			selectdateTo.setDate(searchBean.getStartDateTo());
		}
		else {
			selectdateTo.setDate(null);
		}

		// Result
		if (searchBean.getResult() != null) {
			// The code is turned back into its label. If the selection is still null afterwards,
			// index 0, the empty entry, is selected instead.
			selectResult.setSelectedItem(Messages.getString("timerhistory.result."+searchBean.getResult()));
			if(selectResult.getSelectedItem() == null){
				selectResult.setSelectedIndex(0);
			}
		}
		else {
			selectResult.setSelectedIndex(0);
		}

		// With a filterBean present, the model is initialized with searchBean and the table is
		// started, then isPageChanged turns the shortcuts off until a row is selected. A null
		// filterBean clears the table instead.
		if (filterBean != null) {
			model.init(searchBean);
			start(searchBean); // Carica
	    	isPageChanged();
		}
		else {
			clear(); // svuota
		}
	}

	/**
	 * Disables both shortcuts and leaves search and clear all as they are.
	 */
	protected void isPageChanged() {
		setShortcutTimerEnabled(false);
		setShortcutWorkEnabled(false);
	}

	/**
	 * Enables shortcuts by the selected row's level: level 1 allows only the timer shortcut, level
	 * 2 allows both, and any other level leaves both off. With no selection, both go off through
	 * isPageChanged.
	 */
	public void navigator_Select() {
		if (getSelectedBean() != null) {
			setShortcutTimerEnabled(false);
			setShortcutWorkEnabled(false);
			if (((TimerHistoryBean) getSelectedBean()).getTREE_LEVEL() == 1) {
				setShortcutTimerEnabled(true);
			}
			else if (((TimerHistoryBean) getSelectedBean()).getTREE_LEVEL() == 2) {
				setShortcutTimerEnabled(true);
				setShortcutWorkEnabled(true);
			}
		}
		else {
			isPageChanged();
		}
	}

	/**
	 * Opens a popup over a new SchedulerTablePane with its synchronize and shortcut actions
	 * hidden. OK stores the selected scheduler, or null when none is selected, and shows its name.
	 * Cancel closes the popup and keeps the earlier pick. The pick takes effect only at the next
	 * initFilter.
	 */
	private void addScheduler() {
		schedulerPane = new SchedulerTablePane(new MdScheduler(), ctrl);
		schedulerPane.setSynchronizeVisible(false);
		schedulerPane.setShortcutTimerVisible(false);
		schedulerPane.setSynchronizeAllVisible(false);
		schedulerPane.updateMenu();

		schedulerPane.refresh();
		MD2 pop = new MD2(Messages.getString("scheduler.search.title"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, schedulerPane) {
			private static final long serialVersionUID = 2087947467682986843L;

			@Override
			public void OK() {
				schedulerBean = (SchedulerBean) schedulerPane.getSelectedBean();
				selectScheduler.setText(
						schedulerBean == null ? "" : schedulerBean.getName());
				close();
			}

			@Override
			public void KO() {
				close();
			}
		};
		pop.addStyleName("scheduler-popup");
		pop.setWidth(500);
		pop.setHeight(450);
		pop.setResizable(true);
		pop.show();

	}

	/**
	 * Same flow as addScheduler, for timers. In the popup pane, start, stop and shortcut are
	 * hidden, and rows cannot be added or removed.
	 */
	private void addTimer() {
		timerPane = new TimerTablePane(new MdTimer(), ctrl);
		timerPane.setStartVisible(false);
		timerPane.setStopVisible(false);
		timerPane.setShortcutVisible(false);
		timerPane.disabilitaAdd();
		timerPane.disabilitaRemove();

		timerPane.refresh();
		MD2 pop = new MD2(Messages.getString("timer.search.title"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, timerPane) {
			private static final long serialVersionUID = -6212326882411009184L;

			@Override
			public void OK() {
				timerBean = (TimerBean) timerPane.getSelectedBean();
				selectTimer.setText(
						timerBean == null ? "" : timerBean.getName());
				close();
			}

			@Override
			public void KO() {
				close();
			}
		};
		pop.addStyleName("task-popup");
		pop.setWidth(630);
		pop.setHeight(450);
		pop.setResizable(true);
		pop.show();

	}

	/**
	 * Same flow as addScheduler, for works. In the popup pane, the shortcut is hidden, and rows
	 * cannot be added or removed.
	 */
	private void addWork() {
		workPane = new WorkTablePane(new MdWork(), ctrl);
		workPane.setShortcutVisible(false);
		workPane.disabilitaAdd();
		workPane.disabilitaRemove();

		workPane.refresh();
		MD2 pop = new MD2(Messages.getString("work.search.title"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, workPane) {
			private static final long serialVersionUID = 6042507059160806785L;

			@Override
			public void OK() {
				workBean = (WorkBean) workPane.getSelectedBean();
				selectWork.setText(
						workBean == null ? "" : workBean.getName());
				close();
			}

			@Override
			public void KO() {
				close();
			}
		};
		pop.addStyleName("job-popup");
		pop.setWidth(630);
		pop.setHeight(440);
		pop.setResizable(true);
		pop.show();

	}
	
	/**
	 * Tooltip for a cell. In column 0, a level 2 row shows its result label, built from the same
	 * timerhistory.result keys as the result column. Otherwise the tooltip is the cell value's
	 * text, or null for no tooltip. ab must be a TimerHistoryBean or null.
	 */
	public String getItemToolTip(Object ab,int columnIndex, Object value ) {
		TimerHistoryBean userObject =  (TimerHistoryBean)ab;
		if(columnIndex == 0 && userObject != null && userObject.getTREE_LEVEL()==2){
			Integer result = userObject.getResult();
			return Messages.getString("timerhistory.result." + result);
		}
		if(value != null)
			return value.toString();
		return null;
	}
}
