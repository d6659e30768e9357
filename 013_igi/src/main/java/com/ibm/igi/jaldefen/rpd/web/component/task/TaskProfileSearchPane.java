/*
 * Builds a search pane for entitlement beans. A grid of filter fields (application, functionality
 * type, name, permission status and a hierarchy checkbox) sits above a results table, and every
 * button's command goes to one shared listener. The application and type are picked in modal
 * popups, which store the chosen bean in appBean or typeBean and show its name in a read-only
 * field. Clear buttons reset both. start turns the current field values into a new EntitlementBean
 * filter, sets the hierarchy flag on the profile model, and passes the bean to the base table's
 * search. Add, remove and status-change actions go to the controller by command name.
 */
package com.ibm.igi.jaldefen.rpd.web.component.task;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.IProfile;
import com.ibm.igi.jaldefen.rpd.web.component.application.ApplicationSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.type.FunTypeSearchPane;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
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
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class TaskProfileSearchPane extends DefaultPMPaneTable<EntitlementBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software Ltd\n5725-T18\n(C)Copyright Acme Software Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.\n\n";

	/**
	 * Action commands set on the buttons and matched in mainActionProcessor. The clear command's
	 * string value differs from its constant's name, so always match on the constant.
	 */
	private final static String EVENT_POP_APPL = "EVENT_POP_APPL";
	private final static String EVENT_POP_APPL_CLEAR = "EVENT_APP_CLEAR";
	private final static String EVENT_ADD_PROFILE_BY_APP = "EVENT_ADD_PROFILE_BY_APP";
	private final static String EVENT_REMOVE_PROFILE_BY_APP = "EVENT_REMOVE_PROFILE_BY_APP";
	private final static String EVENT_MODIFY_SOD = "EVENT_MODIFY_SOD";
	
	private final String EVENT_POP_TYPE = "EVENT_POP_TYPE";
	private final String EVENT_POP_TYPE_CLEAN = "EVENT_POP_TYPE_CLEAN";

	private Grid layoutGrid;
	private TextField fieldNome;
	private Label lblSod;
	
	private SelectField sfSod;
	
	private final Ctrl ctrl;
	private CheckBox checkGerarchia;
	private Label lblHier;
	private final IProfile mdTaskProfile;

	private final Button addProfileByApp;
	private final Button removeProfileByApp;
	private Row innerRowApp;

	private TextField tfApplication;
	private Button buttonAppClear;
	
	private Row typeRow;
	private TextField tfType;
	private Button buttonTypeClear;

	/**
	 * Filter bean for the last search. start rebuilds it on every call, so a bean stored by init
	 * is replaced at the next search.
	 */
	private EntitlementBean profiliRicerca;
	/**
	 * Selected functionality type and application; null means that filter is not applied in start.
	 */
	private FunctionalityTypeBean typeBean = null;

	private ApplicationBean appBean = null;

	/**
	 * When false, the status label and select are not added to the grid, and the table's state
	 * filter stays unset.
	 */
	private boolean sodFilter = true;
	private final Button modifySOD;

	private final IModel applicationModel;
	private boolean enableFilterType = true;
	private ApplicationSearchPane applicationSearchPane;

	/**
	 * Same as the full constructor with the type filter and its table column enabled.
	 */
	public TaskProfileSearchPane(Ctrl ctrl, IModel mdProfili, IModel application, boolean sodFilter, EnvironmentBean envBean) {
		this(ctrl, mdProfili, application, sodFilter, envBean, true);
	}
	
	public TaskProfileSearchPane(Ctrl ctrl, IModel mdProfili, IModel application, boolean sodFilter, EnvironmentBean envBean, boolean enableFilterType) {
		super(mdProfili);
		// mdProfili must implement IProfile or this cast throws; start later sets the hierarchy
		// flag through this reference.
		this.mdTaskProfile = (IProfile) mdProfili;
		
		this.applicationModel = application;
		this.ctrl = ctrl;
		this.sodFilter = sodFilter;		
		this.enableFilterType = enableFilterType;

		// The locale must be set before createMainScreen runs, because the layout reads getLocale
		// to choose right-to-left column ratios.
		this.setLocale(ctrl.getLocale());

		modifySOD = new Button();
		modifySOD.setActionCommand(EVENT_MODIFY_SOD);
		modifySOD.addActionListener(mainActionProcessor);
		modifySOD.setDescription(Messages.getString("button.manage.permission.tooltip"));
		modifySOD.setText(Messages.getString("button.manage.permission.text"));
		// The button starts disabled, so the check below also hides it; navigator_Select later
		// switches the enabled state by selection.
		modifySOD.setEnabled(false);

		if (!modifySOD.isEnabled())
			modifySOD.setVisible(false);

		addProfileByApp = new Button();
		addProfileByApp.setActionCommand(EVENT_ADD_PROFILE_BY_APP);
		addProfileByApp.addActionListener(mainActionProcessor);
		addProfileByApp.setDescription(Messages.getString("button.tooltip.taskprofiles.addprofilebyapp"));
		addProfileByApp.setText(Messages.getString("button.text.taskprofiles.addprofilebyapp"));

		removeProfileByApp = new Button();
		removeProfileByApp.setActionCommand(EVENT_REMOVE_PROFILE_BY_APP);
		removeProfileByApp.addActionListener(mainActionProcessor);
		removeProfileByApp.setDescription(Messages.getString("button.tooltip.taskprofiles.removeprofilebyapp"));
		removeProfileByApp.setText(Messages.getString("button.text.taskprofiles.removeprofilebyapp"));

		setBottonRow(mainActionProcessor, 50, true);

		// Java evaluates arguments left to right, so createMainScreen fills layoutGrid before its
		// component count is read. With the type and status filters on there are 10 components,
		// giving Extent(110); with both off there are 6, giving Extent(66). The hidden hierarchy
		// label and checkbox are still counted.
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getComponentCount()*11));

		// Columns follow the enabled features: CODE only when the app is multi-language, and
		// FUNCTIONALITYTYPE_NAME only when the type filter is shown.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("STATE");
		colTable.addColumn("NAME");
		
		if(Console.getApp().getAuth().isMultiLanguage())
			colTable.addColumn("CODE");
		if (enableFilterType)
			colTable.addColumn("FUNCTIONALITYTYPE_NAME");
		colTable.addColumn("APPLICATION_NAME");

		setSuffisso("table.header.entitlement.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable, null, null);
		setTable(tabModel, new TaskProfilePaneRenderer(), null);
	}

	/**
	 * Instance field initializers run after super(mdProfili) returns and before the rest of the
	 * constructor body, so this listener is already set when the constructor attaches it to
	 * buttons.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// ricerca ************************************
			if (command.equals("ricerca")) {
				// Runs a search with the current field values; start ignores its argument and
				// builds its own filter.
				start(null);

			} else if (command.equals("cancella")) {
				ctrl.execute("RicercaProfiliPane_Remove");

			} else if (command.equals("aggiungi")) {
				ctrl.execute("RicercaProfiliPane_Add");

			} else if (command.equals(EVENT_REMOVE_PROFILE_BY_APP)) {
				ctrl.execute("RicercaProfiliPane_RemoveByApp");

			} else if (command.equals(EVENT_ADD_PROFILE_BY_APP)) {
				// Adding by application needs a chosen application; otherwise a message is shown
				// and the controller is not called.
				if(appBean == null){
					Util.showMessageDialog(Messages.getString("applicazione.notSelected"));
					return;
				}
				ctrl.execute("RicercaProfiliPane_AddByApp");
				
			} else if (command.equals(EVENT_POP_APPL)) {
				// A new pane is built for each popup and kept in the field, so
				// getApplicationSearchPane returns the last one opened and null before the first.
				applicationSearchPane = new ApplicationSearchPane(ctrl, applicationModel);
				applicationSearchPane.disabilitaRemove();
				applicationSearchPane.disabilitaAdd();
				applicationSearchPane.refresh();
				MD2 pop = new MD2(Messages.getString("applicazione.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, applicationSearchPane) {
					@Override
					public void OK() {
						// OK with no row selected sets appBean to null and empties the field,
						// which removes the application filter.
						appBean = (ApplicationBean) applicationSearchPane.getSelectedBean();

						if (appBean != null)
							tfApplication.setText((String) applicationSearchPane.getSelectedBean().getAttribute("NAME"));
						else
							tfApplication.setText("");
						
						close();
					}
					@Override
					public void KO() {
						close();
					}
				};
				pop.setWidth(500);
				pop.setHeight(500);
				pop.show();

			} else if (command.equals(EVENT_POP_TYPE)) {

				ArrayList<String> list = new ArrayList<String>();
				list.add("NAME");
				list.add("DESCRIPTION");

				final FunTypeSearchPane ricercaPane = new FunTypeSearchPane(ctrl);
				ricercaPane.init(new FunctionalityTypeBean());
				ricercaPane.refresh();
				MD2 pop = new MD2(Messages.getString("funzionalita.tipo.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ricercaPane) {
					@Override
					public void OK() {
						// The chosen type becomes the filter for the next start, and its name is
						// shown in the read-only field.
						typeBean = (FunctionalityTypeBean) ricercaPane.getSelectedBean();
						if (typeBean != null)
							tfType.setText(typeBean.getName());
						setVisible(false);
					}

					@Override
					public void KO() {
						setVisible(false);
					}
				};
				pop.setWidth(500);
				pop.setHeight(500);
				pop.show();

			} else if (command.equals(EVENT_POP_APPL_CLEAR)) {
				// Clears the bean and the text together, so the next start sends a null
				// application id.
				appBean = null;
				tfApplication.setText("");

			} else if (command.equals(EVENT_POP_TYPE_CLEAN)) {
				typeBean = null;
				tfType.setText("");

			} else if (command.equals(EVENT_MODIFY_SOD)) {
				// If any selected entitlement is still in TBD state, a message is shown and the
				// status change is not run for any of them.
				BeanList<EntitlementBean> bl = getSelectedBeans();
				for (EntitlementBean entSel : bl) {
					if (entSel.getState().intValue() == PermissionStatus.TBD.getCode()) {
						Util.showMessageDialog(Messages.getString("profili.sod.no.toanalyze"));

						return;
					}
				}

				ctrl.execute("ProfiliPane_ChangeSod");
			}
		}
	};

	private Button btnPopAppl;

	// LAYOUT
	private Component createMainScreen() {
		// Two-column grid of label and field pairs; the order of the add calls below sets the
		// on-screen order, and each pair fills one row.
		layoutGrid = new Grid(2);
		layoutGrid.setSizeFull();
		// Right-to-left locales give the label column ratio 1 and the field column ratio 5;
		// otherwise only the field column expands.
		if (BIDIUtils.isRTLLocale(this.getLocale())) {
			layoutGrid.setColumnExpandRatio(0, 1);
			layoutGrid.setColumnExpandRatio(1, 5);
		} else
			layoutGrid.setColumnExpandRatio(1, 1);

		Label applicazione = new Label(Messages.getString("profili.ricerca.applicazione"));
		applicazione.setStyleName("display-label-bold");
		applicazione.setWidthUndefined();
		layoutGrid.add(applicazione);

		tfApplication = new TextField();
		tfApplication.setStyleName("Default.TextField");
		tfApplication.setWidth(new Extent(100, Sizeable.Unit.PERCENTAGE));
		// Read-only, so the application can be set only through the popup, the clear button or
		// setApplication.
		tfApplication.setEnabled(false);

		Row r = new Row();
		r.setSpacing(true);
		r.setWidth("100%");
		r.add(tfApplication);
		r.setExpandRatio(tfApplication, 1);
		btnPopAppl = new Button();
		btnPopAppl.setStyleName("borderless v-button-borderless");
		btnPopAppl.setActionCommand(EVENT_POP_APPL);
		btnPopAppl.addActionListener(mainActionProcessor);
		btnPopAppl.setDescription(Messages.getString("button.tooltip.setapplication"));
		btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopAppl.setEnabled(true);


		buttonAppClear = new Button();
		buttonAppClear.setIcon(Styles.IMG_CLEAR_VAADIN);
		buttonAppClear.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		buttonAppClear.setStyleName("borderless v-button-borderless");
		buttonAppClear.setActionCommand(EVENT_POP_APPL_CLEAR);
		buttonAppClear.addActionListener(mainActionProcessor);

		innerRowApp = new Row();
		innerRowApp.add(btnPopAppl);
		innerRowApp.add(buttonAppClear);

		r.add(innerRowApp);

		layoutGrid.add(r);

		//Type
		Label tipoFunzionalita = new Label(Messages.getString("profili.ricerca.tipoFunzionalita"));
		tipoFunzionalita.setStyleName("display-label-bold");
		tipoFunzionalita.setWidthUndefined();
		// The type widgets are always built, because start and the listener use tfType and
		// typeBean; they are only added to the grid when the filter is enabled.
		if (enableFilterType)
			layoutGrid.add(tipoFunzionalita);

		typeRow = new Row();
		typeRow.setSpacing(true);
		typeRow.setWidth("100%");

		tfType = new TextField();
		tfType.setStyleName("Default.TextField");
		tfType.setWidth(new Extent(100, Sizeable.Unit.PERCENTAGE));
		tfType.setEnabled(false);
		if (enableFilterType) {
			typeRow.add(tfType);
			typeRow.setExpandRatio(tfType, 1);
		}

		Button btnPopType = new Button();
		btnPopType.setStyleName("borderless v-button-borderless");
		btnPopType.setActionCommand(EVENT_POP_TYPE);
		btnPopType.addActionListener(mainActionProcessor);
		btnPopType.setEnabled(true);
		btnPopType.setDescription(Messages.getString("button.tooltip.setprofiletype"));
		btnPopType.setIcon(Styles.IMG_SEARCH);

		buttonTypeClear = new Button();
		buttonTypeClear.setIcon(Styles.IMG_CLEAR_VAADIN);
		buttonTypeClear.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		buttonTypeClear.setStyleName("borderless v-button-borderless");
		buttonTypeClear.addActionListener(mainActionProcessor);
		buttonTypeClear.setActionCommand(EVENT_POP_TYPE_CLEAN);

		Row tRow = new Row();
		tRow.add(btnPopType);
		tRow.add(buttonTypeClear);

		typeRow.add(tRow);
		
		if (enableFilterType) {
			layoutGrid.add(typeRow);
		}

		Label lblNome = new Label(Messages.getString("profili.ricerca.nome"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();
		layoutGrid.add(lblNome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100, Sizeable.Unit.PERCENTAGE));
		layoutGrid.add(fieldNome);

		// Created even when status filtering is off, because start always reads its selection.
		sfSod = new SelectField();

		if (sodFilter) {
			lblSod = new Label(Messages.getString("permission.status"));
			lblSod.setStyleName("display-label-bold");

			layoutGrid.add(lblSod);
			sfSod.setModel(getStatusList());
			sfSod.setStyleName("Default.SelectField");

			// Index 0 is the blank entry that getStatusList prepends, so no status filter is
			// applied by default.
			sfSod.setSelectedIndex(0);
			sfSod.setWidth(new Extent(100, Extent.PERCENT));

			layoutGrid.add(sfSod);
		}
		
		// The hierarchy label and checkbox take grid cells but stay hidden until enableHier; start
		// still reads the checkbox, which is unselected unless shown.
		lblHier = new Label("   ");
		lblHier.setStyleName("display-label-bold");
		layoutGrid.add(lblHier);
		checkGerarchia = new CheckBox(Messages.getString("gerarchia"));
		checkGerarchia.setStyleName("display-label-bold");

		layoutGrid.add(checkGerarchia);

		lblHier.setVisible(false);
		checkGerarchia.setVisible(false);

		return layoutGrid;
	}

	/**
	 * Lists each PermissionStatus's localized label in enum order, then inserts a blank at index
	 * 0, so N statuses give N+1 items. start maps a label back to its code by comparing against
	 * the same message keys.
	 */
	private DefaultListModel getStatusList() {

		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < PermissionStatus.values().length; i++) {
			list.add(Messages.getCommonString("permission.status." + PermissionStatus.values()[i].getCode()));
		}
		list.add(0, "");
		return new DefaultListModel(list.toArray());
	}

	public void enableHier() {
		lblHier.setVisible(true);
		checkGerarchia.setVisible(true);
	}

	/**
	 * The application becomes a fixed filter and its picker button is disabled. The bean must not
	 * be null, because getName is called on it.
	 */
	public void setApplication(ApplicationBean applicationBean) {
		appBean = applicationBean;
		tfApplication.setText(appBean.getName());
		btnPopAppl.setEnabled(false);
	}

	/**
	 * Manage-permission is enabled only when at least one row is selected, before the controller
	 * is told about the selection.
	 */
	public void navigator_Select() {
		BeanList<?> bl = getSelectedBeans();
		if (bl != null && bl.size() > 0) {
			modifySOD.setEnabled(true);
		} else {
			modifySOD.setEnabled(false);
		}
		ctrl.execute("ProfiliPane_Select");
	}

	public void init(AbstractBean bean) {
		profiliRicerca = (EntitlementBean) bean;
	}

	public void refresh() {
		this.start(null);
	}

	@Override
	public void start(EntitlementBean initialBean) {
		// A new bean on every search keeps values from the previous filter from carrying over.
		profiliRicerca = new EntitlementBean();

		profiliRicerca.setName(normalizedString(fieldNome.getText()));

		if (appBean != null) {
			profiliRicerca.setApplication_id(appBean.getId());
			profiliRicerca.setApplication_name(appBean.getName());
		} else {
			profiliRicerca.setApplication_id(null);
		}

		if (typeBean != null)
			profiliRicerca.setFunctionalityType_id(typeBean.getId());
		else
			profiliRicerca.setFunctionalityType_id(null);

		// The blank item matches no status label, so the state stays unset. The match ignores
		// case, and a later match would overwrite an earlier one.
		String status = (String) sfSod.getSelectedItem();

		if (status != null) {
			for (int i = 0; i < PermissionStatus.values().length; i++) {
				if (status.equalsIgnoreCase(Messages.getCommonString("permission.status." + PermissionStatus.values()[i].getCode()))) {
					profiliRicerca.setState(PermissionStatus.values()[i].getCode());
				}
			}
		}

		// The hierarchy flag goes on the model before super.start, so the search runs with the
		// current checkbox state.
		if (checkGerarchia.isSelected()) {
			mdTaskProfile.setHierarchy(true);
		} else {
			mdTaskProfile.setHierarchy(false);
		}

		super.start(profiliRicerca);
	}

	public AbstractBean getSelectedApplication() {
		return appBean;
	}

	/**
	 * These three methods take a button out of the inherited right button row and then call
	 * controlloBottoni.
	 */
	public void removeRemoveApplication() {
		rightButtonRow.remove(removeProfileByApp);

		controlloBottoni();
	}

	public void removeAddApplication() {
		rightButtonRow.remove(addProfileByApp);

		controlloBottoni();
	}

	public void removeManageProfile() {
		rightButtonRow.remove(modifySOD);

		controlloBottoni();
	}

	public boolean isInHierSelected() {
		return checkGerarchia.isSelected();
	}
	
	/**
	 * @return the applicationSearchPane
	 */
	public ApplicationSearchPane getApplicationSearchPane() {
		return applicationSearchPane;
	}
}
