/*
 * Builds an editing pane for one entitlement. The top of the pane is a two-column grid with the
 * name, the application, an editable description and an IGNORE/UNKNOWN radio group. The bottom is
 * a linked activity table. init stores the bean and calls refresh to fill the widgets. The save
 * button runs "permission_Save" on the controller, and getModifiedBean builds the bean to save by
 * reloading the entitlement and applying the edited description and a derived status. The radio
 * group's listener and refresh both switch the activity table on or off, so a status of IGNORE or
 * UNKNOWN and linked activities exclude each other in the UI.
 */
package com.norterix.onboarding.console.components.permission;

import com.norterix.onboarding.console.components.activity.ActivityTabPane;
import com.norterix.onboarding.console.components.activity.ActivityTablePane;
import com.norterix.onboarding.console.model.activity.MdTaskProfile;
import com.norterix.onboarding.console.model.permission.MdDashboard;
import com.norterix.onboarding.console.resource.localization.Messages;
import com.norterix.onboarding.console.util.Permissions;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.data.HasValue;
import com.vaadin.server.SerializablePredicate;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.ItemCaptionGenerator;
import com.vaadin.ui.RadioButtonGroup;

import java.io.Serializable;

/**
 * permission detail pane
 */
public class PermissionDetailPane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";

	private static final long serialVersionUID = 6709760670308550864L;
	/**
	 * The controller is passed in by the constructor and used both to run the save command and to
	 * build the activity table. It is transient, so it is not restored after deserialization.
	 */
	private transient Ctrl ctrl;
	private final MdTaskProfile mdTaskProf;

	// widgets
	private TextArea areaDescrizione;
	private Label labelApplication;
	private Label labelPermission;
	private Grid detailGrid;
	private RadioButtonGroup<PermissionStatus> radioGroup;
	private Label checkIgnore;
	private Label checkMissing;

	private ActivityTablePane activityTable;

	/**
	 * Holds the entitlement currently shown. It starts as an empty bean so that refresh and save
	 * can read it before init is called.
	 */
	private EntitlementBean entitlementBean = new EntitlementBean();

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 8241406532769414128L;

		@Override
		public void actionPerformed(ActionEvent e) {
			final String command = e.getActionCommand();

			// Cancel does nothing here, and any unrecognised command falls through with no effect.
			if (command.equalsIgnoreCase("annulla")) {
				return;
			}

			if (command.equalsIgnoreCase("salva")) {
				// This checks the state of the loaded entitlement, not the radio selection, so an
				// entitlement loaded without a state cannot be saved from this pane.
				if (entitlementBean.getState() == null) {
					Util.showExceptionDialog(Messages.getString("pane.permission.info.missingState"));
					return;
				}
				ctrl.execute("permission_Save");
				return;
			}

		}
	};

	public PermissionDetailPane(Ctrl ctrl,  IModel mdTaskProfile) {

		// The boolean and the two extents go to the toolkit base pane, and the actual content is
		// supplied afterwards by setMainScreen.
		super(true, new Extent(1), new Extent(1));

		this.ctrl = ctrl;

		mdTaskProf = (MdTaskProfile) mdTaskProfile;

		setBottonRow(mainActionProcessor, 0, true);
		setCancelButtonVisible(false);
		setMainScreen(createMainScreen());

	}

	private Component createMainScreen() {
		// Components are added to this grid in label/value pairs, so each field label sits beside
		// its value.
		this.detailGrid = new Grid(2);
		detailGrid.setColumnWidth(1, new Extent(100));
		detailGrid.setWidth(95.0f, Sizeable.Unit.PERCENTAGE);
		detailGrid.setHeight(99.0f,Extent.PERCENT);

		this.createBasicComponents();
		this.createRadioGroup();

		final TwoHorizontalPane mainPane = new TwoHorizontalPane();
		mainPane.setSeparatorPosition(new Extent(200, Extent.PX));
		mainPane.setSeparatorVisible(true);
		mainPane.setHeight(95.0f,Extent.PERCENT);
		mainPane.setWidth(100.0f,Extent.PERCENT);
		
		mainPane.setTopPane(detailGrid);

		// The activity table must exist before enableAddRemoveActivityTree is called, because that
		// method dereferences it. Add and remove start disabled until init checks edit permission.
		activityTable = new ActivityTablePane(ctrl, this.mdTaskProf, null, false, false);
		activityTable.setSizeFull();
		activityTable.disabilitaUp();
		enableAddRemoveActivityTree(false);
		activityTable.setSelezioneMultipla(true);

		mainPane.setBottomPane(activityTable);

		return mainPane;

	}

	private void createBasicComponents() {
		// nome
		Label name = new Label(Messages.getString("pane.permission.name"));
		name.setWidth(100.0f, Extent.PX);
		name.setStyleName("display-label-bold");
		detailGrid.addComponent(name);

		// data field
		labelPermission = new Label();
		labelPermission.setWidth(500.0f, Sizeable.Unit.PIXELS);
		labelPermission.setStyleName("Default-Label");
		detailGrid.addComponent(labelPermission);

		// application
		Label application = new Label(Messages.getString("pane.permission.application"));
		application.setWidth(100.0f, Extent.PX);
		application.setStyleName("display-label-bold");
		detailGrid.addComponent(application);

		// data field
		labelApplication = new Label();
		labelApplication.setWidth(500.0f, Sizeable.Unit.PIXELS);
		labelApplication.setStyleName("Default-Label");
		detailGrid.addComponent(labelApplication);

		// description
		Label description = new Label(Messages.getString("pane.permission.description"));
		description.setWidth(100.0f, Extent.PX);
		description.setStyleName("display-label-bold");
		detailGrid.add(description);

		// description field
		areaDescrizione = new TextArea();
		areaDescrizione.setSizeFull();
		areaDescrizione.setHeight(new Extent(60, Extent.PX));
		areaDescrizione.setWidth(new Extent(500, Extent.PX));
		areaDescrizione.setStyleName("Default.TextArea");
		areaDescrizione.setNullRepresentation("");
		detailGrid.add(areaDescrizione);

		// extra space
		detailGrid.add(new Label(""));

	}

	private void createRadioGroup() {
		this.radioGroup = new RadioButtonGroup<PermissionStatus>();

		radioGroup.addStyleName("horizontal");

		radioGroup.setDataProvider(initContainerDatasource());
		
		// Only IGNORE and UNKNOWN are offered by the data provider, so the empty caption is
		// returned only for any other status.
		radioGroup.setItemCaptionGenerator((ItemCaptionGenerator<PermissionStatus> &Serializable)
				item -> {
					PermissionStatus status=item;
					if (status == PermissionStatus.IGNORE)
						return Messages.getString("pane.permission.check.ignore");
					if (status == PermissionStatus.UNKNOWN)
						return  Messages.getString("pane.permission.check.missing"); 
					return  "";
				}
			);
		
		radioGroup.addValueChangeListener((HasValue.ValueChangeListener<PermissionStatus>&Serializable)
				  event -> {
					PermissionStatus status=event.getValue();
					boolean isIgnored = status == PermissionStatus.IGNORE?true:false;
					boolean isMissing = status == PermissionStatus.UNKNOWN?true:false;
					// Selecting either status disables the activity table, and a null selection
					// enables it again.
					activityTable.setEnabled(!isMissing && !isIgnored);
				});
		
		 // The predicate reads the current value of enableRadio each time it is evaluated, so
		 // enableCheckStatus changes the result of later checks.
		 radioGroup.setItemEnabledProvider((SerializablePredicate<PermissionStatus>&Serializable)
                 item -> enableRadio);
		
		detailGrid.add(radioGroup);
		
	}

	private DefaultListModel<PermissionStatus> initContainerDatasource() {
		DefaultListModel<PermissionStatus> model = new DefaultListModel<PermissionStatus>();
		model.add(PermissionStatus.IGNORE);
		model.add(PermissionStatus.UNKNOWN);
		return model;
	}

	public void enableAddRemoveActivityTree(boolean enable) {
		activityTable.enableAdd(enable);
		activityTable.enableRemove(enable);
	}

	public ActivityTablePane getActivityTable() {
		return activityTable;
	}

	public ActivityTabPane getActivityTreeFilter() {
		return activityTable.getActivityTreeTableSearchPane();
	}

	@Override
	public AbstractBean getModifiedBean() {
		// Only the id and name of the shown entitlement are copied. They serve as the search key
		// for reloading the stored entitlement, so that fields this pane does not edit are kept.
		EntitlementBean saveBean = new EntitlementBean();
		saveBean.setId(entitlementBean.getId());
		saveBean.setName(entitlementBean.getName());
		try {
			/* reload the complete entitlement being edited */
			BeanList<EntitlementBean> findBean =new MdDashboard().findEntitlement(saveBean, null);
			saveBean = findBean.get(0);
		} catch (ExceptionConsole t) {
			logger.error("error finding entitlement to save: ",t);
			Util.showExceptionDialog(t);
			return null;			
		} catch (Throwable t) {
			logger.error("fatal error finding entitlement to save: ",t);
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
			return null;			
		}
		saveBean.setDescription(areaDescrizione.getText());
		saveBean.setDescriptionI18n(areaDescrizione.getText());
		// Status rules: any linked activity forces LINKED; otherwise the radio choice is used, and
		// with no choice the status is TBD. For example, with two activities in the table and
		// IGNORE selected, LINKED is saved.
		PermissionStatus status = PermissionStatus.TBD;
		if (activityTable.getAllBeans().size() > 0) {
			status = PermissionStatus.LINKED;
		} else if (radioGroup.getValue() != null) {
			status = radioGroup.getValue();
		}
		saveBean.setState(status.getCode());
		return saveBean;
	}

	@Override
	public void setEnabled(boolean enable) {
	}

	@Override
	public void setViewMode() {
		
	}

	@Override
	public void clear() {
		// Removing everything from the grid drops the old radio group together with its listeners,
		// so both helper methods must run again to rebuild the fields. The activity table lives in
		// the bottom pane and survives this step.
		detailGrid.removeAllComponents();
		createBasicComponents();
		createRadioGroup();
		activityTable.clear();
		labelPermission.setText(null);
		labelApplication.setText(null);
		areaDescrizione.setText(null);
		radioGroup.setValue(null);
		activityTable.setEnabled(true);
	}

	@Override
	public void init(AbstractBean bean) {
		if (bean == null) {
			entitlementBean = new EntitlementBean();
		} else {
			entitlementBean = EntitlementBean.class.cast(bean);
			// Add and remove are disabled first, so that if the permission check throws they stay
			// off. They are enabled only when the check succeeds and returns true. A null bean
			// leaves the current add/remove setting unchanged.
			enableAddRemoveActivityTree(false);
			try {
				enableAddRemoveActivityTree(Permissions.hasEditPermission());
			} catch (Exception e) {
				// add/remove stays disabled
			}
		} 
		refresh();
	}

	public void enableCheckStatus(boolean enable) {
		this.enableRadio = enable;
	}
	
	private boolean enableRadio=true;
	
	public void refresh() {
		// A null state leaves both the radio selection and the activity table's enabled state as
		// they were.
		if (entitlementBean.getState() != null) {
			PermissionStatus currentState;
			try {
				currentState = PermissionStatus.get(entitlementBean.getState());
			} catch (Throwable t) {
				logger.error("error finding entitlement state: ", t);
				// Returning here skips the label and description updates below, so those widgets
				// keep the values of the previous entitlement.
				return;
			}
			// The selection is cleared first, so a state other than IGNORE or UNKNOWN shows no
			// radio choice.
			radioGroup.setValue(null);
			switch (currentState) {
			case IGNORE:
				radioGroup.setValue(PermissionStatus.IGNORE);
				// The table is disabled explicitly because the value-change listener does not run
				// when the selection was already this value.
				activityTable.setEnabled(false);
				break;
			case UNKNOWN:
				radioGroup.setValue(PermissionStatus.UNKNOWN);
				activityTable.setEnabled(false);
				break;
			default:
				break;
			}
		}
		labelPermission.setText(entitlementBean.getName());
		labelApplication.setText(entitlementBean.getApplication_name());
		areaDescrizione.setText(entitlementBean.getDescription());
	}

	public boolean isPlaceButtonsOnTop() {
		return true;
	}
	
}
