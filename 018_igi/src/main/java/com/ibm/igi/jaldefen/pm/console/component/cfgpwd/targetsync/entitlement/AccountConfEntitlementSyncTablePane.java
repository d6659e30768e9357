/*
 * Shows a table of account-entitlement synchronization rows, typed as PersonProfileBean, under a
 * filter panel, and can add three buttons that ask the controller to synchronize all, selected or
 * filtered rows. The view type given at construction decides which person columns appear, which
 * filter groups are laid out, which statuses the select offers and which model class receives the
 * filter. A single anonymous listener handles the buttons and pickers. On the "ricerca" command,
 * setSearchFilter copies the field values into beans, pushes them into the model and restarts the
 * table with the reused PersonProfileBean.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.AccountConfigurationFulfillmentStatus;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetsync.MdAccountConfigurationEntitlementSync;
import com.ibm.igi.jaldefen.pm.console.model.user.fulfillment.MdUserPermissionFulfillment;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;

import java.util.List;

public class AccountConfEntitlementSyncTablePane extends DefaultPMPaneTable<PersonProfileBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";

	/**
	 * Action-command strings set on the buttons and select fields; mainActionProcessor matches
	 * them with equals.
	 */
	private final String EVENT_SYNC_ALL = "EVENT_SYNC_ALL";
	private final String EVENT_SYNC_SELECTED = "EVENT_SYNC_SELECTED";
	private final String EVENT_SYNC_FILTERED = "EVENT_SYNC_FILTERED";
	private final String EVENT_TYPE = "EVENT_TYPE";
	private final String EVENT_POP_APPL = "EVENT_POP_APPL";
	private final String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";
	private final String EVENT_STATUS = "EVENT_STATUS";

	/**
	 * View modes for the constructor: 0 is the default and adds the person columns and the user
	 * filter group; 2 also sends the entitlement and status filters to an
	 * MdUserPermissionFulfillment model instead of the person bean.
	 */
	public static int TYPE_VIEW_ACCOUNTCONFIGURATION = 0;
	public static int TYPE_VIEW_USER = 1;
	public static int TYPE_VIEW_USER_ENTITLEMENT = 2;

	private Ctrl ctrl;
	/**
	 * Same object passed to the superclass; setSearchFilter casts it to
	 * MdAccountConfigurationEntitlementSync for views 0 and 1 and to MdUserPermissionFulfillment
	 * for view 2, so the caller must pass the matching model type.
	 */
	private IModel model;

	// Filtro
	private TextField fieldUser;
	private TextField fieldAccountCode;
	private SelectField sfType;
	private TextField fieldEntitlementName;
	private TextField fieldApplication;
	private TextField fieldPermissionCode;
	/**
	 * Container of the application search and clear buttons, kept so the EVENT_TYPE branch can
	 * enable or disable both at once.
	 */
	private Row rInnerApp;
	private SelectField sfStatus;

	/**
	 * Application chosen in the popup; when set, its id and name are used in place of the free
	 * text in fieldApplication.
	 */
	private ApplicationBean appBean;
	/**
	 * Created on the first search and then reused, so each search overwrites its state, account
	 * code and permission code.
	 */
	private PersonProfileBean personProfileBean;
	private UserBean userBean;
	private EntitlementBean entitlementBean;
	private int typeView;

	private AccountConfEntitlementSyncTableCellRenderer render;

	public AccountConfEntitlementSyncTablePane(Ctrl ctrl, IModel model) {
		this(ctrl, model, TYPE_VIEW_ACCOUNTCONFIGURATION);
	}

	public AccountConfEntitlementSyncTablePane(Ctrl ctrl, IModel model, int typeView) {
		this(ctrl, model, typeView, true);
	}

	/**
	 * Builds the optional buttons, the columns, the filter screen and then the table;
	 * showActionsMenu also decides whether multiple selection is enabled.
	 */
	public AccountConfEntitlementSyncTablePane(Ctrl ctrl, IModel model, int typeView, boolean showActionsMenu) {
		// Chiama il suo superclasse
		super(model);

		this.ctrl = ctrl;
		this.model = model;
		// Stored before the filter screen is built, because createMainScrean and getListSyncStatus
		// read typeView.
		this.typeView = typeView;

		if (showActionsMenu) {
			Button btnSyncAll = new Button();
			btnSyncAll.setStyleName("Icon-Button-TextOnly");
			btnSyncAll.addActionListener(mainActionProcessor);
			btnSyncAll.setActionCommand(EVENT_SYNC_ALL);
			btnSyncAll.setText(Messages.getString("cfgpwd.account.synchronization.event.sync.all"));
			btnSyncAll.setEnabled(true);
			addButton(btnSyncAll, true);
			
			Button btnSyncSelected = new Button();
			btnSyncSelected.setStyleName("Icon-Button-TextOnly");
			btnSyncSelected.addActionListener(mainActionProcessor);
			btnSyncSelected.setActionCommand(EVENT_SYNC_SELECTED);
			btnSyncSelected.setText(Messages.getString("cfgpwd.account.synchronization.event.sync.selected"));
			btnSyncSelected.setEnabled(true);
			addButton(btnSyncSelected, true);
	
			Button btnSyncFiltered = new Button();
			btnSyncFiltered.setStyleName("Icon-Button-TextOnly");
			btnSyncFiltered.addActionListener(mainActionProcessor);
			btnSyncFiltered.setActionCommand(EVENT_SYNC_FILTERED);
			btnSyncFiltered.setText(Messages.getString("cfgpwd.account.synchronization.event.sync.filtered"));
			btnSyncFiltered.setEnabled(true);
			addButton(btnSyncFiltered, true);
		}

		// The bottom row is wired to the same listener, so its commands reach mainActionProcessor.
		setBottonRow(mainActionProcessor, 20, true);

		// Init delle colonne
		PMTableColumns cols = new PMTableColumns();

		// Person name, surname and code columns exist only in the account-configuration view; the
		// renderer receives typeView too, so it can follow the same column set.
		if (this.typeView == TYPE_VIEW_ACCOUNTCONFIGURATION) {
			cols.addColumn("PERSON_NAME");
			cols.addColumn("PERSON_SURNAME");
			cols.addColumn("PERSON_CODE");
		}
		
		cols.addColumn("ACCOUNTCODE");
		cols.addColumn("ENTITLEMENT_NAME");
		cols.addColumn("ENTITLEMENT_CODE");
		cols.addColumn("PERMISSIONCODE");
		cols.addColumn("APPLICATION_NAME");
		// Sorting is switched off for the two state columns.
		cols.addColumn("STATE_OPERATION", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		cols.addColumn("STATE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		cols.addColumn("VERIFIEDDATE");

		// The taller 190 extent fits the two-row layout that createMainScrean uses for view 0; the
		// other views put their groups on one row.
		if (this.typeView == TYPE_VIEW_ACCOUNTCONFIGURATION) {
			// Creo pannello di filtro
			setMainScreen(createMainScrean(), new Extent(190));
		} else {
			setMainScreen(createMainScrean(), new Extent(130));
		}

		setSuffisso("table.header.person.profile.column.");

		IdeasTableModel tabModel = new IdeasTableModel(cols);

		render = new AccountConfEntitlementSyncTableCellRenderer(typeView);

		setTable(tabModel, render, null);

		// Disabilito le voci di aggiunta e rimozione
		disabilitaAdd();
		disabilitaRemove();

		setSelezioneMultipla(showActionsMenu);
	}

	/**
	 * Each command is compared in turn; the sync commands only pass a command name to ctrl, and
	 * the popup and clean branches return early.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca")) {
				setSearchFilter();
			}

			if (command.equals(EVENT_SYNC_ALL)) {
				ctrl.execute("AccountConf_Entitlement_Synchronize_All");
			}

			if (command.equals(EVENT_SYNC_SELECTED)) {
				ctrl.execute("AccountConf_Entitlement_Synchronize_Selected");
			}
			
			if (command.equals(EVENT_SYNC_FILTERED)) {
				ctrl.execute("AccountConf_Entitlement_Synchronize_Filtered");
			}
			
			if (command.equals(EVENT_TYPE)) {
				// Business roles clear any chosen application and disable the picker row; external
				// roles clear the application but leave the row enabled; other types enable it.
				EntitlementType type = (EntitlementType) sfType.getSelectedItem();
				rInnerApp.setEnabled(true);

				switch (type) {
				case BUSINESS_ROLE:
					appBean = null;
					fieldApplication.setText(null);
					rInnerApp.setEnabled(false);
					break;
				case EXTERNAL_ROLE:
					appBean = null;
					fieldApplication.setText(null);
					rInnerApp.setEnabled(false);
					rInnerApp.setEnabled(true);
					break;
				default:
					rInnerApp.setEnabled(true);
				}
			}

			if (command.equals(EVENT_POP_APPL)) {
				// Opens a 500x500 yes/cancel popup listing applications with add and remove turned
				// off; OK stores the selection, cancel keeps the previous choice.
				final MdApplication mdApp = new MdApplication();

				final ApplicazioniPane aP = new ApplicazioniPane(ctrl, mdApp);
				aP.disabilitaRemove();
				aP.disabilitaAdd();
				aP.refresh();

				MD2 pop = new MD2(Messages.getString("applicazione.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP) {
					@Override
					public void OK() {
						// With no row selected, appBean becomes null but fieldApplication keeps
						// its old text, which setSearchFilter then uses as a name-only filter.
						appBean = (ApplicationBean) aP.getSelectedBean();
						if (appBean != null) {
							fieldApplication.setText((String) aP.getSelectedBean().getAttribute("NAME"));
						}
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

				return;
			}

			if (command.equals(EVENT_POP_CLEAN)) {
				// Clears both the chosen bean and the text, so the next search drops the
				// application criterion.
				appBean = null;
				fieldApplication.setText("");
				return;
			}
		}
	};

	// MAIN SCREAN
	private Component createMainScrean() {
		// A two-column grid split 60/40; the groups' fixed heights control how the rows line up.
		Grid grid = new Grid(2);
		grid.setColumnExpandRatio(0, 0.6f);
		grid.setColumnExpandRatio(1, 0.4f);

		// Contenitore utente
		Group groupUser = new Group();
		groupUser.setStyleName("DefaultGroup");
		groupUser.setTitle(Messages.getString("cfgpwd.account.synchronization.filter.user"));
		groupUser.add(createUserFilterComponent());

		// Contenitore entitlement
		Group groupEntitlement = new Group();
		groupEntitlement.setStyleName("DefaultGroup");
		groupEntitlement.setTitle(Messages.getString("cfgpwd.account.synchronization.filter.entitlement"));
		groupEntitlement.add(createEntitlementFilterComponent());

		// Contenitore altri campi
		Group groupOther = new Group();
		groupOther.setStyleName("DefaultGroup");
		groupOther.setTitle(Messages.getString("cfgpwd.account.synchronization.filter.sync"));
		groupOther.add(createOtherFilterComponent());

		// In view 0 the user group sits top-left and the sync group bottom-left (120 + 90), while
		// the entitlement group spans both rows on the right (218). Other views build the user
		// group but do not add it.
		if (typeView == TYPE_VIEW_ACCOUNTCONFIGURATION) {
			// altezze per dimensionare la grid
			groupUser.setHeight("120");
			groupEntitlement.setHeight("218");
			groupOther.setHeight("90");
			grid.addComponent(groupUser, 0, 0);
			grid.addComponent(groupEntitlement, 1, 0, 1, 1);
			grid.addComponent(groupOther, 0, 1);
		} else {
			// altezze per dimensionare la grid
			groupEntitlement.setHeight("150");
			groupOther.setHeight("150");
			grid.add(groupEntitlement);
			grid.add(groupOther);

		}

		return grid;
	}

	/**
	 * Two label/field rows: the unique user filter, whose label has an info icon with a tooltip,
	 * and the account code.
	 */
	private Component createUserFilterComponent() {
		Grid griglia = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setHeight(95f, Extent.PERCENT);

		griglia.setColumnExpandRatio(0, 40f);
		griglia.setColumnExpandRatio(1, 42f);
		griglia.setSpacing(true);

		// Prima riga
		Row row = new Row();
		row.setSpacing(true);
		Label lblUser = new Label(Messages.getString("utente.dettaglio.uniquefilter"));
		lblUser.setStyleName("display-label-bold");
		Label bUser = new Label();
		bUser.setIcon(Styles.IMG_DETAILS);
		bUser.setDescription(Messages.getString("utente.dettaglio.uniquefilter.desc"));
		row.add(lblUser);
		row.add(bUser);

		griglia.add(row);

		fieldUser = new TextField();
		fieldUser.setStyleName("Default.TextField");
		fieldUser.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldUser);

		// Seconda riga
		Label lblAccountCode = new Label(Messages.getString("cfgpwd.account.synchronization.filter.user.accountcode"));
		lblAccountCode.setStyleName("display-label-bold");
		griglia.add(lblAccountCode);

		fieldAccountCode = new TextField();
		fieldAccountCode.setStyleName("Default.TextField");
		fieldAccountCode.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldAccountCode);

		return griglia;
	}

	private Component createEntitlementFilterComponent() {
		// The third column holds the application picker buttons; the empty labels in rows one and
		// three keep the cells aligned.
		Grid griglia = Grid.provideGrid(3, new float[] { 0.45f, 0.45f, 0.1f });
		griglia.setWidth(new Extent(100, Extent.PERCENT));
		griglia.setColumnExpandRatio(0, 49f);
		griglia.setColumnExpandRatio(1, 49f);

		// Prima riga
		Label lblNome = new Label(Messages.getString("entitlement.panel.filter.searchentity"));
		lblNome.setStyleName("display-label-bold");
		griglia.add(lblNome);

		fieldEntitlementName = new TextField();
		fieldEntitlementName.setStyleName("Default.TextField");
		fieldEntitlementName.setWidth(100f, Extent.PERCENT);
		griglia.add(fieldEntitlementName);
		griglia.add(new Label(""));

		// Seconda riga
		Label lblApp = new Label(Messages.getString("applicazione"));
		lblApp.setStyleName("display-label-bold");
		griglia.add(lblApp);

		fieldApplication = new TextField();
		fieldApplication.setStyleName("Default.TextField");
		fieldApplication.setWidth(100f, Extent.PERCENT);
		griglia.add(fieldApplication);

		Row appRow = getApplicationRow();
		griglia.add(appRow);

		// Terza riga
		Label lblPermissionCode = new Label(Messages.getString("cfgpwd.account.synchronization.filter.entitlement.permissioncode"));
		lblPermissionCode.setStyleName("display-label-bold");
		griglia.add(lblPermissionCode);

		fieldPermissionCode = new TextField();
		fieldPermissionCode.setStyleName("Default.TextField");
		fieldPermissionCode.setWidth(100f, Extent.PERCENT);
		griglia.add(fieldPermissionCode);
		griglia.add(new Label(""));

		return griglia;
	}

	private Row getApplicationRow() {
		rInnerApp = new Row();
		Button btnPopAppl = new Button();
		btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnPopAppl.setDescription(Messages.getString("applicazione"));
		btnPopAppl.setActionCommand(EVENT_POP_APPL);
		btnPopAppl.addActionListener(mainActionProcessor);
		btnPopAppl.setEnabled(true);
		rInnerApp.add(btnPopAppl);

		Button cleanApp = new Button();
		cleanApp.setIcon(Styles.IMG_CLEAR_VAADIN);
		cleanApp.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		cleanApp.setActionCommand(EVENT_POP_CLEAN);
		cleanApp.addActionListener(mainActionProcessor);
		cleanApp.setDescription(Messages.getCommonString("button.tooltip.annulla"));
		cleanApp.setEnabled(true);
		rInnerApp.add(cleanApp);

		return rInnerApp;
	}

	/**
	 * A single status select that preselects index 0, which is the first value left after
	 * getListSyncStatus removes its entries.
	 */
	private Component createOtherFilterComponent() {
		Grid griglia = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
		griglia.setWidth(new Extent(95, Extent.PERCENT));

		// Prima riga
		Label lblStatus = new Label(Messages.getString("cfgpwd.account.synchronization.filter.sync.status"));
		lblStatus.setStyleName("display-label-bold");
		griglia.add(lblStatus);

		sfStatus = new SelectField(getListSyncStatus());
		sfStatus.setWidth(100f, Extent.PERCENT);
		sfStatus.setCellRenderer(new AccountConfigurationFulfillmentStatusRender());
		sfStatus.setStyleName("Default.SelectField");
		sfStatus.setSelectedIndex(0);
		sfStatus.setActionCommand(EVENT_STATUS);
		sfStatus.addActionListener(mainActionProcessor);
		griglia.add(sfStatus);

		return griglia;
	}

	public void navigator_Select() {
	}

	/**
	 * Reloads with a null filter, so the current field values are not applied.
	 */
	public void refresh() {
		start(null);
	}

	public void init(AbstractBean ab) {

	}

	public PersonProfileBean getPersonProfileFilter() {
		return this.personProfileBean;
	}

	public UserBean getUserFilter() {
		return this.userBean;
	}

	public EntitlementBean getEntitlementFilter() {
		return this.entitlementBean;
	}

	/**
	 * Runs on "ricerca". The user filter applies only in view 0 and becomes null when its text is
	 * blank. The entitlement filter becomes null only when the name, the chosen application and
	 * the application text are all empty. For example, name "adm" with no chosen application and
	 * text "HR" gives a generic filter "adm" and application name "HR", with no application id.
	 */
	public void setSearchFilter() {

		if (typeView == TYPE_VIEW_ACCOUNTCONFIGURATION) {
			if (fieldUser.getText() == null || fieldUser.getText().equals("")) {
				userBean = null;

				((MdAccountConfigurationEntitlementSync) model).initUser(null);
			} else {
				userBean = new UserBean();
				userBean.setGenericFilter(fieldUser.getText());
				((MdAccountConfigurationEntitlementSync) model).initUser(userBean);
			}
		}

		if (typeView == TYPE_VIEW_ACCOUNTCONFIGURATION || typeView == TYPE_VIEW_USER) {
			if ((fieldEntitlementName.getText() == null || fieldEntitlementName.getText().equals(""))
					&& appBean == null
					&& (fieldApplication.getText() == null || fieldApplication.getText().equals(""))) {

				entitlementBean = null;

				((MdAccountConfigurationEntitlementSync) model).initEntitlement(null);
			} else {
				entitlementBean = new EntitlementBean();
				// May receive null or "" when only an application was given.
				entitlementBean.setGenericFilter(fieldEntitlementName.getText());

				if (appBean != null) {
					entitlementBean.setApplication_id(appBean.getId());
					entitlementBean.setApplication_name(appBean.getName());
				} else {
					if (fieldApplication.getText() != null && !fieldApplication.getText().equals("")) {
						entitlementBean.setApplication_name(fieldApplication.getText());
					}
				}

				((MdAccountConfigurationEntitlementSync) model).initEntitlement(entitlementBean);
			}
		}

		if (typeView == TYPE_VIEW_USER_ENTITLEMENT) {

			if ((fieldEntitlementName.getText() == null || fieldEntitlementName.getText().equals(""))
					&& appBean == null
					&& (fieldApplication.getText() == null || fieldApplication.getText().equals(""))) {

				entitlementBean = null;

				((MdUserPermissionFulfillment) model).initFilterEntBean(null);
			} else {
				entitlementBean = new EntitlementBean();
				entitlementBean.setGenericFilter(fieldEntitlementName.getText());

				if (appBean != null) {
					entitlementBean.setApplication_id(appBean.getId());
					entitlementBean.setApplication_name(appBean.getName());
				} else {
					if (fieldApplication.getText() != null && !fieldApplication.getText().equals("")) {
						entitlementBean.setApplication_name(fieldApplication.getText());
					}
				}

				((MdUserPermissionFulfillment) model).initFilterEntBean(entitlementBean);
			}
		}
		
		if(personProfileBean == null) {
			personProfileBean = new PersonProfileBean();
		}
		
		AccountConfigurationFulfillmentStatus status;
		// Index -1 means nothing is selected and is treated as NOOP, which clears the state
		// filter.
		if(sfStatus.getSelectedIndex() == -1) {
			status = AccountConfigurationFulfillmentStatus.NOOP;
		} else {
			status = (AccountConfigurationFulfillmentStatus) sfStatus.getSelectedItem();
		}
		
		// Imposto lo stato
		switch (status) {
			case NOOP:
				if (typeView == TYPE_VIEW_USER_ENTITLEMENT) {
					((MdUserPermissionFulfillment) model).initStatus(null);
				} else {
					personProfileBean.setState(null);
				} 
				break;
			default:
				// View 2 sends the status code to the model; the other views store it on the
				// person bean.
				if (typeView == TYPE_VIEW_USER_ENTITLEMENT) {
					((MdUserPermissionFulfillment) model).initStatus(status.getCode());
				} else {
					personProfileBean.setState(status.getCode());
				}
				
		}

		// Blank account and permission codes are reset to null, so a value from an earlier search
		// does not linger in the reused bean.
		if(fieldAccountCode.getText() != null && !fieldAccountCode.getText().equals("")) {
			personProfileBean.setAccountCode(fieldAccountCode.getText());
		} else {
			personProfileBean.setAccountCode(null);
		}
		
		if(fieldPermissionCode.getText() != null && !fieldPermissionCode.getText().equals("")) {
			personProfileBean.setPermissionCode(fieldPermissionCode.getText());
		} else {
			personProfileBean.setPermissionCode(null);
		}
		
		// The person bean is passed even when every criterion is null, unlike refresh, which
		// passes null.
		start(personProfileBean);
	}

	/**
	 * VERIFIED is dropped only in the account-configuration view; PERMISSION_REMOVED_ON_TARGET is
	 * dropped in every view; the remaining values keep the order that getListValues returns.
	 */
	private DefaultListModel getListSyncStatus() {
		List<AccountConfigurationFulfillmentStatus> listTypes = AccountConfigurationFulfillmentStatus.getListValues();

		if(typeView == TYPE_VIEW_ACCOUNTCONFIGURATION) {
			listTypes.remove(AccountConfigurationFulfillmentStatus.VERIFIED);
		}
		
		listTypes.remove(AccountConfigurationFulfillmentStatus.PERMISSION_REMOVED_ON_TARGET);
		
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());

		return lm;
	}
}
