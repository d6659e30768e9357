/*
 * Shows a filterable table of entitlements, with four filter inputs above it: application,
 * permission text, status, and created within a number of days. The constructor builds the filter
 * area and sets up the table columns. It also connects the shared mainActionProcessor listener to
 * the bottom row and to the two application buttons. The search command, refresh and search(Map)
 * all run EVENT_SEARCH. EVENT_SEARCH copies the current inputs into the one reused entitlementBean
 * and passes it to start. refresh creates that bean the first time it runs.
 */
package com.norterix.onboarding.console.components.permission;

import com.norterix.onboarding.console.components.application.ApplicationTablePane;
import com.norterix.onboarding.console.model.application.MdApplication;
import com.norterix.onboarding.console.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.ibm.igi.navigator.SearchableComponent;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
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
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PermissionTablePane extends DefaultPMPaneTable<EntitlementBean> implements SearchableComponent {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 5872407567612039515L;

	protected final Ctrl ctrl;
	protected final IModel model;

	/**
	 * Filter bean reused for every search; each EVENT_SEARCH overwrites its generic filter,
	 * application, state and creation date before calling start.
	 */
	private EntitlementBean entitlementBean;

	private SelectField selectStatus;

	/**
	 * Action commands set on the two application buttons and matched in mainActionProcessor.
	 */
	private static final String EVENT_APPLICATIONS = "applications";
	private static final String EVENT_CLEAR_APPLICATIONS = "clear_applications";

	protected TextField fieldApplication;
	private TextField fieldPermission;
	/**
	 * Expected to hold a whole number of days, which EVENT_SEARCH turns into a creation-date
	 * cutoff.
	 */
	private TextField fieldpermissionCreation;

	private Column mainFilterGrid;

	public PermissionTablePane(final Ctrl ctrl, final IModel model) {
		super(model);
		this.ctrl = ctrl;
		this.model = model;
		// Field initialisers run before the constructor body, so mainActionProcessor is already
		// assigned when it is given to the bottom row here.
		setBottonRow(mainActionProcessor, 30, true);
		setMainScreen(createMainScreen(), new Extent(120));
		// Column keys in display order, passed to the table model.
		List<String> colTable = new ArrayList<>();
		colTable.add("state");
		colTable.add("NAME");
		colTable.add("DESCRIPTION");
		colTable.add("application_name");
		setSuffisso("table.header.entitlement.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, new PermissionTableCellRenderer(), null);

		this.addStyleName("BAM-Permission-Table");
	}

	/**
	 * Shared listener that dispatches on the action command: "ricerca" runs a search,
	 * EVENT_APPLICATIONS opens the application picker and EVENT_CLEAR_APPLICATIONS empties the
	 * application field. Any other command is ignored.
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 2033814565082183997L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				EVENT_SEARCH();
				// The search runs first, then the controller is asked to run its DO_TabChange
				// handler.
				ctrl.execute("DO_TabChange");
				return;
			} else if (command.equals(EVENT_APPLICATIONS)) {

				// The picker is single-select with add and remove disabled, so the user can only
				// choose one existing application.
				final ApplicationTablePane applications = new ApplicationTablePane(ctrl, new MdApplication());
				applications.setSelezioneMultipla(false);
				applications.disabilitaAdd();
				applications.disabilitaRemove();
				applications.refresh();
				MD2 md = new MD2(Messages.getString("pane.dashboard.filter.application"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,
						null, applications) {
					private static final long serialVersionUID = -1155556182286782345L;

					// Copies the chosen application's name into the read-only field, or clears the
					// field when nothing is selected. The table is not searched again until the
					// next search.
					public void OK() {
						ApplicationBean searchApplication = ApplicationBean.class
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
				md.setWidth(650);
				md.setHeight(450);
				md.setResizable(true);
				// Because the dialog is not closable, it ends only through OK or KO, and both of
				// these call close.
				md.setClosable(false);
				md.show();
				return;
			} else if (command.equals(EVENT_CLEAR_APPLICATIONS)) {
				fieldApplication.setText(null);
				return;
			}
		}
	};

	private Component createMainScreen() {
		Grid detailsGrid = Grid.provideGrid(2, new float[] { 0.7f, 0.3f });
		detailsGrid.setWidth(100, Extent.PERCENT);
		detailsGrid.setStyleName("Default.LayoutGrid");

		Label application = new Label(Messages.getString("pane.onboarding.application"));
		application.setStyleName("display-label-bold");
		detailsGrid.add(application);

		Row applicationRow = new Row();
		applicationRow.setSizeUndefined();
		fieldApplication = new TextField();
		fieldApplication.setWidth(new Extent(150, Extent.PX));
		fieldApplication.setStyleName("Default.TextField");
		// Disabled, so its value changes only through the picker, the clear button or search(Map).
		fieldApplication.setEnabled(false);
		// A null value is shown as an empty box instead of a null marker.
		fieldApplication.setNullRepresentation("");
		applicationRow.add(fieldApplication);

		Button btnPopAppl = new Button();
		btnPopAppl.setStyleName("borderless v-button-borderless");
		btnPopAppl.setActionCommand(EVENT_APPLICATIONS);
		btnPopAppl.addActionListener(mainActionProcessor);
		btnPopAppl.setToolTipText(Messages.getString("button.tooltip.setapplication"));
		btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopAppl.setEnabled(true);
		applicationRow.add(btnPopAppl);

		Button btnClearApp = new Button();
		btnClearApp.setStyleName("borderless v-button-borderless");
		btnClearApp.setActionCommand(EVENT_CLEAR_APPLICATIONS);
		btnClearApp.addActionListener(mainActionProcessor);
		btnClearApp.setToolTipText(Messages.getString("button.tooltip.clearapplication"));
		btnClearApp.setIcon(Styles.IMG_CLEAR_VAADIN);
		btnClearApp.setEnabled(true);
		applicationRow.add(btnClearApp);

		detailsGrid.add(applicationRow);

		Label permission = new Label(Messages.getString("pane.onboarding.permission"));
		permission.setStyleName("display-label-bold");
		detailsGrid.add(permission);

		fieldPermission = new TextField();
		fieldPermission.setWidth(new Extent(150, Extent.PX));
		fieldPermission.setStyleName("Default.TextField");
		detailsGrid.add(fieldPermission);

		Label status = new Label(Messages.getString("pane.onboarding.status"));
		status.setStyleName("display-label-bold");
		detailsGrid.add(status);

		// Options are a blank entry followed by one localized label per permission status.
		selectStatus = new SelectField(getStatusList());
		selectStatus.setWidth(new Extent(150, Extent.PX));
		selectStatus.setStyleName("Default.SelectField");
		selectStatus.setTextInputAllowed(false);
		selectStatus.setNullSelectionAllowed(true);
		// The leading blank entry serves as the no-status choice.
		selectStatus.setNullSelectionItemId("");
		detailsGrid.add(selectStatus);

		Label permissionCreation = new Label(Messages.getString("pane.permission.filter.created"));
		permissionCreation.setStyleName("display-label-bold");
		detailsGrid.add(permissionCreation);

		fieldpermissionCreation = new TextField();
		fieldpermissionCreation.setWidth(new Extent(150, Extent.PX));
		fieldpermissionCreation.setStyleName("Default.TextField");
		detailsGrid.add(fieldpermissionCreation);

		mainFilterGrid = new Column();
		mainFilterGrid.setStyleName("Default.LayoutGrid");
		mainFilterGrid.add(detailsGrid);

		return mainFilterGrid;
	}

	/**
	 * Builds each label from the "permission.status." key plus the status code. EVENT_SEARCH maps
	 * labels back with the same keys, so the two must stay in step.
	 */
	private DefaultListModel getStatusList() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < PermissionStatus.values().length; i++) {
			list.add(Messages.getCommonString("permission.status." + PermissionStatus.values()[i].getCode()));
		}
		// The blank is inserted at index 0 after the loop so it comes first; with three statuses
		// the list has four entries.
		list.add(0, "");
		return new DefaultListModel(list.toArray());

	}

	/**
	 * Passes a navigator selection to the controller as the "permission_Select" event.
	 */
	public void navigator_Select() {
		ctrl.execute("permission_Select");
	}

	@Override
	public void init(AbstractBean bean) {

	}

	@Override
	public void refresh() {
		// Created lazily, so the first refresh supplies the bean that EVENT_SEARCH fills.
		if (entitlementBean == null) {
			entitlementBean = new EntitlementBean();
		}
		EVENT_SEARCH();
	}

	/**
	 * Converts each filter input into a bean field, using null to mean no filter for that field,
	 * then starts the table query.
	 */
	private void EVENT_SEARCH() {
		String permission = normalizedString(fieldPermission.getText());
		// After normalizedString, an empty permission text is turned into null so it applies no
		// filter.
		if (permission != null && permission.equalsIgnoreCase(""))
			permission = null;
		entitlementBean.setGenericFilter(permission);
		String application = fieldApplication.getText();
		// The application text is not normalized, so only an exactly empty value is cleared to
		// null.
		if (application != null && application.equalsIgnoreCase(""))
			application = null;
		entitlementBean.setApplication_name(application);
		// Reset first so that a blank or unmatched status does not keep the previous search's
		// state.
		entitlementBean.setState(null);
		String status = (String) selectStatus.getSelectedItem();
		if (status != null) {
			// Compares the selected label, ignoring case, with each status's localized label. If
			// more than one label matches, the last match sets the state.
			for (int i = 0; i < PermissionStatus.values().length; i++) {
				if (status
						.equalsIgnoreCase(Messages.getCommonString("permission.status." + PermissionStatus.values()[i].getCode()))) {
					entitlementBean.setState(PermissionStatus.values()[i].getCode());
				}
			}
		}
		String creationDate = normalizedString(fieldpermissionCreation.getText());
		// Reset first so that an empty or invalid day count removes any earlier date filter.
		entitlementBean.setCreationDate(null);
		if (creationDate != null) {
			try {
				int pastDays = Integer.parseInt(creationDate);
				// For example, "7" becomes -7, and the cutoff is the current time minus seven
				// days; "0" gives the current time. A negative number sets no date, and
				// non-numeric text makes parseInt throw, which is caught and leaves the date null.
				if(pastDays >=0) {
					pastDays = -pastDays;
					Calendar cal = GregorianCalendar.getInstance();
					cal.add(Calendar.DAY_OF_YEAR, pastDays);
					Date nDaysAgo = cal.getTime();			
					entitlementBean.setCreationDate(nDaysAgo);			
				}
			} catch (Exception e) {
			}
		}
		start(entitlementBean);
	}

	/**
	 * Only keys present in the map overwrite their inputs; missing keys keep their current values.
	 * The filter area is then shown and a search is run. The status value must match one of the
	 * select's labels to be selected.
	 */
	@Override
	public void search(Map<String, String> filter) {
		if (filter.containsKey("application")) {
			String application = filter.get("application");
			fieldApplication.setText(application);
		}
		if (filter.containsKey("permission")) {
			String name = filter.get("permission");
			fieldPermission.setText(name);
		}
		if (filter.containsKey("status")) {
			String family = filter.get("status");
			selectStatus.setSelectedItem(family);
		}
		if (filter.containsKey("created")) {
			String days = filter.get("created");
			fieldpermissionCreation.setText(days);
		}

		showFilter();
		EVENT_SEARCH();
	}

	@Override
	public Set<String> getFilterParameter() {
		// Anonymous HashSet with an initialiser block that lists the four keys search(Map) reads.
		return new HashSet<String>() {
			{
				add("application");
				add("permission");
				add("status");
				add("created");
			}
		};
	}

}
