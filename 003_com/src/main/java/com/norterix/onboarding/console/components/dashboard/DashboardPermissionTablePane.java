/*
 * Filters task-profile (permission) records and lists them in a table. The constructor builds a
 * filter panel and a four-column table. The application and activity fields are filled only
 * through pick-list popups, while permission is free text and status is a drop-down. One shared
 * listener handles the search, popup and clear buttons; picking an activity also keeps its
 * TaskBean so its path and code reach the search. Searching copies the filters into one reused
 * TaskProfileBean and passes it to start; refresh creates that bean, so it must run before the
 * search command is used.
 */
package com.norterix.onboarding.console.components.dashboard;

import com.norterix.onboarding.console.components.activity.ActivityTabPane;
import com.norterix.onboarding.console.components.application.ApplicationTablePane;
import com.norterix.onboarding.console.model.activity.MdTask;
import com.norterix.onboarding.console.model.application.MdApplication;
import com.norterix.onboarding.console.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.bean.TaskProfileBean;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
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
import java.util.List;

/**
 * Table pane typed on TaskProfileBean rows, whose filter criteria are held in a TaskProfileBean of
 * the same type.
 */
public class DashboardPermissionTablePane extends DefaultPMPaneTable<TaskProfileBean> {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n"
	    + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
	    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = 5872407567612039515L;

    /**
     * Runs the "DO_TabChange" command after a search and is passed to each popup pane it creates.
     */
    protected final Ctrl ctrl;
    protected final IModel model;

    /**
     * Search criteria, created on the first refresh and then reused and overwritten by every
     * search.
     */
    private TaskProfileBean taskProfileBean;
    /**
     * Activity chosen in the popup, or null; it supplies task path and code to the search and is
     * reset by OK with no selection or by the clear button.
     */
    private TaskBean searchActivity;

    /**
     * Action commands: each is set on a button in createMainScreen and matched by string equality
     * in mainActionProcessor.
     */
    private static final String EVENT_APPLICATIONS = "applications";
    private static final String EVENT_CLEAR_APPLICATIONS = "clear_applications";
    private static final String EVENT_ACTIVITIES = "activities";

    private static final String EVENT_CLEAR_ACTIVITY = "clear_activity";

    // Search panel
    private Grid mainFilterGrid;
    /**
     * Read-only; changed only by the application popup's OK or the clear button.
     */
    protected TextField fieldApplication;
    /**
     * The only free-text filter; the user types a permission name here.
     */
    private TextField fieldPermission;
    private TextField fieldActivity;
    /**
     * Shows localized status labels, which the search maps back to PermissionStatus codes.
     */
    private SelectField selectStatus;

    /**
     * Replaced each time the activity popup opens, so the getter returns the latest popup pane or
     * null before the first one.
     */
    private ActivityTabPane activityTreeTableSearchPane;

    public DashboardPermissionTablePane(final Ctrl ctrl, final IModel model) {
	super(model);
	this.ctrl = ctrl;
	this.model = model;

	// button
	setBottonRow(mainActionProcessor, 30, true);
	// Must precede any search, because it creates the fields and select that the search reads.
	setMainScreen(createMainScreen(), new Extent(25));

	// table
	final List<String> colTable = new ArrayList<String>();
	// Column keys handed to the table model in this list order.
	colTable.add("application_name");
	colTable.add("name");
	colTable.add("task_name");
	colTable.add("profile_state");
	setSuffisso("table.header.entitlement.");

	final IdeasTableModel tabModel = new IdeasTableModel(colTable);
	BasicTableCellRenderer render = new DashboardPermissionTableCellRenderer();
	setTable(tabModel, render, null);
	addStyleName("BAM-DP-table");
    }

