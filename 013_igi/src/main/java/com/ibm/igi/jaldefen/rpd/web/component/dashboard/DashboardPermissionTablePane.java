/*
 * Builds a permission search pane: a filter form on top and a table of task-profile rows below,
 * whose rows come from the criteria passed to start. The application and activity filters are
 * read-only text fields filled from popup search panes, while the permission name and status are
 * typed or chosen directly. Button clicks all go through one action listener, which either opens
 * or clears a popup filter or runs a search. EVENT_SEARCH copies every filter into the shared
 * taskProfileBean and hands it to start, and refresh creates that bean on its first call.
 */
package com.ibm.igi.jaldefen.rpd.web.component.dashboard;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.bean.TaskProfileBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.application.ApplicationSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskViewTabPane;
import com.ibm.igi.jaldefen.rpd.web.model.MdApplication;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;

/**
 * The filter controls and the search-criteria bean are kept as fields so that the action listener,
 * the popups and EVENT_SEARCH all read and write the same state.
 */
public class DashboardPermissionTablePane extends DefaultPMPaneTable<TaskProfileBean> {
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Examplesoft\n" +
	    "5725-T18\n" +
	    "(C)Copyright Examplesoft Inc. 2014-2016.\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";

	private static final long serialVersionUID = 4596921536756818581L;
	
	//riferimento al model
	protected final Ctrl ctrl;
	protected final IModel model;
	/**
	 * Search criteria reused across searches; it stays null until refresh runs, and EVENT_SEARCH
	 * overwrites each of its filter fields on every call.
	 */
	private TaskProfileBean taskProfileBean;
	
	/**
	 * Activity picked in the activity popup; its path and code add to the criteria beyond the
	 * displayed name, and only the clear-activity command or a new pick resets it.
	 */
	private TaskBean searchActivity;
		
	//campi di ricerca
	private SelectField selectStatus;
	/**
	 * Action commands set on the filter buttons and matched in mainActionProcessor, so each pair
	 * must stay identical.
	 */
	private final static String EVENT_APPLICATIONS = "applications";
	private final static String EVENT_CLEAR_APPLICATIONS = "clear_applications";
	private final static String EVENT_ACTIVITIES = "activities";
	private final static String EVENT_CLEAR_ACTIVITY = "clear_activity";
	
	
	/**
	 * Protected, unlike the other filter fields, so subclasses can read or set the chosen
	 * application name.
	 */
	protected TextField fieldApplication;
	private TextField fieldPermission;
	private TextField fieldActivity;
	private Grid mainFilterGrid;
	
	private TaskViewTabPane activityTreeTableSearchPane;
	private ApplicationSearchPane applications;
	
	/**
	 * mainActionProcessor is an instance field initializer, so it is already set when the
	 * constructor body passes it to setBottonRow.
	 */
	public DashboardPermissionTablePane(Ctrl ctrl, IModel model) {
		super(model);
		
		this.ctrl=ctrl;
		this.model=model;

		//setto i bottoni di azione
		setBottonRow(mainActionProcessor, 30, true);
		// createMainScreen is evaluated before the Extent argument and assigns mainFilterGrid;
		// that grid holds two sub-grids, so the filter area height is 2*24 = 48.
		setMainScreen(createMainScreen(), new Extent(mainFilterGrid.getComponentCount()*24));
		
		//Stabilisco le colonne
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("application_name");
		colTable.addColumn("name");
		// The code column appears only in multi-language mode, so column positions after name
		// shift by one depending on that setting.
		if(Console.getApp().getAuth().isMultiLanguage()){
			colTable.addColumn("code");
		}
		colTable.addColumn("profile_state");
		colTable.addColumn("task_name");
		
		// Header keys are built from this prefix plus each column name.
		setSuffisso("table.header.entitlement.");
		
		IdeasTableModel tabModel= new IdeasTableModel(colTable);
		
		setTable(tabModel,new DashboardPermissionTableCellRenderer(),null);
	}
	
