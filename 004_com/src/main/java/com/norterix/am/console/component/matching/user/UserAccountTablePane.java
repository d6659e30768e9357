/*
 * Builds a console pane that searches user accounts by matching state, with a filter form above a
 * result table and buttons to match, mark as unknown or show permissions for the selected
 * accounts. Each search copies the form values into accountBean, passes the chosen org unit and
 * hierarchy flag to the MdMatching model, and starts the table query. The account-status selector
 * decides whether the person filters (org unit, hierarchy, person id) are enabled. The ou field
 * holds either the picked org unit or the root found by getOURootName, and whichever it holds is
 * the value the model receives. Every button, selector and popup event goes through the single
 * mainActionProcessor listener, which dispatches on the action command string.
 */
package com.norterix.am.console.component.matching.user;

import com.norterix.am.console.common.util.Permissions;
import com.norterix.am.console.resource.localization.Messages;
import com.norterix.am.model.matching.MdMatching;
import com.norterix.am.pm.console.component.orgunit.OrgUnitPane;
import com.norterix.am.pm.console.model.ou.MdOUNavigator;
import com.norterix.am.pm.console.model.ou.MdOUSearch;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.AccountTypeBean;
import com.jaldefen.profilemanager.common.enumerations.AccountType;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.pm.console.component.utente.account.UserAccountManagementPane;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdAccountType;
import com.ibm.igi.jaldefen.pm.utility.component.type.TypeManagePane;
import com.ibm.igi.navigator.SearchableComponent;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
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
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ClickableRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserAccountTablePane extends DefaultPMPaneTable<AccountBean> implements SearchableComponent  {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Corp\n" +
			"5725-T18\n" + 
			"(C)Copyright Example Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final long serialVersionUID = -4066906679526071260L;
	private static final String EVENT_OU = "ou";
	private static final String EVENT_MATCH = "match";
	private static final String EVENT_STATUS = "status";
	private static final String EVENT_UNKNOW = "unknow";
	private static final String EVENT_DETAILS = "details";
	private static final String EVENT_SHOW_PERMISSION = "show";
	private static final String EVENT_ACCOUNT_INFO = "account_info";
	private static final String EVENT_SHOW_ACCOUNT_TYPE = "show_account_type";
	private static final String EVENT_CLEAR_ACCOUNT_TYPE = "clear_account_type";
	/**
	 * Both maps are built together with their select models, as part of createMainScreen. They
	 * turn the localized "yes"/"no" label shown in a selector into the 1/0 value that is written
	 * into the filter bean.
	 */
	private Map<String, Long> mapIsSuspended;
	private Map<String, Long> mapIsDefault;
	
	private TextField fieldIdentificativo;
	private TextField fieldIdentificativoAccount;
	private TextField fieldType;
	private TextField fieldOU;
	private SelectField selectDefault;
	private SelectField selectSuspended;
	private SelectField  selectAccountStatus;
	private Button	buttonOU;
	private CheckBox 	checkHierOU;	
	/**
	 * Filter bean for the next search; EventSearch replaces it with a fresh one after each query
	 * starts.
	 */
	private AccountBean accountBean = null;
	/**
	 * Org unit sent to the model as the search scope; set either by the OU picker or by
	 * getOURootName, which overwrites it with the root.
	 */
	private AbstractBean ou = null;
	private final Ctrl			ctrl;
	private final IdeasTableModel tabModel;
	private Button match;
	private Button unknow;
	private Button details;
	private Button showPermissions;
	
	public UserAccountTablePane(Ctrl ct, IModel model) {		
		super(model);
		ctrl = ct;
		// The buttons are added in this order, and the filter form is built before the table is
		// set, so that the form fields already exist when the table needs them.
		// mainActionProcessor is already non-null here because field initializers run before the
		// rest of the constructor.
		imodel = model;
		accountBean = new AccountBean();
		
		addShowPermissionButton();
		addUnknowButton();
		addMatchButton();

		setBottonRow(mainActionProcessor, 50, true);
		setMainScreen(createMainScreen(), new Extent(90));
				
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("DISABLED");
		colTable.addColumn("CODE");
		colTable.addColumn("ISDEFAULT");
		colTable.addColumn("ACCOUNTTYPE_NAME");
		colTable.addColumn("NAME");
		colTable.addColumn("SURNAME");
		colTable.addColumn("STATE");
		colTable.addColumn("PERSON_CODE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		
		tabModel = new IdeasTableModel(colTable);
		setTable(tabModel,new ConfigUserPaneRenderer(mainActionProcessor), null);		
		addStyleName("User-Account-Table");
		
		// Rows are only searched and acted on through the buttons, so the inherited add and remove
		// actions are turned off.
		disabilitaRemove();
		disabilitaAdd();
		
		initColumnSizing();
	}

	/**
	 * Expand ratios are relative weights that sum to 14; PERSON_CODE, at 3, gets three times the
	 * share that DISABLED gets at 1.
	 */
	private void initColumnSizing() {
		setWidth("100%");
		setColumnExpandRatio("DISABLED", 1);
		setColumnExpandRatio("CODE", 2);
		setColumnExpandRatio("ISDEFAULT", 1);
		setColumnExpandRatio("ACCOUNTTYPE_NAME", 1);
		setColumnExpandRatio("STATE", 2);
		setColumnExpandRatio("NAME", 2);
		setColumnExpandRatio("SURNAME", 2);
		setColumnExpandRatio("PERSON_CODE", 3);
	}
	
	private void addMatchButton() {
		match =  new Button();
		match.setText(Messages.getString("button.match"));
		match.setActionCommand(EVENT_MATCH);
		match.addActionListener(mainActionProcessor);
		// If the permission check throws, the error is logged and visible stays false, so the
		// button is hidden instead of shown by mistake.
		boolean visible = false;
		try {
			visible = Permissions.hasEditPermission();
		}
		catch (Exception e) {
			 logger.error("Error during permission read", e);
		}
		match.setVisible(visible);
		addButton(match, false);
	}
	
	private void addUnknowButton() {
		unknow = new Button();
		unknow.setText(Messages.getString("button.unknow"));
		unknow.setActionCommand(EVENT_UNKNOW);
		unknow.addActionListener(mainActionProcessor);
		boolean visible = false;
		try {
			visible = Permissions.hasEditPermission();
		}
		catch (Exception e) {
			 logger.error("Error during permission read", e);
		}
		unknow.setVisible(visible);
		addButton(unknow, false);
	}
	
	@Deprecated
	private void addDetailsButton() {
		details = new Button();
		details.setText(Messages.getString("button.user.details"));
		details.setActionCommand(EVENT_DETAILS);
		details.addActionListener(mainActionProcessor);
		addButton(details, false);
	}
	
	private void addShowPermissionButton() {
		showPermissions = new Button();
		showPermissions.setText(Messages.getString("button.show.permissions"));
		showPermissions.setActionCommand(EVENT_SHOW_PERMISSION);
		showPermissions.addActionListener(mainActionProcessor);
		addButton(showPermissions, false);
	}


	/**
	 * Single listener that dispatches on the action command string; each branch returns once it
	 * has handled its command, so a command never reaches more than one branch.
	 */
	ActionListener mainActionProcessor = new ActionListener()  {

		private static final long serialVersionUID = 4483675361670730621L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(EVENT_SHOW_ACCOUNT_TYPE)) {
				MdAccountType mdAccountType = new MdAccountType();
				// Opens a single-selection account-type picker in a popup; OK copies the chosen
				// type's name into fieldType, where EventSearch later reads it.
				TypeManagePane accountTypePane = new TypeManagePane(ctrl, mdAccountType,false,AccountTypeBean.class, true);
				accountTypePane.setRenderedInMD2(true);
				accountTypePane.init(new AccountTypeBean());
				accountTypePane.setSelezioneMultipla(false);
				GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("account.type"), accountTypePane);
				MD2 md = new MD2(Messages.getString("account.type"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,pane) {
					private static final long serialVersionUID = 6369071042001663128L;
					public void OK() {
						
						AccountTypeBean aTBean = (AccountTypeBean) accountTypePane.getSelectedBean();
						// With nothing selected, the popup stays open and a message is shown,
						// because close() is not reached.
						if (aTBean ==  null) {
							Util.showMessageDialog(Messages.getString("entity.notSelected"));
							return;
						}
						
						fieldType.setText(aTBean.getName());
						close();
					}
					public void KO() {
						close();
					}
				};
							
				md.setWidth(600); md.setHeight(500);
				md.show();
				// The picker is refreshed after the popup is shown, so it loads its rows only once
				// it is on screen.
				accountTypePane.refresh();
				
				return;
			}
			
			if (command.equals(EVENT_CLEAR_ACCOUNT_TYPE)) {
				fieldType.setText(null);	
				return;
			}

			if (command.equals(EVENT_OU)) {
				ricercaOU();
				return;
			}
			// The literal "ricerca" command starts a search with the current form values.
			if (command.equals("ricerca")) {
				EventSearch();
				return;
			}
			if (command.equals(EVENT_MATCH)) {
				ctrl.execute("Match_execute");
				return;			
			}
		
			if (command.equals(EVENT_DETAILS)) {
				// The account for this command is the one stored in the clicked button's data, not
				// the table selection.
				AccountBean aB = (AccountBean) ((Button) e.getSource()).getData();
				ctrl.executeParams("Details_execute", new Object[] { aB });
				return;	
			}
			
			if (command.equals(EVENT_STATUS)) {
				// Maps the localized label back to an AccountType by comparing it with each type's
				// "account.status.<value>" message. For example, picking the ORPHANS label sets
				// selected = ORPHANS, which disables the person filters and clears the OU field.
				String status = (String)selectAccountStatus.getSelectedItem();
				AccountType selected = null;
				AccountType[] types = AccountType.values();
				for (int i = 0; i < types.length; i++) {
					if (status.equalsIgnoreCase(Messages.getString("account.status." + types[i].getValue()))) {
						selected = types[i];
						break;
					}
				}
				
				
				// Any status change resets the hierarchy checkbox to selected before the filters
				// are enabled or disabled.
				if (checkHierOU != null) {
					checkHierOU.setSelected(true);
				}
				
				// A label that matches no type, for example the "all" entry, is handled the same
				// way as a non-matched state.
				if (selected == null) {
					enableAllPersonFilter(false);
					return;
				}
				
				switch (selected) {
					case MATCHED: {
						enableAllPersonFilter(true);
						break;
					}
					case ORPHANS: 
					case UNKNOW: 
					default:{
						enableAllPersonFilter(false);
						break;
					}
				}
				return;			
			}
			
			if (command.equals(EVENT_SHOW_PERMISSION)) {
				ctrl.execute("MShowPermission_execute");
				return;			
			}
			
			if (command.equals(EVENT_UNKNOW)) {
				ctrl.execute("Unknow_execute");
				return;			
			}
			if (command.equals(EVENT_ACCOUNT_INFO)) {
				// The clicked row comes from the renderer click event wrapped inside the action
				// event, and the table converts it back into its bean.
				AccountBean aB = (AccountBean)((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				if (aB ==  null) {
					Util.showMessageDialog(Messages.getString("pane.notselected"));
					return;
				}
			
				UserAccountManagementPane userAccountManagementPane = new UserAccountManagementPane(ctrl,false);
				userAccountManagementPane.init(aB);
				userAccountManagementPane.refresh();
				MD2 md = new MD2(Messages.getString("account.details"),MD2.POPUP_TYPE.TYPE_CLOSE, null,userAccountManagementPane){
			
				private static final long serialVersionUID = -1699864315614744640L;
						
				public void OK() {
					close();
				}
					
			};
				
			md.setWidth(780);md.setHeight(580);
			md.show();
			// Edit mode is switched off after the details popup opens, so the popup acts as a
			// read-only view.
			InspectEdit.setEdit(false);
			return;
			
		}
		}
	};	

	/**
	 * Copies the form into accountBean and starts the query. Blank text fields clear person_code
	 * and code. The account type, default and suspended filters are set only when they have a
	 * value, so values from a bean given to init() stay in place when the form leaves them empty.
	 */
	private void EventSearch() {
	
		if (accountBean == null)
			accountBean = new AccountBean(); 
	
		
		if ((fieldIdentificativo.getText() != null) && (fieldIdentificativo.getText().trim().equalsIgnoreCase("")))
			accountBean.setPerson_code(null);
		else 
			accountBean.setPerson_code(normalizedString(fieldIdentificativo.getText()));
		
		if ((fieldIdentificativoAccount.getText() != null) && (fieldIdentificativoAccount.getText().trim().equalsIgnoreCase("")))
			accountBean.setCode(null);
		else 
			accountBean.setCode(normalizedString(fieldIdentificativoAccount.getText()));
	
		String accountTypeName = fieldType.getText();
		if (accountTypeName != null)
			accountBean.setAccountType_name(normalizedString(accountTypeName.trim()));
		
		// A null or empty selection leaves isDefault unchanged. Otherwise the displayed label is
		// looked up, for example "yes" becomes 1L.
		if ((selectDefault.getSelectedItem() != null) && (!"".equals(selectDefault.getSelectedItem())))
			accountBean.setIsDefault(mapIsDefault.get(selectDefault.getSelectedItem()));
		
		if ((selectSuspended.getSelectedItem() != null) && (!"".equals(selectSuspended.getSelectedItem())))
			accountBean.setDisabled(mapIsSuspended.get(selectSuspended.getSelectedItem()));
		
		// The org unit and the hierarchy flag go to the model, not to the bean, and must be set
		// before start runs the query.
		MdMatching amd = (MdMatching)imodel;
		amd.setInit(ou,checkHierOU.isSelected());
	
		// State is reset first and set only when the selected label matches a type's label, so a
		// label that matches none searches with no state. A status must be selected, because the
		// comparison calls a method on it.
		accountBean.setState(null);

		String status = (String) selectAccountStatus.getSelectedItem();
		AccountType[] types = AccountType.values();
		for (int i = 0; i < types.length; i++) {
			if (status.equalsIgnoreCase(Messages.getString("account.status." + types[i].getValue()))) {
				accountBean.setState(types[i].getValue());
				break;
			}
		}

		start(accountBean);
		// A fresh bean replaces the one just used, so the next search rebuilds its filters from
		// the form alone.
		clearAccountBean();
	}

	/**
	 * Disabling clears the OU field and the person id field. Enabling goes through
	 * enableAssociated, which replaces ou with the root org unit. Null checks let this run even
	 * when createMainScreen stopped before creating a field.
	 */
	private void enableAllPersonFilter(boolean enable) {
		if (fieldOU != null) {
			if (!enable) {
				fieldOU.clear(true);
			}
			else
				enableAssociated(true);
			fieldOU.setEnabled(enable);
		}
		
		if (checkHierOU != null)
			checkHierOU.setEnabled(enable);
		if (buttonOU != null)
			buttonOU.setEnabled(enable);
		if (fieldIdentificativo != null) {
			if (!enable) {
				fieldIdentificativo.setText("");
			}
			fieldIdentificativo.setEnabled(enable);
			fieldIdentificativo.setEditable(enable);
		}
	}
	
	public void clearAccountBean() {
		accountBean = new AccountBean();
	}

	/**
	 * Builds the filter form as label/field pairs in a four-column grid. Any exception stops the
	 * building, prints a trace, and still returns the partial grid.
	 */
	private  Component createMainScreen() {
		
		Grid griglia = new Grid(4);
		griglia.setStyleName("Default.LayoutGrid");
		griglia.setSizeUndefined();
		
		griglia.setColumnWidth(0, new Extent(5, Sizeable.Unit.PERCENTAGE));
		griglia.setColumnWidth(1, new Extent(25, Sizeable.Unit.PERCENTAGE));
		griglia.setColumnWidth(2, new Extent(5, Sizeable.Unit.PERCENTAGE));
		griglia.setColumnWidth(3, new Extent(19, Sizeable.Unit.PERCENTAGE));

		int width = 70;

		
		try {
		
			Label labelSuspended = new Label( Messages.getString("table.header.column.DISABLED"));
			labelSuspended.setStyleName("display-label-bold");
			griglia.add(labelSuspended);
			// The select models fill mapIsSuspended and mapIsDefault while they are built, so the
			// maps exist as soon as these selectors do.
			selectSuspended = new SelectField(getIsSuspendedModel());
			selectSuspended.setStyleName("Default.SelectField");
			selectSuspended.setWidth(width, Extent.PERCENT);
			selectSuspended.setNullSelectionAllowed(true);
			selectSuspended.setSelectedItem(null);
			griglia.add(selectSuspended);
			griglia.setComponentAlignment(selectSuspended, Alignment.MIDDLE_LEFT);
			
			Label lblStato = new Label(Messages.getString("account.status"));
			lblStato.setStyleName("display-label-bold");
			griglia.add(lblStato);
			selectAccountStatus = new  SelectField (getAccountStatus());
			selectAccountStatus.setWidthOverride(new Extent(width, Extent.PERCENT));
			selectAccountStatus.setStyleName("Default.SelectField");
			selectAccountStatus.setActionCommand(EVENT_STATUS);
			selectAccountStatus.addActionListener(mainActionProcessor);
			selectAccountStatus.setTextInputAllowed(false);
			// The form opens with the ORPHANS status preselected. The enableAllPersonFilter(false)
			// call at the end keeps the person filters disabled to match it.
			selectAccountStatus.setSelectedItem(Messages.getString("account.status." + AccountType.ORPHANS.getValue()));
			griglia.add(selectAccountStatus);
			
			Label lblIdentificativoAccount = new Label(Messages.getString("utente.dettaglio.identificativo.account"));
			lblIdentificativoAccount.setStyleName("display-label-bold");
			griglia.add(lblIdentificativoAccount);
			fieldIdentificativoAccount = new TextField();
			fieldIdentificativoAccount.setStyleName("Default.TextField");
			fieldIdentificativoAccount.setWidth(new Extent(width, Extent.PERCENT));
			griglia.add(fieldIdentificativoAccount);

			Label lblIdentificativo = new Label(Messages.getString("utente.dettaglio.identificativo"));
			lblIdentificativo.setStyleName("display-label-bold");
			griglia.add(lblIdentificativo);
			fieldIdentificativo = new TextField();
			fieldIdentificativo.setStyleName("Default.TextField");
			fieldIdentificativo.setWidth(new Extent(width, Extent.PERCENT));
			griglia.add(fieldIdentificativo);

			Label labelDefault = new Label(Messages.getString("table.header.column.ISDEFAULT"));
			labelDefault.setStyleName("display-label-bold");
			griglia.add(labelDefault);
			selectDefault = new SelectField(getIsDefaultModel());
			selectDefault.setStyleName("Default.SelectField");
			selectDefault.setWidth(width, Extent.PERCENT);
			selectDefault.setNullSelectionAllowed(true);
			selectDefault.setSelectedItem(null);
			griglia.add(selectDefault);
			griglia.setComponentAlignment(selectDefault, Alignment.MIDDLE_LEFT);
			
			//OU
			Label lblOU = new Label(Messages.getString("ou.label"));
			lblOU.setStyleName("display-label-bold");
			griglia.add(lblOU);
			
			Row rowOU = new Row();
			rowOU.setSpacing(true);
			rowOU.setWidth(77f, Sizeable.Unit.PERCENTAGE);
			griglia.add(rowOU);

			fieldOU = new TextField();
			fieldOU.setStyleName("Default.TextField");
			fieldOU.setEnabled(true);
			// The OU field is read-only; its text is set only by the OU picker or from the root
			// name.
			fieldOU.setEditable(false);
			fieldOU.setWidth(99f, Extent.PERCENT);
			rowOU.add(fieldOU);
			rowOU.setExpandRatio(fieldOU, 99f);

			buttonOU = new Button();
			buttonOU.setStyleName("borderless v-button-borderless");
			buttonOU.setIcon(Styles.IMG_SEARCH_VAADIN);
			buttonOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
			buttonOU.setToolTipText(Messages.getString("ou.ricerca"));
			buttonOU.setActionCommand(EVENT_OU);
			buttonOU.addActionListener(mainActionProcessor);
			rowOU.add(buttonOU);
			rowOU.setComponentAlignment(buttonOU, Alignment.MIDDLE_LEFT);

			Label lblType = new Label(Messages.getString("table.header.column.ACCOUNTTYPE_NAME"));
			lblType.setStyleName("display-label-bold");
			griglia.add(lblType);
			Row r = new Row();
			r.setSpacing(true);
			r.setSizeUndefined();
			r.setWidth(80, Sizeable.Unit.PERCENTAGE);

			griglia.addComponent(r);
			fieldType = new TextField();
			fieldType.setStyleName("Default.TextField");
			fieldType.setWidth(99, Sizeable.Unit.PERCENTAGE);
			fieldType.setEnabled(false);
			r.add(fieldType);
			r.setExpandRatio(fieldType, 99);
			
			Button buttonType = new Button();
			// Disable-on-click keeps the picker and clear buttons from firing twice while the
			// first click is handled.
			buttonType.setDisableOnClick(true);
			buttonType.setIcon(Styles.IMG_SEARCH_VAADIN);
			buttonType.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
			buttonType.setStyleName("borderless v-button-borderless");
			buttonType.setActionCommand(EVENT_SHOW_ACCOUNT_TYPE);
			buttonType.addActionListener(mainActionProcessor);
			buttonType.setDescription(Messages.getString("account.type"));
		
			r.add(buttonType);
			r.setComponentAlignment(buttonType, Alignment.MIDDLE_LEFT);
			r.setExpandRatio(buttonType, 6f);	
			
			Button buttonClear = new Button();
			buttonClear.setDisableOnClick(true);
			buttonClear.setIcon(Styles.IMG_CLEAR);
			buttonClear.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
			buttonClear.setStyleName("borderless v-button-borderless");
			buttonClear.setActionCommand(EVENT_CLEAR_ACCOUNT_TYPE);
			buttonClear.addActionListener(mainActionProcessor);
			buttonClear.setDescription(Messages.getString("account.type"));
			r.add(buttonClear);
			r.setComponentAlignment(buttonClear, Alignment.MIDDLE_LEFT);
			r.setExpandRatio(buttonClear, 3f);	
			
			
			griglia.add(new Label());  
			checkHierOU = new CheckBox(Messages.getString("gerarchia"));
			checkHierOU.setStyleName("display-label-bold");

			checkHierOU.setSelected(true);
			griglia.add(checkHierOU);

			// Starts with the root org unit shown, OU search off, and the hierarchy checkbox
			// disabled and selected.
			enableAssociated(false);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		enableAllPersonFilter(false);
		return griglia;
	}

	/**
	 * The first entry is always the "account.status.-1" label. If reading the statuses fails, the
	 * error is shown in a dialog and the list holds only that entry.
	 */
	private DefaultListModel getAccountStatus() {
		
		AccountType[] status = null;	
		try {
			status = MdMatching.class.cast(imodel).findAccountStatus();
		}
		catch (ExceptionConsole e) {
			logger.error("Error during get account status ", e);
			Util.showExceptionDialog(e);
		}
		catch (Throwable t) {
			logger.error("Fatal Error during get account status ", t);
			Util.showExceptionDialog(new BackendException(0));		
		}
		
		List<String> accountStatus = new ArrayList<String>();
		accountStatus.add(Messages.getString("account.status.-1"));	// all
		if (status != null) {
			for (int i = 0; i < status.length; i++)
				accountStatus.add(Messages.getString("account.status." + status[i].getValue()));
		}
	
		return new DefaultListModel(accountStatus.toArray());
	}

	/**
	 * Opens a read-only org unit picker. OK with a selection stores it in ou and shows it as
	 * NAME[CODE], for example "Sales[S01]". OK with no selection leaves ou as it was and the
	 * hierarchy checkbox disabled.
	 */
	private void ricercaOU() {

		OrgUnitPane ouPane = new OrgUnitPane(ctrl, new MdOUNavigator(),new MdOUSearch());
		ouPane.setModifiable(false);
		ouPane.setRenderedInMD2(true);
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		ouPane.disabilitaMove();

		MDTransient md = new MDTransient(Messages.getString("ou.ricerca"), 7, ouPane, ctrl) {
			private static final long serialVersionUID = -7591981138272267727L;

			public void OK() {
				OrgUnitPane pane = (OrgUnitPane) getPanel();
				AbstractBean orgU = pane.getSelectedBean();
				checkHierOU.setEnabled(false);
				if (orgU != null) {
					ou = orgU;
					String ouS = (String) orgU.getAttribute("NAME")	+ "[" + (String) orgU.getAttribute("CODE") + "]";
					fieldOU.setText(ouS, true);
					checkHierOU.setEnabled(true);
				}
				close();
			}
			public void KO() {
				close();
			}
		};
		md.show();
	}

	/**
	 * Always shows the root name first; getOURootName also replaces ou with the root, which drops
	 * any org unit picked earlier.
	 */
	private void enableAssociated(boolean flag) {
		fieldOU.setText(getOURootName());

		enableOUSearch(flag);
	}

	private void enableOUSearch(boolean flag) {
		buttonOU.setEnabled(flag);

		if (flag == false) {
			fieldOU.setStyleName(Styles.COLOR_BLUE_LIGHT_STR);
			enableHierCheckbox(false);
			fieldOU.setText(getOURootName());
		} else {
			fieldOU.setStyleName(Styles.COLOR_BLACK_STR);
			enableHierCheckbox(true);
			// The hierarchy checkbox is enabled only when the OU field has text, so the first
			// enableHierCheckbox(true) call is overridden whenever the field is empty.
			boolean a = fieldOU.getText().equals("");
			enableHierCheckbox(!a);
		}
	}

	/**
	 * Disabling the checkbox also selects it, so a disabled hierarchy filter always means the
	 * search includes child units.
	 */
	private void enableHierCheckbox(boolean flag) {
		checkHierOU.setEnabled(flag);
		if (flag == false) {
			checkHierOU.setStyleName(Styles.COLOR_BLUE_LIGHT_STR);
			checkHierOU.setSelected(true);
		} else {
			checkHierOU.setStyleName(Styles.COLOR_BLACK_STR);
		}
	}

	/**
	 * Has the side effect of setting ou to the first bean returned by an unfiltered org unit
	 * search. If that search fails or returns nothing, ou keeps its earlier value and the name may
	 * come from it.
	 */
	private String getOURootName() {
		MdOUNavigator modOu = new MdOUNavigator();
		BeanList bl;
		try {
			bl = modOu.find(null, null);

			if (bl != null && !bl.isEmpty())
				ou = (AbstractBean) bl.get(0);

		} catch (ExceptionConsole ex) {
			logger.error("Error recovery OU root=" + ex.getMessage());
		}

		String ouS = "";
		if (ou != null)
			ouS = (String) ou.getAttribute("NAME") + "[" + (String) ou.getAttribute("CODE") + "]";
		else
			ouS = "";
		return ouS;
	}

	
	public AbstractBean getUserFiltriRicerca() {
		return accountBean;
	}
					
	public int getRowCount() {
		return tabModel.getRowCount();
	}
				
	/**
	 * Resets the filter bean along with the inherited table state.
	 */
	@Override
	public void clear() {
		super.clear();
		accountBean = new AccountBean();
	}
	
	/**
	 * The given bean becomes the base for the next EventSearch, which overlays the form values on
	 * it.
	 */
	public void init(AbstractBean ab) {
		accountBean = (AccountBean)ab;
	}	

	/**
	 * Runs the search again with the current form values.
	 */
	public void refresh() {
		MdMatching amd = MdMatching.class.cast(imodel);
		EventSearch();
	}
	
	/**
	 * Enables buttons according to the state of the selected row. MATCHED turns off
	 * show-permissions, and UNKNOW turns off unknow. Wherever a button depends on the selection
	 * size, it needs exactly one selected row. A row with no state only turns off
	 * show-permissions.
	 */
	public void navigator_Select() {
		AccountBean accountBean = (AccountBean)getSelectedBean();
		if (accountBean == null)
			return;
		Long status = accountBean.getState();
		
		if (status == null) {
			showPermissions.setEnabled(false);
			return;
		}
			
		try {
			AccountType accountStatus = AccountType.get(status);
			switch (accountStatus) {
				case MATCHED : {
					showPermissions.setEnabled(false);
					unknow.setEnabled(true);
					
					match.setEnabled(getSelectedBeans().size() == 1);
					// details stays null unless a details button was created, so each branch
					// checks it before use.
					if (details != null)
						details.setEnabled(true);
					break;
				}
				case ORPHANS : {
					showPermissions.setEnabled(getSelectedBeans().size() == 1);
					unknow.setEnabled(true);
					match.setEnabled(getSelectedBeans().size() == 1);
					if (details != null)
						details.setEnabled(false);
					break;
				}
				case UNKNOW : {
					showPermissions.setEnabled(getSelectedBeans().size() == 1);
					unknow.setEnabled(false);
					match.setEnabled(getSelectedBeans().size() == 1);
					if (details != null)
						details.setEnabled(false);
					break;
					
				}
				default : {
					showPermissions.setEnabled(getSelectedBeans().size() == 1);
					unknow.setEnabled(true);
					match.setEnabled(getSelectedBeans().size() == 1);
					if (details != null)
						details.setEnabled(false);
					break;
				}
			}
		} catch (Throwable e) {
			logger.error("Unknow status " + status, e);
		}
	}

	public AccountBean getAccountBean() {
		return accountBean;
	}
				
	
	@Override
	public void search(Map<String, String> filter) {
		// The ACCOUNT_STATUS value is used directly as a selector item, so it must equal one of
		// the localized status labels.
		if (filter.containsKey("ACCOUNT_STATUS")) {
			String family = filter.get("ACCOUNT_STATUS");
			selectAccountStatus.setSelectedItem(family);
		}
		showFilter();
		EventSearch();
		
	}

	@Override
	public Set<String> getFilterParameter() {
		// Returns a new set on each call, with ACCOUNT_STATUS as its only key.
		return new HashSet<String>() {{ add("ACCOUNT_STATUS"); }};
	}
	
	/**
	 * The map and the list are rebuilt together, so each label shown in the selector has a value:
	 * "yes" maps to 1 and "no" maps to 0.
	 */
	private DefaultListModel getIsSuspendedModel() {
		DefaultListModel model = new DefaultListModel();
		mapIsSuspended = new HashMap<String,Long>();
		model.add(Messages.getString("yes"));
		mapIsSuspended.put(Messages.getString("yes"), 1L);
		model.add(Messages.getString("no"));
		mapIsSuspended.put(Messages.getString("no"), 0L);
		return model;
	}
	
	private DefaultListModel getIsDefaultModel() {
		DefaultListModel model = new DefaultListModel();
		mapIsDefault = new HashMap<String,Long>();
		model.add(Messages.getString("yes"));
		mapIsDefault.put(Messages.getString("yes"), 1L);
		model.add(Messages.getString("no"));
		mapIsDefault.put(Messages.getString("no"), 0L);
		return model;
	}
}
