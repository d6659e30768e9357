/*
 * Shows a table of rights-synchronization rows for account configurations, with filter panels
 * above it and optional buttons that start synchronization through the controller. The constructor
 * picks the columns, the filter layout and the action buttons from typeView, and builds every
 * filter field through createMainScrean. One listener, mainActionProcessor, handles all commands:
 * the search command runs setSearchFilter, and the sync buttons pass a named command to
 * ctrl.execute. setSearchFilter reads the fields, pushes user and entitlement filters into the
 * model, cast to MdAccountConfigurationRightsSync or MdUserRightsFulfillment by view, and then
 * starts the search with a reused PersonProfileServiceBean.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.rights;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileServiceBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.AccountConfigurationFulfillmentStatus;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetsync.MdAccountConfigurationRightsSync;
import com.ibm.igi.jaldefen.pm.console.model.user.fulfillment.MdUserRightsFulfillment;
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

public class AccountConfRightsSyncTablePane extends DefaultPMPaneTable<PersonProfileServiceBean>{
	
	private static final long serialVersionUID = 6074033098039724152L;

	/**
	 * Command strings set on the buttons and select fields; mainActionProcessor compares the
	 * incoming command against each of them with equals.
	 */
	private final String EVENT_SYNC_ALL="EVENT_SYNC_ALL";
	private final String EVENT_SYNC_SELECTED="EVENT_SYNC_SELECTED";
	private final String EVENT_SYNC_FILTERED="EVENT_SYNC_FILTERED";
	
	private final String EVENT_TYPE = "EVENT_TYPE";
	private final String EVENT_POP_APPL = "EVENT_POP_APPL";
	private final String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";
	/**
	 * The status select fires this command, but the listener has no branch for it, so changing the
	 * status alone does not search; the status is read only when setSearchFilter runs.
	 */
	private final String EVENT_STATUS = "EVENT_STATUS";

	/**
	 * View modes chosen at construction. The mode decides the person columns, the filter layout
	 * and height, the status list, and which model type setSearchFilter casts to.
	 */
	public static int TYPE_VIEW_ACCOUNTCONFIGURATION= 0;
	public static int TYPE_VIEW_USER = 1;
	public static int TYPE_VIEW_USER_ENTITLEMENT = 2;
	
	/**
	 * ctrl runs the sync commands and backs the application picker. model is kept as a plain
	 * IModel and cast per view in setSearchFilter.
	 */
	private Ctrl ctrl;
	private IModel model;

	private TextField fieldUser;
	private TextField fieldAccountCode;
	
	private SelectField sfType;
	private TextField fieldEntitlementName;
	
	private TextField fieldApplication;
	
	private TextField fieldPermissionCode;
	private TextField fieldRightsName;
	
	/**
	 * Holds the application search and clear buttons, so the entitlement-type handling can enable
	 * or disable both together.
	 */
	private Row rInnerApp;

	private SelectField sfStatus;

	/**
	 * Set by the application popup's OK and cleared by the clean button. When it is non-null,
	 * setSearchFilter uses its id and name instead of the typed application text.
	 */
	private ApplicationBean appBean;
	/**
	 * Created on the first search and reused afterwards. Each search rewrites its state, account
	 * code, permission code and name, so values from an earlier search do not carry over.
	 */
	private PersonProfileServiceBean personProfileServiceBean;
	private UserBean userBean;
	private EntitlementBean entitlementBean;
	private int typeView;
	
	/**
	 * Defaults to the account configuration view with the sync buttons shown.
	 */
	public AccountConfRightsSyncTablePane(Ctrl ctrl,IModel model) {
		this(ctrl,model,TYPE_VIEW_ACCOUNTCONFIGURATION);
	}
	
	public AccountConfRightsSyncTablePane(Ctrl ctrl,IModel model,int typeView) {
		this(ctrl, model, typeView, true);
	}

	/**
	 * showActionsMenu controls both the three sync buttons and multiple selection in the table.
	 */
	public AccountConfRightsSyncTablePane(Ctrl ctrl,IModel model,int typeView,boolean showActionsMenu) {
		super(model);
		this.ctrl = ctrl;
		this.model = model;
		this.typeView = typeView;

		if(showActionsMenu) {
			Button btnSyncAll = new Button();
			btnSyncAll.setStyleName("Icon-Button-TextOnly");
			// mainActionProcessor is an instance field initializer, which Java runs right after
			// super(model) returns, so it is already set when the buttons register it here.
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
		// The bottom row is given the same listener as the sync buttons.
		this.setBottonRow(mainActionProcessor, 20, true);

		PMTableColumns cols = new PMTableColumns();
		// Person name, surname and code columns exist only in the account configuration view; the
		// other views start at ACCOUNTCODE.
		if(this.typeView == TYPE_VIEW_ACCOUNTCONFIGURATION){
			cols.addColumn("PERSON_NAME");
			cols.addColumn("PERSON_SURNAME");
			cols.addColumn("PERSON_CODE");
		}
		
		cols.addColumn("ACCOUNTCODE");
		cols.addColumn("NAME");
		cols.addColumn("VALUE");
		
		cols.addColumn("ENTITLEMENT_NAME");
		cols.addColumn("ENTITLEMENT_CODE");
		
		cols.addColumn("PERMISSIONCODE");
		cols.addColumn("APPLICATION_NAME");
		
		// Sorting is disabled on the two state columns; every other column keeps the default
		// ordering option.
		cols.addColumn("STATE_OPERATION",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		cols.addColumn("STATE",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		
		cols.addColumn("VERIFIEDDATE");

		// The account configuration layout stacks two rows of groups, so it gets 200 of height,
		// while the single-row user view gets 160.
		if(this.typeView == TYPE_VIEW_ACCOUNTCONFIGURATION)
			this.setMainScreen(createMainScrean(),new Extent(200));
		else if (this.typeView == TYPE_VIEW_USER_ENTITLEMENT){
			// The filters are built but not shown, so a search reads them as empty.
			createMainScrean();
			this.setMainScreen(null,new Extent(0));	
		}
		else
			this.setMainScreen(createMainScrean(),new Extent(160));			
		this.setSuffisso("table.header.person.profile.column.");
		IdeasTableModel tabModel = new IdeasTableModel(cols);
		// The renderer receives typeView, so it can work with the column set chosen above.
		setTable(tabModel,new AccountConfRightsSyncTableCellRenderer(typeView),null);
		// Multiple selection follows showActionsMenu, so rows can be multi-selected only when the
		// sync buttons exist.
		setSelezioneMultipla(showActionsMenu);
		disabilitaAdd();
		disabilitaRemove();
	}

	/**
	 * Each command is tested with its own if rather than else-if; only the popup and clean
	 * branches return early.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
	        	setSearchFilter();
	        }
			if(command.equals(EVENT_SYNC_ALL)) {
				ctrl.execute("AccountConf_Rights_Synchronize_All");
			}
			if(command.equals(EVENT_SYNC_SELECTED)) {
				ctrl.execute("AccountConf_Rights_Synchronize_Selected");
			}
			if(command.equals(EVENT_SYNC_FILTERED)) {
				ctrl.execute("AccountConf_Rights_Synchronize_Filtered");
			}
			// BUSINESS_ROLE clears the chosen application and disables its buttons. EXTERNAL_ROLE
			// clears it too but ends with the row enabled. Any other type only enables the row.
			if (command.equals(EVENT_TYPE)) {
	        	EntitlementType type;
	        	type = (EntitlementType)sfType.getSelectedItem();
				rInnerApp.setEnabled(true);
	        	switch(type) {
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
						break;
	        	}
	        }
			// Opens an application list in a popup with add and remove turned off, and refreshes
			// it so it is filled before being shown.
			if(command.equals(EVENT_POP_APPL)) {
				MdApplication mdApp = new MdApplication();
        		ApplicazioniPane aP = new ApplicazioniPane(ctrl, mdApp);
        		aP.disabilitaRemove();
            	aP.disabilitaAdd();
        		aP.refresh();
        		// OK stores the selected bean in appBean and copies its NAME into the text field.
        		// If nothing is selected, appBean becomes null but the field text is left as it
        		// was. KO only hides the popup.
        		MD2 pop = new MD2(Messages.getString("applicazione.popup.title"),MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,aP) {
    				public void OK() {
    					appBean = (ApplicationBean)aP.getSelectedBean();
    					if(appBean!=null)fieldApplication.setText((String)aP.getSelectedBean().getAttribute("NAME"));
    					this.setVisible(false);
    				}
    				public void KO() {
    					this.setVisible(false);
    				}
        		};
        		pop.setWidth(500);
        		pop.setHeight(500);
        		pop.show();
        		return;
        	}
			// Clearing sets the text to an empty string; setSearchFilter treats an empty string
			// and null alike as no application.
			if(command.equals(EVENT_POP_CLEAN)) {
				appBean = null;
        		fieldApplication.setText("");
        		return;
        	}
		}
	};
	
	/**
	 * Account configuration view: the user group sits top-left, the entitlement group spans both
	 * rows on the right (cells 1,0 to 1,1), and the sync group sits below the user group. Other
	 * views place only the entitlement and sync groups side by side at equal height.
	 */
	private Component createMainScrean() {
		Grid grid = new Grid(2);// colonne
		grid.setColumnExpandRatio(0, 0.55f);
		grid.setColumnExpandRatio(1, 0.4f);
		
		Group groupUser = new Group();
		groupUser.setStyleName("DefaultGroup");
		groupUser.setTitle(Messages.getString("cfgpwd.account.synchronization.filter.user"));
		groupUser.add(createUserFilterComponent());
		
		Group groupEntitlement = new Group();
		groupEntitlement.setStyleName("DefaultGroup");
		groupEntitlement.setTitle(Messages.getString("cfgpwd.account.synchronization.filter.entitlement"));
		groupEntitlement.add(createEntitlementFilterComponent());
		
		Group groupOther = new Group();
		groupOther.setStyleName("DefaultGroup");
		groupOther.setTitle(Messages.getString("cfgpwd.account.synchronization.filter.sync"));
		groupOther.add(createOtherFilterComponent());

		if(typeView == TYPE_VIEW_ACCOUNTCONFIGURATION) {
			groupUser.setHeight("120");
			groupEntitlement.setHeight("218");
			groupOther.setHeight("90");
			
			grid.addComponent(groupUser, 0, 0);// x,y default
			grid.addComponent(groupEntitlement, 1, 0, 1, 1); // x,y,ax,ay
			grid.addComponent(groupOther, 0, 1);
		} else {
			groupEntitlement.setHeight("180");
			groupOther.setHeight("180");
			
			grid.add(groupEntitlement);
			grid.add(groupOther);
		}
		
		return grid;
	}

	/**
	 * The user filter fields are built in every view, but the group is shown only in the account
	 * configuration layout. setSearchFilter reads fieldUser only in that view.
	 */
	private Component createUserFilterComponent() {
		Grid griglia = Grid.provideGrid(2,new float[]{0.3f,0.7f});
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setHeight(95f, Extent.PERCENT);
		griglia.setColumnExpandRatio(0, 40f);
		griglia.setColumnExpandRatio(1, 42f);
		griglia.setSpacing(true);
		
		Row row = new Row();
		row.setSpacing(true);
		
		// A bold caption followed by an icon-only label whose tooltip describes the user filter.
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
		
		Label lblAccountCode = new Label(Messages.getString("cfgpwd.account.synchronization.filter.user.accountcode"));
		lblAccountCode.setStyleName("display-label-bold");
		griglia.add(lblAccountCode);
		
		fieldAccountCode = new TextField();
		fieldAccountCode.setStyleName("Default.TextField");
		fieldAccountCode.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldAccountCode);
		
		return griglia;
	}
	
	/**
	 * Four label and field pairs in two columns: entitlement name, application, permission code
	 * and rights name. In the user-entitlement view they are all built but never shown.
	 */
	private Component createEntitlementFilterComponent() {
		Grid griglia = Grid.provideGrid(2,new float[]{0.3f,0.7f});
		
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setColumnExpandRatio(0, 29f);
		griglia.setColumnExpandRatio(1, 69f);
		
		Label lblNome = new Label(Messages.getString("entitlement.panel.filter.searchentity"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();
		griglia.add(lblNome);
		
		fieldEntitlementName = new TextField();
		fieldEntitlementName.setStyleName("Default.TextField");
		fieldEntitlementName.setWidth(90f, Extent.PERCENT);
		griglia.add(fieldEntitlementName);
		
		Label lblApp = new Label(Messages.getString("applicazione"));
		lblApp.setStyleName("display-label-bold");
		lblApp.setWidthUndefined();
		griglia.add(lblApp);

		Row appRow = getApplicationRow();
		appRow.setWidth(100f,Extent.PERCENT);
		griglia.add(appRow);
		
		Label lblPermissionCode = new Label(Messages.getString("cfgpwd.account.synchronization.filter.entitlement.permissioncode"));
		lblPermissionCode.setStyleName("display-label-bold");
		griglia.add(lblPermissionCode);
		
		fieldPermissionCode = new TextField();
		fieldPermissionCode.setStyleName("Default.TextField");
		fieldPermissionCode.setWidth(new Extent(90, Extent.PERCENT));
		griglia.add(fieldPermissionCode);
		
		Label lblRightsName = new Label(Messages.getString("cfgpwd.account.synchronization.filter.rights.name"));
		lblRightsName.setStyleName("display-label-bold");
		griglia.add(lblRightsName);
		
		fieldRightsName = new TextField();
		fieldRightsName.setStyleName("Default.TextField");
		fieldRightsName.setWidth(new Extent(90, Extent.PERCENT));
		griglia.add(fieldRightsName);
		
		return griglia;
	}
	
	/**
	 * The application can be typed freely or picked through the popup. Typed text is used as an
	 * application name only when no bean was picked.
	 */
	private Row getApplicationRow() {
		Row r = new Row();
		
		fieldApplication = new TextField();
		fieldApplication.setStyleName("Default.TextField");
		fieldApplication.setWidth(98f, Extent.PERCENT);
		r.add(fieldApplication);
		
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

		r.add(rInnerApp);

		return r;
	}
	
	/**
	 * The list comes from getListSyncStatus and starts with index 0 selected, so the first status
	 * in that list is the default filter.
	 */
	private Component createOtherFilterComponent() {
		Grid griglia = Grid.provideGrid(2,new float[]{0.3f,0.7f});
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setColumnExpandRatio(0, 40f);
		griglia.setColumnExpandRatio(1, 42f);
		
		Label lblStatus = new Label(Messages.getString("cfgpwd.account.synchronization.filter.sync.status"));
		lblStatus.setStyleName("display-label-bold");
		lblStatus.setWidthUndefined();
		griglia.add(lblStatus);

		sfStatus = new SelectField(this.getListSyncStatus());
		sfStatus.setWidth(100f, Extent.PERCENT);

		sfStatus.setCellRenderer(new AccountConfigurationRightsFulfillmentStatusRender());
		sfStatus.setStyleName("Default.SelectField");
		sfStatus.setSelectedIndex(0);		
		sfStatus.setActionCommand(EVENT_STATUS);
		sfStatus.addActionListener(mainActionProcessor);
		griglia.add(sfStatus);
		
		return griglia;
	}

	public void navigator_Select() {

	}

	@Override
	public void refresh() {
		// Starts with a null filter instead of the bean built by setSearchFilter; user and
		// entitlement filters already pushed into the model are not reset here.
		start(null);
	}

	public void init(AbstractBean arg) {
	}

	/**
	 * These return what the last setSearchFilter call built. Each is null before the first search,
	 * and the user and entitlement filters are also null when their fields were empty.
	 */
	public PersonProfileServiceBean getPersonProfileServiceFilter() {
		return this.personProfileServiceBean;
	}
	public UserBean getUserFilter() {
		return this.userBean;
	}
	public EntitlementBean getEntitlementFilter() {
		return this.entitlementBean;
	}
	/**
	 * A field counts as filled only when its text is non-null and not "". Each call rebuilds the
	 * user and entitlement filters from scratch and passes them, or null, to the model before
	 * starting the search.
	 */
	public void setSearchFilter() {
		/*Set the User Filter*/
		if(typeView == TYPE_VIEW_ACCOUNTCONFIGURATION){
			if(fieldUser.getText() != null && !fieldUser.getText().equals("")) {
				userBean = new UserBean();
				userBean.setGenericFilter(fieldUser.getText());
				((MdAccountConfigurationRightsSync)model).initUser(userBean);
			}else{
				userBean = null;
				((MdAccountConfigurationRightsSync)model).initUser(null);
			}
		}
		/*Set Entitlement Filter*/
		if(typeView == TYPE_VIEW_ACCOUNTCONFIGURATION || typeView == TYPE_VIEW_USER){
			// The entitlement filter is built when any of name, picked application or typed
			// application is present. Example: name "", no picked bean, application text "CRM"
			// gives a bean with generic filter "" and application_name "CRM".
			if((fieldEntitlementName.getText()!= null && !fieldEntitlementName.getText().equals("")) || (appBean != null) || (fieldApplication.getText()!=null && !fieldApplication.getText().equals(""))) {
				entitlementBean = new EntitlementBean();
				entitlementBean.setGenericFilter(fieldEntitlementName.getText());
				if(appBean != null){
					entitlementBean.setApplication_id(appBean.getId());
					entitlementBean.setApplication_name(appBean.getName());
				}else if (fieldApplication.getText() != null && !fieldApplication.getText().equals("")){
					entitlementBean.setApplication_name(fieldApplication.getText());
				}
				((MdAccountConfigurationRightsSync)model).initEntitlement(entitlementBean);
			}else{
				entitlementBean = null;
				((MdAccountConfigurationRightsSync)model).initEntitlement(null);
			}
		}
		// Same rules as above, but the result goes to MdUserRightsFulfillment, the model type used
		// by the user-entitlement view.
		if(typeView == TYPE_VIEW_USER_ENTITLEMENT){
			if((fieldEntitlementName.getText()!= null && !fieldEntitlementName.getText().equals("")) || (appBean != null) || (fieldApplication.getText()!=null && !fieldApplication.getText().equals(""))) {
				entitlementBean = new EntitlementBean();
				entitlementBean.setGenericFilter(fieldEntitlementName.getText());
				if(appBean != null){
					entitlementBean.setApplication_id(appBean.getId());
					entitlementBean.setApplication_name(appBean.getName());
				}else if (fieldApplication.getText() != null && !fieldApplication.getText().equals("")){
					entitlementBean.setApplication_name(fieldApplication.getText());
				}
				((MdUserRightsFulfillment)model).initFilterEntBean(entitlementBean);
			}else{
				entitlementBean = null;
				((MdUserRightsFulfillment)model).initFilterEntBean(null);
			}
		}
		/* Account Configuration Rights Filter */
		if (personProfileServiceBean == null) {
			personProfileServiceBean = new PersonProfileServiceBean();
		}
		
		AccountConfigurationFulfillmentStatus status;
		// No selection (index -1) is treated as NOOP. NOOP means no state filter: a null state, or
		// initStatus(null) in the user-entitlement view. Any other status filters by its code.
		if (sfStatus.getSelectedIndex() == -1){
			status = AccountConfigurationFulfillmentStatus.NOOP;
		}else{
			status = (AccountConfigurationFulfillmentStatus)sfStatus.getSelectedItem();
		}

		switch(status) {
		case NOOP:
			if(typeView == TYPE_VIEW_USER_ENTITLEMENT){
				((MdUserRightsFulfillment)model).initStatus(null);
			}else
				personProfileServiceBean.setState(null);
			break;
		default:
			if(typeView == TYPE_VIEW_USER_ENTITLEMENT){
				((MdUserRightsFulfillment)model).initStatus(status.getCode());
			}else
				personProfileServiceBean.setState(status.getCode());
			break;
		}
		
		// These fields exist in every view because the constructor always runs createMainScrean,
		// even when the filters are not shown.
		if (fieldAccountCode.getText() != null && !fieldAccountCode.getText().equals("")) {
			personProfileServiceBean.setPersonProfile_accountCode(fieldAccountCode.getText());
		} else {
			personProfileServiceBean.setPersonProfile_accountCode(null);
		}
		
		if (fieldPermissionCode.getText() != null && !fieldPermissionCode.getText().equals("")) {
			personProfileServiceBean.setPersonProfile_permissionCode(fieldPermissionCode.getText());
		} else {
			personProfileServiceBean.setPersonProfile_permissionCode(null);
		}
		
		if (fieldRightsName.getText() != null && !fieldRightsName.getText().equals("")) {
			personProfileServiceBean.setName(fieldRightsName.getText());
		} else {
			personProfileServiceBean.setName(null);
		}
		
		start(personProfileServiceBean);
	}
	
	private DefaultListModel getListSyncStatus() {
		List<AccountConfigurationFulfillmentStatus> listTypes = AccountConfigurationFulfillmentStatus.getListValues();
		// VERIFIED is dropped only in the account configuration view, and
		// PERMISSION_REMOVED_ON_TARGET is dropped in every view, so neither can be chosen as a
		// filter there.
		if(typeView == TYPE_VIEW_ACCOUNTCONFIGURATION) listTypes.remove(AccountConfigurationFulfillmentStatus.VERIFIED);
		listTypes.remove(AccountConfigurationFulfillmentStatus.PERMISSION_REMOVED_ON_TARGET);
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());
		return lm;
	}
	

}