	/**
	 * Single dispatcher for the search button and the four filter buttons; an unknown command
	 * falls through all branches and does nothing.
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -2060126541354131075L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
						
			// The search runs before the tab-change command is sent to the controller.
			if (command.equals("ricerca")) {
				EVENT_SEARCH();
				ctrl.execute("DO_TabChange");
			}
			else if ((command.equals(EVENT_APPLICATIONS ))) {
				// A fresh application pane is built on every click with add and remove disabled,
				// so the popup can only pick; getApplicationSearchPane then returns this latest
				// pane.
				applications = new ApplicationSearchPane(ctrl, new MdApplication());	
	    		applications.disabilitaAdd();
	    		applications.disabilitaRemove();  
			    applications.refresh();
			    MD2 md = new MD2(Messages.getString("pane.dashboard.filter.application"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, applications) {
						private static final long serialVersionUID = -1155556182286782345L;

						public void OK() {
							// Only the selected application's name is kept; with nothing selected,
							// OK clears the field instead of keeping the old value.
							ApplicationBean searchApplication = ApplicationBean.class.cast(applications.getSelectedBean());
							if (searchApplication != null) {					
								fieldApplication.setText(searchApplication.getName());
							} else {
								fieldApplication.setText(null);
							}
							close();
						}

						public void KO() {
							close();
						}
					};

				// This popup has a fixed size, while the activity popup is sized at 60% of the
				// screen.
				md.setWidth(400);
				md.setHeight(520);
				md.setResizable(true);
				md.setClosable(false);
				md.show();				
			}
			else if ((command.equals(EVENT_CLEAR_APPLICATIONS) )) {
				// Clearing the text is enough here because the application filter is read back
				// only from the field text.
				fieldApplication.setText(null);
			}
			else if ((command.equals(EVENT_ACTIVITIES) )) {
				// As with applications, a new task pane is created per click and stored for
				// getActivityTreeTableSearchPane.
				activityTreeTableSearchPane = new TaskViewTabPane(ctrl, new MdTask());	
				activityTreeTableSearchPane.disabilitaAdd();
	    		activityTreeTableSearchPane.disabilitaRemove();
			    MD2 md = new MD2(Messages.getString("pane.dashboard.filter.activity"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, activityTreeTableSearchPane)
			    		{
							private static final long serialVersionUID = -4483542726432535215L;

							public void OK() {
								// The whole bean is kept, not only the name, because EVENT_SEARCH
								// also sends its path and code; cancelling keeps the previous
								// pick.
								searchActivity = (TaskBean) activityTreeTableSearchPane.getActiveSelectedBean();
								fieldActivity.setText(null);							
								if(searchActivity != null){
									fieldActivity.setText(searchActivity.getName());	
								}
								close();
							}
	
							public void KO() {
								close();
							}
						};
				md.setWidth(Console.getApp().getRelativeScreenWith(0.6));
				md.setHeight(Console.getApp().getRelativeScreenHeight(0.6));
				md.setResizable(true);
				md.setClosable(false);				
				md.show();
			}
			else if ((command.equals(EVENT_CLEAR_ACTIVITY) )) {
				// Both the text and the stored bean must be cleared, or the old path and code
				// would still be sent with the next search.
				fieldActivity.setText(null);
				searchActivity = null;
			}
					
		}
	};
	

	/**
	 * Returns null until the activity popup has been opened at least once.
	 */
	public TaskViewTabPane getActivityTreeTableSearchPane() {
		return activityTreeTableSearchPane;
	}

	public ApplicationSearchPane getApplicationSearchPane() {
		return applications;
	}