    protected ActionListener mainActionProcessor = new ActionListener() {
	private static final long serialVersionUID = -2060126541354131075L;

	public void actionPerformed(final ActionEvent e) {
	    final String command = e.getActionCommand();
	    // Runs the search with the current filters, then asks ctrl to change tab.
	    if (command.equals("ricerca")) {
		EVENT_SEARCH();
		ctrl.execute("DO_TabChange");
	    } else if (command.equals(EVENT_APPLICATIONS)) {
		// Single-select application list with add and remove turned off, loaded by refresh before
		// the popup shows it.
		final ApplicationTablePane applications = new ApplicationTablePane(ctrl, new MdApplication());
		applications.setSelezioneMultipla(false);
		applications.disabilitaAdd();
		applications.disabilitaRemove();
		applications.refresh();
		final MD2 md = new MD2(Messages.getString("pane.dashboard.filter.application"),
			MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, applications) {
		    private static final long serialVersionUID = -1155556182286782345L;

		    // Only the selected application's name is kept, so the search matches on name; with no
		    // selection the field is emptied.
		    public void OK() {
			final ApplicationBean searchApplication = ApplicationBean.class
				.cast(applications.getSelectedBean());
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
		md.setWidth(400);
		md.setHeight(520);
		md.setResizable(true);
		md.setClosable(false);
		md.show();
	    } else if (command.equals(EVENT_CLEAR_APPLICATIONS)) {
		fieldApplication.setText(null);
	    } else if (command.equals(EVENT_ACTIVITIES)) {
		// Stored in a field so the popup's OK and the getter can reach the pane that was shown.
		activityTreeTableSearchPane = new ActivityTabPane(ctrl, new MdTask());
		activityTreeTableSearchPane.setSelezioneMultipla(false);
		final MD2 md = new MD2(Messages.getString("pane.dashboard.filter.activity"),
			MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, activityTreeTableSearchPane) {
		    private static final long serialVersionUID = -4483542726432535215L;

		    public void OK() {
			// searchActivity is replaced even when nothing is selected, so OK with no selection
			// drops the earlier activity and its path and code.
			searchActivity = (TaskBean) activityTreeTableSearchPane.getActiveSelectedBean();
			fieldActivity.setText(null);
			if (searchActivity != null) {
			    fieldActivity.setText(searchActivity.getName());
			}
			close();
		    }

		    public void KO() {
			close();
		    }
		};

		// Popup sized to 60 percent of the screen width and height.
		md.setWidth(Console.getApp().getRelativeScreenWith(0.6));
		md.setHeight(Console.getApp().getRelativeScreenHeight(0.6));
		md.setResizable(true);
		md.setClosable(false);
		md.show();
	    } else if (command.equals(EVENT_CLEAR_ACTIVITY)) {
		// Resetting searchActivity as well keeps the cleared activity's path and code out of the
		// next search.
		fieldActivity.setText(null);
		searchActivity = null;
	    }
	}
    };

    /**
     * @return the activityTreeTableSearchPane
     */
    public ActivityTabPane getActivityTreeTableSearchPane() {
	return activityTreeTableSearchPane;
    }

    /**
     * Builds the filter search panel.
     * 
     * @return the filter grid
     */
    private Component createMainScreen() {

	// Left layout
	final Grid leftGrid = new Grid(3);
	leftGrid.setHeight(95, Extent.PERCENT);
	leftGrid.setStyleName("Default.LayoutGrid");
	// Application panel
	Label application = new Label(Messages.getString("pane.onboarding.application"));
	application.setStyleName("display-label-bold");
	leftGrid.add(application);
	leftGrid.setComponentAlignment(application, Alignment.MIDDLE_RIGHT);
	fieldApplication = new TextField();
	fieldApplication.setStyleName("Default.TextField");
	// Disabled so typing cannot change it; only the popup and clear buttons set its text.
	fieldApplication.setEnabled(false);
	fieldApplication.setNullRepresentation("");
	fieldApplication.setWidth(new Extent(400));
	leftGrid.add(fieldApplication);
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

	// activity panel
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

	// Right layout
	final Grid permissionGrid = new Grid(2);
	permissionGrid.setStyleName("Default.LayoutGrid");
	permissionGrid.setSpacing(true);
	// Permission panel
	Label permission = new Label(Messages.getString("pane.onboarding.permission"));
	permission.setStyleName("display-label-bold");
	permissionGrid.add(permission);
	permissionGrid.setComponentAlignment(permission, Alignment.MIDDLE_RIGHT);
	fieldPermission = new TextField();
	fieldPermission.setStyleName("Default.TextField");
	fieldPermission.setWidth(new Extent(400));
	permissionGrid.add(fieldPermission);
	// Status value panel
	Label status = new Label(Messages.getString("pane.onboarding.status"));
	status.setStyleName("display-label-bold");
	permissionGrid.add(status);
	permissionGrid.setComponentAlignment(status, Alignment.MIDDLE_RIGHT);
	// Options come from getStatusList, one label per PermissionStatus.
	selectStatus = new SelectField(getStatusList());
	selectStatus.setStyleName("Default.SelectField");
	selectStatus.setTextInputAllowed(false);
	// A null selection means no status filter, and it is the starting value.
	selectStatus.setNullSelectionAllowed(true);
	selectStatus.setSelectedItem(null);
	selectStatus.setWidth(new Extent(400));
	permissionGrid.add(selectStatus);

	// Filter grid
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
     * Builds the status options in PermissionStatus declaration order, each label looked up under
     * "permission.status." plus the status code.
     */
    private DefaultListModel getStatusList() {
	final ArrayList<String> list = new ArrayList<String>();

	for (int i = 0; i < PermissionStatus.values().length; i++) {
	    list.add(
		    Messages.getCommonString("permission.status." + PermissionStatus.values()[i].getCode()));
	}

	return new DefaultListModel(list.toArray());
    }

    @Override
    public void navigator_Select() {

	// Navigator selection is ignored by this pane.
	return;

    }

    @Override
    public void init(final AbstractBean bean) {

	// The bean is ignored; the filter state comes only from the panel fields.
	return;

    }

    @Override
    public void refresh() {
	// Created only once, so later refreshes reuse the same criteria bean.
	if (taskProfileBean == null) {
	    taskProfileBean = new TaskProfileBean();
	}
	// Each refresh reruns the search with the values currently in the fields.
	EVENT_SEARCH();
    }

    private void EVENT_SEARCH() {
	// Normalized text that comes back empty becomes null below, so a blank field applies no
	// permission-name filter.
	String permission = normalizedString(fieldPermission.getText());

	if (permission != null && permission.equalsIgnoreCase("")) {
	    permission = null;
	}

	taskProfileBean.setProfile_name(permission);

	// The application text is used as is, apart from the empty-to-null step below.
	String application = fieldApplication.getText();

	if (application != null && application.equalsIgnoreCase("")) {
	    application = null;
	}

	taskProfileBean.setApplication_name(application);

	// Same empty-to-null handling as the permission name.
	String activity = normalizedString(fieldActivity.getText());
	if (activity != null && activity.equalsIgnoreCase("")) {
	    activity = null;
	}
	taskProfileBean.setTask_name(activity);

	// Path and code come from the chosen TaskBean, not from the field text; with no chosen
	// activity both are cleared.
	if (searchActivity != null) {
	    taskProfileBean.setTask_path(searchActivity.getPath() == null ? null : searchActivity.getPath());
	    taskProfileBean.setTask_code(searchActivity.getCode() == null ? null : searchActivity.getCode());

	} else {
	    taskProfileBean.setTask_path(null);
	    taskProfileBean.setTask_code(null);
	}

	// Cleared first so that no selection, or a label matching no status, searches without a state
	// filter.
	taskProfileBean.setProfile_state(null);
	String status = (String) selectStatus.getSelectedItem();
	if (status != null) {
	    // Compares the shown label to each localized status label, ignoring case, and stores the
	    // matching status's code; if several labels matched, the last one in enum order would win.
	    for (int i = 0; i < PermissionStatus.values().length; i++) {
		if (status.equalsIgnoreCase(Messages
			.getCommonString("permission.status." + PermissionStatus.values()[i].getCode()))) {
		    taskProfileBean.setProfile_state(PermissionStatus.values()[i].getCode());
		}
	    }
	}

	// Hands the filled criteria bean to the inherited start method of the table pane.
	start(taskProfileBean);
    }
}
