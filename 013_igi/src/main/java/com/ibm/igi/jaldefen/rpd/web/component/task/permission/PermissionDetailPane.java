/*
 * Shows and edits one entitlement: a top form with its name, application, description and two
 * status check boxes that exclude each other, and a bottom table of linked activities. init stores
 * the bean and calls refresh to fill the form. The shared listener handles the save and cancel
 * buttons and the check boxes, and passes saving and navigation to the controller by command name.
 * getModifiedBean reloads the stored entitlement by id and name, then overlays the edited
 * description and a status worked out from the check boxes and the activity count. Because refresh
 * only ever turns a check box on, clear must reset the form between entitlements.
 */
package com.ibm.igi.jaldefen.rpd.web.component.task.permission;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.model.permission.MdPermission;
import com.ibm.igi.jaldefen.rpd.web.model.permission.MdPermissionActivities;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class PermissionDetailPane extends DefaultDetailPane  {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			   "5725-T18\n" +
			   "(C)Copyright IBM Corp. 2014-2016.\n" +
			   "US Government Users Restricted Rights - Use, duplication or\n" +
			   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 6709760670308550864L;
	/**
	 * Marked transient, so the controller is not serialized with the pane; it is shared with the
	 * activity table built in createMainScreen.
	 */
	private transient Ctrl ctrl;
	/**
	 * Model for the activity table; the cast in the constructor fails with a ClassCastException
	 * for any other IModel.
	 */
	private MdPermissionActivities mdTaskProf;
	private TextArea areaDescrizione;
	private Label labelApplication;
	private Label labelPermission;
	private CheckBox checkIgnore;
	private CheckBox checkMissing;
	private Row row;
	/**
	 * Action commands of the two check boxes, matched case-insensitively by mainActionProcessor.
	 */
	private static final String EVENT_IGNORE = "ignore";
	private static final String EVENT_MISSING = "missing";
	private TaskSearchPane activityTable;
	/**
	 * Starts as an empty bean so that refresh and the save check work before init is first called.
	 */
	private EntitlementBean entitlementBean = new EntitlementBean();
	
	
	public PermissionDetailPane(Ctrl ctrl, IModel mdTaskProfile){
		
		// mainActionProcessor is a field initializer, so it is already assigned when the
		// constructor body reaches this line.
		super(true, new Extent(1), new Extent(1));
		this.ctrl = ctrl;
		this.mdTaskProf = (MdPermissionActivities) mdTaskProfile;
		setBottonRow(mainActionProcessor, 0, true);
		// The inherited save and cancel buttons are hidden; createMainScreen adds its own pair,
		// bound to the same listener.
		setCancelButtonVisible(false);
		setSaveButtonVisible(false);

		// A failure while building the layout is only printed, so construction still finishes.
		try {
			setMainScreen(createMainScreen());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private Component createMainScreen()  {
		
		TwoHorizontalPane mainPane = new TwoHorizontalPane();
		// Top form takes 40% of the height and the activity table the rest; the split is fixed.
		mainPane.setSeparatorPosition(40, Sizeable.Unit.PERCENTAGE);
		mainPane.setSeparatorVisible(false);
		mainPane.setResizable(false);
		
		// Two columns filled in order, label then value: the button row, name, description and
		// check boxes each take one label cell and one value cell.
		Grid detailGrid = new Grid(2);
		// Ratios 0.15 to 1 give the label column about 13% of the free width (0.15 / 1.15).
		detailGrid.setColumnExpandRatio(0, 0.15f);
		detailGrid.setColumnExpandRatio(1, 1f);
		detailGrid.setSizeFull();
		detailGrid.setMargin(new MarginInfo(false, false, false, true));
		
		Label empty = new Label();
		Label l1 = new Label();
		Label l2 = new Label();
		empty.setStyleName("display-label-bold");
		detailGrid.add(empty);
		
		Button btnSalva = new Button();
		btnSalva.setStyleName("Icon-Button-TextOnly");
		btnSalva.addStyleName("security-primary-color");
		btnSalva.setActionCommand("salva");
		btnSalva.addActionListener(mainActionProcessor);
		btnSalva.setToolTipText(IdeasMessages.getCommonString("button.tooltip.save"));
		btnSalva.setText(IdeasMessages.getCommonString("button.tooltip.save"));

		this.row  = new Row();
		this.row.setHeightUndefined();
		this.row.setWidth("100%");
		this.row.setSpacing(true);
		this.row.add(btnSalva);
		
		
		Button btnCancel = new Button();
		btnCancel.setStyleName("Icon-Button-TextOnly");
		btnCancel.setActionCommand("annulla");
		btnCancel.addActionListener(mainActionProcessor);
		btnCancel.setToolTipText(IdeasMessages.getCommonString("button.tooltip.annulla"));
		btnCancel.setText(IdeasMessages.getCommonString("button.tooltip.annulla"));
		
		this.row.add(btnCancel);
		this.row.setComponentAlignment(btnSalva, Alignment.BOTTOM_RIGHT);
		this.row.setComponentAlignment(btnCancel, Alignment.BOTTOM_RIGHT);
		
		// Of a total of 100, save gets 87 and cancel 13, so save takes most of the row and,
		// aligned bottom-right, ends up just left of cancel at the right edge.
		this.row.setExpandRatio(btnSalva, 87F);
		this.row.setExpandRatio(btnCancel, 13F);

		detailGrid.addComponent(row);

		Label name = new Label(Messages.getString("pane.permission.name"));
		name.setStyleName("display-label-bold");
		detailGrid.add(name);
		detailGrid.setComponentAlignment(name,Alignment.TOP_LEFT);
		
		// Name and application share the value cell of one row, with the application label and
		// value held in a 60% wide inner row.
		Grid innerGrid = new Grid(2);
		innerGrid.setSizeFull();
		labelPermission = new Label();
		labelPermission.setStyleName("Default-Label");
		innerGrid.add(labelPermission);
		
		Row innerRow = new Row();
		innerRow.setWidth("60%");
		Label application = new Label(Messages.getString("pane.permission.application"));
		application.setStyleName("display-label-bold");
		innerRow.add(application);
		labelApplication = new Label();
		labelApplication.setStyleName("Default-Label");
		innerRow.add(labelApplication);
		innerGrid.add(innerRow);
		detailGrid.add(innerGrid);
		
		Label description = new Label(Messages.getString("pane.permission.description"));
		description.setStyleName("display-label-bold");
		detailGrid.add(description);
		detailGrid.setComponentAlignment(description,Alignment.MIDDLE_LEFT);

		areaDescrizione = new TextArea();
		areaDescrizione.setHeight(new Extent(100, Extent.PERCENT));
		areaDescrizione.setWidth(new Extent(100, Extent.PERCENT));
		areaDescrizione.setStyleName("Default.TextArea");
		detailGrid.add(areaDescrizione);
		
		Label blank = new Label();
		detailGrid.add(blank);
		
		Row checks = new Row();
		checks.setSpacing(true);
		
		checkIgnore = new CheckBox(Messages.getString("pane.permission.check.ignore"));
		checkIgnore.setStyleName("display-label-bold");
		checkIgnore.addActionListener(mainActionProcessor);
		checkIgnore.setActionCommand(EVENT_IGNORE);
		checkIgnore.setSelected(false);
		checks.add(checkIgnore);
		
		checkMissing = new CheckBox(Messages.getString("pane.permission.check.missing"));
		checkMissing.setStyleName("display-label-bold");
		checkMissing.addActionListener(mainActionProcessor);
		checkMissing.setActionCommand(EVENT_MISSING);
		checkMissing.setSelected(false);
		checks.add(checkMissing);
		
		detailGrid.add(checks);
		detailGrid.setComponentAlignment(checks,Alignment.MIDDLE_LEFT);
		
		AssignListenerUtil.addListeners(detailGrid);
		
		mainPane.setTopPane(detailGrid);
		
		PMTableColumns externalColTable = new PMTableColumns();
		externalColTable.addColumn("ACTIVITY");
		externalColTable.addColumn("CODE");
		
		// Columns ACTIVITY and CODE; multi-selection is on and added activities go into the same
		// table.
		activityTable = new TaskSearchPane(this.ctrl, mdTaskProf, "TaskSearchPane_View", false, false, externalColTable);
		activityTable.getNavigationTable().setRenderedInMD2(true);
		activityTable.getNavigationTable().setTrackNavigationTableEdits(false);
		activityTable.setAddInSameTable(true);
		activityTable.setTrackNavigationTableEdits(false);
		activityTable.setSelezioneMultipla(true);
		activityTable.getNavigationRow().setRenderedInMD2(true);
		activityTable.setRenderedInMD2(true);
		
		mainPane.setBottomPane(activityTable);
		
		return mainPane;
		
	}
	

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 8241406532769414128L;

		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();
			
			// Cancel acts only while InspectEdit reports pending edits; with none, the click does
			// nothing.
			if (command.equalsIgnoreCase("annulla")) {

				if (InspectEdit.checkEdit()) {

					Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {

						public void OK() {
							
							// Confirming goes back to the profile selection through the controller
							// and clears the global edit flag.
							PermissionDetailPane.this.ctrl.execute("ProfiliPane_Select");
							InspectEdit.setEdit(false);
							close();
						}

						public void KO() {
							close();
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				}
			} else if (command.equalsIgnoreCase("salva")) {
				
				// Checks the state of the loaded bean, not the check boxes, so a bean from
				// init(null) can never be saved here.
				if(entitlementBean.getState() == null) {

					Util.showExceptionDialog(Messages.getString("pane.permission.info.missingState"));
					return ;
				}

				ctrl.execute("permission_Save");
				
				return ;
			} else if (command.equalsIgnoreCase(EVENT_IGNORE)) {
				
				// The two check boxes exclude each other: clicking one clears the other, and the
				// activity table is disabled while the clicked box is selected.
				checkMissing.setSelected(false);
				if(checkIgnore.isSelected()) {

					activityTable.setEnabled(false);
				} else {
					
					activityTable.setEnabled(true);
				}
			} else if (command.equalsIgnoreCase(EVENT_MISSING)) {
				
				checkIgnore.setSelected(false);
				if(checkMissing.isSelected()) {

					activityTable.setEnabled(false);
				} else {
					
					activityTable.setEnabled(true);
				}
			}
		}
		

	};
	
	public void enableAddRemoveActivityTree(boolean enable) {
		activityTable.enableAdd(enable);
		activityTable.enableRemove(enable);
	}
	
	public TaskSearchPane getActivityTable() {
		
		return activityTable;
	}

	/**
	 * Returns null after showing an error dialog if the lookup fails, so callers must handle null.
	 */
	public AbstractBean getModifiedBean() {
		
		EntitlementBean saveBean = new EntitlementBean();
		saveBean.setId(entitlementBean.getId());
		saveBean.setName(entitlementBean.getName());
		BeanList<EntitlementBean> findBean;
		try {
			// The lookup uses only id and name, and its first match becomes the bean to save, so
			// any field not set below keeps its stored value.
			findBean = new MdPermission().find(saveBean, null);
			saveBean = findBean.get(0);
		} catch (ExceptionConsole e) {
			
			logger.error("error finding entitlement to save: ", e);
			Util.showExceptionDialog(e);
			return null;
		} catch (Throwable t) {
			
			logger.error("fatal error finding entitlement to save: ", t);
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
			return null;			
		}
		saveBean.setDescription(areaDescrizione.getText());
		// The status is rewritten only when the environment's working value is exactly 1;
		// otherwise the stored state is kept.
		if(RPDConsole.getApp().getEnvironment().getWorking() != null && RPDConsole.getApp().getEnvironment().getWorking().longValue() == 1L) {

			if(checkIgnore.isSelected()) {
				
				saveBean.setState(PermissionStatus.IGNORE.getCode());
			} else if(checkMissing.isSelected()) {
				
				saveBean.setState(PermissionStatus.UNKNOWN.getCode());
			} else {

				// With neither box checked, for example three activities give LINKED and an empty
				// table gives TBD.
				if(activityTable.getAllBeans().size() > 0) {
					
					saveBean.setState(PermissionStatus.LINKED.getCode());
				} else {

					saveBean.setState(PermissionStatus.TBD.getCode());
				}
			}
		}
		return saveBean;
	}

	/**
	 * Re-enables the table and unchecks both boxes, undoing whatever refresh set for the last
	 * entitlement.
	 */
	public void clear() {
	
		activityTable.clear();
		labelPermission.setText(null);
		labelApplication.setText(null);
		areaDescrizione.setText(null);
		checkIgnore.setSelected(false);
		checkMissing.setSelected(false);
		activityTable.setEnabled(true);
	}
	
	public void init(AbstractBean bean) {
		
		if(bean == null) {

			entitlementBean = new EntitlementBean();
		} else {
			
			// Any bean other than an EntitlementBean fails here with a ClassCastException.
			entitlementBean = EntitlementBean.class.cast(bean);
			// Add and remove are enabled only for a real bean, not for the empty bean set up for
			// null.
			enableAddRemoveActivityTree(true);
		}
		refresh();
	}
	
	public void setViewMode() {
		
	}
	
	/**
	 * Overridden with an empty body, so enabling or disabling the pane as a whole has no effect;
	 * enableCheckStatus and enableAddRemoveActivityTree control its parts.
	 */
	@Override
	public void setEnabled(boolean enable) {

	}
	
	public void enableCheckStatus(boolean enable) {
		
		checkIgnore.setEnabled(enable);
		checkMissing.setEnabled(enable);
		// Swapping the style keeps the bold look of the check boxes while disabled.
		checkIgnore.setStyleName(enable ? "display-label-bold" : "Default.Check.Bold.Disabled");
		checkMissing.setStyleName(enable ? "display-label-bold" : "Default.Check.Bold.Disabled");
	}
	
	public void refresh() {
		
		
		// A null state leaves the check boxes and table as they are and only fills the labels.
		if(entitlementBean.getState() != null) {
			
			PermissionStatus currentState = null;
			try {
				currentState = PermissionStatus.get(entitlementBean.getState());
			} catch (Throwable t) {

				logger.error("error finding entitlement state: ", t);
				// If the state code cannot be resolved, the method returns before the name,
				// application and description are shown.
				return;
			}
			switch(currentState) {
				
				case IGNORE:
					
					checkIgnore.setSelected(true);
					activityTable.setEnabled(false);
					break;
					
				case UNKNOWN:
					
					checkMissing.setSelected(true);
					activityTable.setEnabled(false);
					break;
					
				// Other states, such as LINKED or TBD, neither check a box nor disable the table.
				default:
					break;
			}
		}
		labelPermission.setText(entitlementBean.getName());
		labelApplication.setText(entitlementBean.getApplication_name());
		areaDescrizione.setText(entitlementBean.getDescription());
	}
}