	/**
	 * Lays out two grids side by side: a three-column grid of label, read-only field and
	 * select/clear buttons for application and activity, and a two-column grid for permission name
	 * and status.
	 */
	private Component createMainScreen() {
		Grid leftGrid = new Grid(3); 
		leftGrid.setSpacing(true);
		leftGrid.setStyleName("Default.LayoutGrid");

		Label application = new Label(Messages.getString("pane.onboarding.application"));
		application.setStyleName("display-label-bold");
		
		leftGrid.add(application);
		leftGrid.setComponentAlignment(application, Alignment.MIDDLE_RIGHT);
		
		fieldApplication = new TextField();
		fieldApplication.setStyleName("Default.TextField");
		// Disabled so the value can only come from the popup or the clear button; the null
		// representation shows a cleared field as empty.
		fieldApplication.setEnabled(false);
		fieldApplication.setNullRepresentation("");
		fieldApplication.setWidth(new Extent(400));				
		leftGrid.add(fieldApplication);
		
		//Row associata ai bottoni per selezionare e pulire la application
		Row buttonRow = new Row();
		buttonRow.setSpacing(true);
		Button btnPopAppl = new Button();
		btnPopAppl.setStyleName("borderless v-button-borderless");
		btnPopAppl.addStyleName("no-padding");
		btnPopAppl.setActionCommand(EVENT_APPLICATIONS);
		btnPopAppl.addActionListener(mainActionProcessor);
		btnPopAppl.setToolTipText(Messages.getString("button.tooltip.setapplication"));
		btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopAppl.setEnabled(true);
		buttonRow.add(btnPopAppl);

		Button btnClearApp = new Button();	
		btnClearApp.setStyleName("borderless v-button-borderless");
		btnClearApp.addStyleName("no-padding");
		btnClearApp.setActionCommand(EVENT_CLEAR_APPLICATIONS);
		btnClearApp.addActionListener(mainActionProcessor);
		btnClearApp.setToolTipText(Messages.getString("button.tooltip.clearapplication"));
		btnClearApp.setIcon(Styles.IMG_CLEAR_VAADIN);
		btnClearApp.setEnabled(true);
		buttonRow.add(btnClearApp);	
		
		leftGrid.add(buttonRow);
		
		Label activity = new Label(Messages.getString("pane.onboarding.activity"));
		activity = new Label(Messages.getString("pane.onboarding.activity"));
		activity.setStyleName("display-label-bold");
		
		leftGrid.add(activity);
		leftGrid.setComponentAlignment(activity, Alignment.MIDDLE_RIGHT);
		
		fieldActivity = new TextField();
		fieldActivity.setStyleName("Default.TextField");
		fieldActivity.setEnabled(false);
		fieldActivity.setNullRepresentation("");
		fieldActivity.setWidth(new Extent(400));
				
		leftGrid.add(fieldActivity);
		
		
		//Row associata ai bottoni per selezionare e pulire la activity
		Row rowButtonAct = new Row();
		rowButtonAct.setSpacing(true);
		Button btnPopAct = new Button();
		btnPopAct.setStyleName("borderless v-button-borderless");
		btnPopAct.addStyleName("no-padding");
		btnPopAct.setActionCommand(EVENT_ACTIVITIES);
		btnPopAct.addActionListener(mainActionProcessor);
		btnPopAct.setToolTipText(Messages.getString("button.tooltip.setactivity"));
		btnPopAct.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopAct.setEnabled(true);
		rowButtonAct.add(btnPopAct);

		Button btnClearActivity = new Button();
		btnClearActivity.setStyleName("borderless v-button-borderless");
		btnClearActivity.addStyleName("no-padding");
		btnClearActivity.setActionCommand(EVENT_CLEAR_ACTIVITY);
		btnClearActivity.addActionListener(mainActionProcessor);
		btnClearActivity.setToolTipText(Messages.getString("button.tooltip.clearactivity"));
		btnClearActivity.setIcon(Styles.IMG_CLEAR_VAADIN);
		btnClearActivity.setEnabled(true);
		rowButtonAct.add(btnClearActivity);
		
		leftGrid.add(rowButtonAct);
		
		Grid permissionGrid = new Grid(2);
		permissionGrid.setStyleName("Default.LayoutGrid");
		permissionGrid.setSpacing(true);
		
		
		Label permission = new Label(Messages.getString("pane.onboarding.permission"));
		permission.setStyleName("display-label-bold");

		permissionGrid.add(permission);
		permissionGrid.setComponentAlignment(permission, Alignment.MIDDLE_RIGHT);

		fieldPermission = new TextField();
		fieldPermission.setStyleName("Default.TextField");
		fieldPermission.setWidth(new Extent(400));

		permissionGrid.add(fieldPermission);
		
		Label status = new Label(Messages.getString("pane.onboarding.status"));
		status.setStyleName("display-label-bold");
		permissionGrid.add(status);
		permissionGrid.setComponentAlignment(status, Alignment.MIDDLE_RIGHT);
				
		// The empty first entry of the list doubles as the null selection, giving the user a way
		// to choose "any status".
		selectStatus = new SelectField(getStatusList());
		selectStatus.setStyleName("Default.SelectField");
		selectStatus.setTextInputAllowed(false);
		selectStatus.setNullSelectionAllowed(true);
		selectStatus.setNullSelectionItemId("");
		selectStatus.setWidth(new Extent(400));
		permissionGrid.add(selectStatus);
		
		mainFilterGrid = new Grid(2);
		mainFilterGrid.setSizeFull();
		mainFilterGrid.setStyleName("Default.LayoutGrid");

		mainFilterGrid.add(leftGrid);
		mainFilterGrid.setComponentAlignment(leftGrid, Alignment.MIDDLE_CENTER);
		mainFilterGrid.add(permissionGrid);
		mainFilterGrid.setComponentAlignment(permissionGrid, Alignment.MIDDLE_LEFT);

		return mainFilterGrid;
	}
	
	/**
	 * Builds the status choices as localized labels in PermissionStatus order, for example two
	 * statuses A and B give "", label(A), label(B).
	 */
	private DefaultListModel getStatusList(){
		ArrayList<String> list = new ArrayList<String>();
		for(int i=0;i<PermissionStatus.values().length;i++){
			list.add(Messages.getCommonString("permission.status." + PermissionStatus.values()[i].getCode()));			
		}
		
		// The blank entry is inserted at index 0 after the loop so it appears first.
		list.add(0,"");
		
		return new DefaultListModel(list.toArray());
	}
	
	public void navigator_Select() {};

	public void init(AbstractBean bean) {
	}

	/**
	 * Creates the criteria bean on the first call only; later calls reuse it and just run the
	 * search again.
	 */
	public void refresh() {
		if (null == taskProfileBean) {
			taskProfileBean = new TaskProfileBean();
        }
		EVENT_SEARCH();
	}
	
	/**
	 * Dichiaro Il comportamento del bean di ricerca
	 */
	private void EVENT_SEARCH() {
		// A permission name that ends up empty becomes null so it adds no criterion.
		String permission = normalizedString(fieldPermission.getText());
		if(permission!=null && permission.equalsIgnoreCase("")){
			permission = null;
		}
		taskProfileBean.setProfile_name(permission);

		// The application text is taken as it is, without normalizedString, since it only ever
		// holds a name set from the popup.
		String application = fieldApplication.getText();
		if(application!=null && application.equalsIgnoreCase("")){
			application = null;
		}
		taskProfileBean.setApplication_name(application);	
		
		String activity = normalizedString(fieldActivity.getText());
		if(activity!=null && activity.equalsIgnoreCase("")){
			activity = null;
		}
		taskProfileBean.setTask_name(activity);
		// Path and code come only from the popup pick; a name alone leaves them null.
		if(searchActivity!=null){
			taskProfileBean.setTask_path(searchActivity.getPath() == null?null:searchActivity.getPath());
			taskProfileBean.setTask_code(searchActivity.getCode() == null?null:searchActivity.getCode());
		}else{
			taskProfileBean.setTask_path(null);
			taskProfileBean.setTask_code(null);
		}
		
		// Reset first so a blank or unmatched status label leaves no status filter from the
		// previous search.
		taskProfileBean.setProfile_state(null);

		String status = (String) selectStatus.getSelectedItem();	
		if(status!=null){
			for(int i=0;i<PermissionStatus.values().length;i++){
				// The selection holds the localized label, so it is mapped back to a status code
				// by comparing labels, ignoring case; if two labels matched, the later status
				// would win.
				if (status.equalsIgnoreCase(Messages.getCommonString("permission.status." + PermissionStatus.values()[i].getCode()))){
					taskProfileBean.setProfile_state(PermissionStatus.values()[i].getCode());
				}			
			}
		}
		
		// Hands the filled criteria to the inherited start.
		start(taskProfileBean);
	}
}
