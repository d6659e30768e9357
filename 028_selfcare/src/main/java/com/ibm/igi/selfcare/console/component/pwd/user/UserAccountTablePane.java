/*
 * Shows user accounts in a table, with a filter form above it and a change-password button in the
 * button row. The filter inputs built by createMainScreen are read by EventSearch, which copies
 * them into the shared accountBean criteria and passes that bean to start to reload the table.
 * refresh and search both clear the selection and then go through EventSearch. Every button,
 * filter chip and clickable cell sends its command to mainActionProcessor, which dispatches on the
 * command string. The nested cell renderer turns each AccountBean into per-column display values,
 * and table selection decides whether the change-password button is enabled.
 */
package com.ibm.igi.selfcare.console.component.pwd.user;

import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.AccountTypeBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.navigator.SearchableComponent;
import com.ibm.igi.selfcare.console.component.common.ApplicationPane;
import com.ibm.igi.selfcare.console.component.pwd.account.AccountTypeTablePane;
import com.ibm.igi.selfcare.console.model.common.MdApplicationsByAccount;
import com.ibm.igi.selfcare.console.model.pwd.account.MdAccountType;
import com.ibm.igi.selfcare.console.model.pwd.user.MdPwdCfg;
import com.ibm.igi.selfcare.console.model.pwd.user.ModPwdSyncCfg;
import com.ibm.igi.selfcare.console.resource.localization.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Pane whose rows are AccountBean objects. SearchableComponent lets a navigator drive it through
 * search, navigator_Select and navigator_Deselect.
 */
public class UserAccountTablePane extends DefaultPMPaneTable<AccountBean> implements SearchableComponent {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	private static final long serialVersionUID = -4066906679526071260L;
	/**
	 * Command strings sent to mainActionProcessor. It compares them with equals in a fixed order,
	 * so each value must stay distinct from the others and from the literal "ricerca" search
	 * command. The constant names do not always match their values: the sync-group clear command
	 * is "status".
	 */
	private static final String EVENT_APPLICATION_FILTER_CLEAR = "application";
	private static final String EVENT_USERID_FILTER_CLEAR = "userid";
	private static final String EVENT_APP_INFO = "appinfo";
	private static final String EVENT_SHOW_CHANGE_PASSWORD = "change_password";
	private static final String EVENT_PWD_SYNC_GROUP_CHANGE = "pwdSyncGroupChange";
	private static final String EVENT_PWD_SYNC_GROUP_CLEAR = "status";
	private static final String EVENT_DEFAULT_CHANGE = "default_change";
	private static final String EVENT_CLEAR_DEFAULT = "clear_default_change";
	private static final String EVENT_SHOW_ACCOUNT_TYPE = "show_account_type";
	private static final String EVENT_CLEAR_ACCOUNT_TYPE = "clear_account_type";
	/**
	 * Removable filter chip for the sync group. It is a layout holding a clear button and a text
	 * label, and all three share the id "pwdSyncGroup.filter.id", which the clear code uses to
	 * find the chip again in hideBtnRow.
	 */
	private HorizontalLayout pwdSyncGroupFilter;
	private Button pwdSyncGroupButton;
	private Label pwdSyncGroupText;
	private TextField applicationField;
	private TextField userIDField;
	private SelectField fieldPwdSync;
	private SelectField selectDefault;
	private TextField fieldType;
	/**
	 * Controller that receives the change-password request; this pane only hands it the command
	 * name.
	 */
	private final Ctrl ctrl;
	/**
	 * Criteria bean shared by every search. EventSearch overwrites only its filter properties
	 * before passing it to start. Any other property set on a bean given to init is therefore kept
	 * across searches.
	 */
	private AccountBean accountBean = null;
	private final IdeasTableModel tabModel;
	/**
	 * Cache from password configuration name to sync group name, filled in lazily by the cell
	 * renderer. No shown code clears it, so it lives as long as the pane.
	 */
	private Map<String, String> configPwdSyncMap;
	/**
	 * Maps the localized yes/no labels of selectDefault to 1 and 0. It is filled by
	 * getIsDefaultModel and read by EventSearch to build the isDefault filter.
	 */
	private Map<String, Long> mapIsDefault;
	private Button changePasswordButton;
	private HorizontalLayout applicationFilter;
	private Button applicationFilterButton;
	private Label applicationFilterText;
	private HorizontalLayout userIDFilter;
	private Button userIDFilterButton;
	private Label userIDFilterText;
	private HorizontalLayout fieldTypeFilter;
	private Button fieldTypeFilterButton;
	private Label fieldTypeFilterText;
	private HorizontalLayout isDefaultFilter;
	private Button isDefaultFilterButton;
	private Label isDefaultFilterText;

	/**
	 * Instantiates a new user account table pane.
	 */
	public UserAccountTablePane(final Ctrl ctrl, final IModel model) {
		super(model);
		this.ctrl = ctrl;
		this.imodel = model;
		this.accountBean = new AccountBean();
		this.setBottonRow(mainActionProcessor, 50, true);
		// The main screen must be built before any search can run, because EventSearch reads the
		// fields and the yes/no map that createMainScreen creates.
		this.setMainScreen(this.createMainScreen(), new Extent(120));
		this.addChangePasswordButton();
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("STATE");
		colTable.addColumn("PWDCFG_NAME");
		colTable.addColumn("CODE");
		colTable.addColumn("ISDEFAULT");
		colTable.addColumn("ACCOUNTTYPE_NAME");
		// Sorting is turned off for this column. Its value is not read straight from the bean;
		// getColumnValue looks it up for each row.
		colTable.addColumn("PWD_SYNC_GROUP", PMTableColumns.ORDER_OPTION.DISABLE_ORDER, true);
		colTable.addColumn("EXPIRE");
		this.tabModel = new IdeasTableModel(colTable);
		// The renderer is an inner class, so it reads this pane's configPwdSyncMap and
		// actionListener.
		this.setTable(this.tabModel, new UserAccountTableCellRenderer(), null);
		
		// Disabilita i tasti di aggiunta e rimozione dalla tabella
		this.disabilitaRemove();
		// Rows cannot be added or removed here. The only row action this pane offers is the
		// change-password button.
		this.disabilitaAdd();
		this.setMargin(true);
	}

	/**
	 * Creates and adds change password button.
	 */
	private void addChangePasswordButton() {
		// The button starts disabled and is enabled by navigator_Select once at least one row is
		// selected. It is put first in hideBtnRow, ahead of any filter chips added later.
		this.changePasswordButton = new Button();
		this.changePasswordButton.setText(Messages.getString("button.changepwd"));
		this.changePasswordButton.setActionCommand(EVENT_SHOW_CHANGE_PASSWORD);
		this.changePasswordButton.addActionListener(this.mainActionProcessor);
		this.changePasswordButton.setToolTipText(Messages.getString("button.changepwd"));
		this.changePasswordButton.setStyleName("Icon-Button-TextOnly");
		this.changePasswordButton.addStyleName("security-primary-color");
		this.changePasswordButton.setEnabled(false);
		this.hideBtnRow.addComponentAsFirst(this.changePasswordButton);
		this.hideBtnRow.setSpacing(true);
	}

	/**
	 * Action listener.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		/*
		 * (non-Javadoc)
		 * @see
		 * com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener#
		 * actionPerformed(com.ibm.igi.toolkit.web.component.vaadin.extended.
		 * ActionListener.ActionEvent)
		 */
		@Override
		public void actionPerformed(final ActionListener.ActionEvent e) {
			final String command = e.getActionCommand();

			// "ricerca" is the plain search command. It rebuilds every criterion from the current
			// field values.
			if (command.equals("ricerca")) { // search
				EventSearch();
			} else if (command.equals(EVENT_APP_INFO)) { // application info
															// link
				NavigationTable navTable = (NavigationTable) e.getSource();
				// Relies on the wrapped event being a renderer click whose item can be turned back
				// into the clicked row's bean. The multi-click listener further down supplies such
				// events when a configuration name cell is clicked.
				ClickableRenderer.RendererClickEvent ev = (ClickableRenderer.RendererClickEvent) e.getWrappedEvent();
				AccountBean accountBean = (AccountBean) navTable.getBean(ev.getItem());

				// Only the configuration name is copied into the lookup bean, so the applications
				// popup is keyed by name and not by id.
				PwdCfgBean pwdConfig = new PwdCfgBean();
				pwdConfig.setName(accountBean.getPwdcfg_name());

				MdApplicationsByAccount mdApplicationsByAccount = new MdApplicationsByAccount();
				mdApplicationsByAccount.init(pwdConfig);

				// The application list is shown read-only: its button row is hidden, and add and
				// remove are disabled before it is loaded.
				ApplicationPane applicationPane = new ApplicationPane(mdApplicationsByAccount);
				applicationPane.hideButtonRow(true);
				applicationPane.disabilitaRemove();
				applicationPane.disabilitaAdd();
				applicationPane.refresh();
				MD2 md = new MD2(Messages.getString("account.applications"), MD2.POPUP_TYPE.TYPE_CLOSE, null, applicationPane) {

					private static final long serialVersionUID = -5173618211507487922L;

					public void OK() {
						close();
					}
				};
				md.setWidth(400);
				md.setHeight(450);
				md.show();

			} else if (command.equals(EVENT_USERID_FILTER_CLEAR)) {
				// Removes the user ID chip by its id, empties the field and searches again, so the
				// table drops that criterion at once.
				UserAccountTablePane.this.hideBtnRow.removeComponent(UserAccountTablePane.this.hideBtnRow.getComponent("userID.filter.id"));
				UserAccountTablePane.this.userIDField.setText("");
				EventSearch();
			} else if (command.equals(EVENT_APPLICATION_FILTER_CLEAR)) {
				UserAccountTablePane.this.hideBtnRow.removeComponent(UserAccountTablePane.this.hideBtnRow.getComponent("application.filter.id"));
				UserAccountTablePane.this.applicationField.setText("");
				EventSearch();
			} else if (command.equals(EVENT_SHOW_CHANGE_PASSWORD)) {// change
																	// password
				UserAccountTablePane.this.ctrl.execute("changePassword_execute");
			} else if (command.equals(EVENT_PWD_SYNC_GROUP_CLEAR)) {
				UserAccountTablePane.this.hideBtnRow.removeComponent(UserAccountTablePane.this.hideBtnRow.getComponent("pwdSyncGroup.filter.id"));
				UserAccountTablePane.this.fieldPwdSync.setSelectedItem("");
				EventSearch();
			} else if (command.equals(EVENT_PWD_SYNC_GROUP_CHANGE)) {
				// If null then we remove a previous filter, if any.
				String status = (String) UserAccountTablePane.this.fieldPwdSync.getSelectedItem();
				// A null, empty or whitespace-only choice means no sync group filter, so only the
				// chip, if one exists, is removed. No search runs from this branch; the sync group
				// criterion is applied on the next search.
				if ((status == null) || (status.trim().length() == 0)) {
					if (UserAccountTablePane.this.hideBtnRow.getComponent("pwdSyncGroup.filter.id") != null) {
						UserAccountTablePane.this.hideBtnRow.removeComponent(UserAccountTablePane.this.hideBtnRow.getComponent("pwdSyncGroup.filter.id"));
					}
				} else {
					// Reuses an existing chip and updates its label text. This relies on
					// pwdSyncGroupText still pointing at the label created together with that
					// chip.
					UserAccountTablePane.this.pwdSyncGroupFilter = (HorizontalLayout) UserAccountTablePane.this.hideBtnRow
							.getComponent("pwdSyncGroup.filter.id");
					if (UserAccountTablePane.this.pwdSyncGroupFilter != null) {
						UserAccountTablePane.this.pwdSyncGroupText.setText(Messages.getString("table.header.column.pwd_sync_group") + " = " + status);
					} else {
						// create the password sync filter panel
						UserAccountTablePane.this.pwdSyncGroupFilter = new HorizontalLayout();
						UserAccountTablePane.this.pwdSyncGroupFilter.setId("pwdSyncGroup.filter.id");
						UserAccountTablePane.this.pwdSyncGroupFilter.setSizeFull();
						UserAccountTablePane.this.pwdSyncGroupFilter.setSpacing(false);
						// add clear button
						UserAccountTablePane.this.pwdSyncGroupButton = new Button();
						UserAccountTablePane.this.pwdSyncGroupButton.setId(UserAccountTablePane.this.pwdSyncGroupFilter.getId());
						UserAccountTablePane.this.pwdSyncGroupButton.setIcon(Styles.getExternalImage(Styles.IMG_CLEAR_ACTIVE_VAADIN));
						UserAccountTablePane.this.pwdSyncGroupButton.setActionCommand(EVENT_PWD_SYNC_GROUP_CLEAR);
						UserAccountTablePane.this.pwdSyncGroupButton.addActionListener(UserAccountTablePane.this.mainActionProcessor);
						UserAccountTablePane.this.pwdSyncGroupButton.setToolTipText(Messages.getString("filter.clear"));
						UserAccountTablePane.this.pwdSyncGroupText = new Label(Messages.getString("table.header.column.pwd_sync_group") + " = " + status);
						UserAccountTablePane.this.pwdSyncGroupText.setId(UserAccountTablePane.this.pwdSyncGroupFilter.getId());
						UserAccountTablePane.this.pwdSyncGroupFilter.addComponents(UserAccountTablePane.this.pwdSyncGroupButton, UserAccountTablePane.this.pwdSyncGroupText);
					}
					// The chip is added to hideBtnRow whether it was just built or reused.
					UserAccountTablePane.this.hideBtnRow.addComponents(UserAccountTablePane.this.pwdSyncGroupFilter);
				}
			} else if (command.equals(EVENT_DEFAULT_CHANGE)) {
				String stringDefault = (String) UserAccountTablePane.this.selectDefault.getSelectedItem();
				// An empty choice searches again only when a chip was actually removed, so
				// clearing an already empty filter does not reload the table.
				if ((stringDefault == null) || (stringDefault.trim().length() == 0)) {
					if (UserAccountTablePane.this.hideBtnRow.getComponent("isDefault.filter.id") != null) {
						UserAccountTablePane.this.hideBtnRow.removeComponent(UserAccountTablePane.this.hideBtnRow.getComponent("isDefault.filter.id"));
						EventSearch();
					}
					// if null then we remove a previous filter, if any.

				} else {
					// Same pattern as the sync group chip: update the label if the chip exists,
					// otherwise build a layout with a clear button and a label. The difference is
					// that this branch always searches again at the end.
					UserAccountTablePane.this.isDefaultFilter = (HorizontalLayout) UserAccountTablePane.this.hideBtnRow.getComponent("isDefault.filter.id");
					if (UserAccountTablePane.this.isDefaultFilter != null) {
						UserAccountTablePane.this.isDefaultFilterText.setText(Messages.getString("table.header.column.isdefault") + " = " + stringDefault);
					} else {
						// create the is default filter panel
						UserAccountTablePane.this.isDefaultFilter = new HorizontalLayout();
						UserAccountTablePane.this.isDefaultFilter.setId("isDefault.filter.id");
						UserAccountTablePane.this.isDefaultFilter.setSizeFull();
						UserAccountTablePane.this.isDefaultFilter.setSpacing(false);
						// add clear button
						UserAccountTablePane.this.isDefaultFilterButton = new Button();
						UserAccountTablePane.this.isDefaultFilterButton.setId(UserAccountTablePane.this.isDefaultFilter.getId());
						UserAccountTablePane.this.isDefaultFilterButton.setIcon(Styles.getExternalImage(Styles.IMG_CLEAR_ACTIVE_VAADIN));
						UserAccountTablePane.this.isDefaultFilterButton.setActionCommand(EVENT_CLEAR_DEFAULT);
						UserAccountTablePane.this.isDefaultFilterButton.addActionListener(UserAccountTablePane.this.mainActionProcessor);
						UserAccountTablePane.this.isDefaultFilterButton.setToolTipText(Messages.getString("filter.clear"));
						// add isDefault value
						UserAccountTablePane.this.isDefaultFilterText = new Label(Messages.getString("table.header.column.isdefault") + " = " + stringDefault);
						UserAccountTablePane.this.isDefaultFilterText.setId(UserAccountTablePane.this.isDefaultFilter.getId());
						UserAccountTablePane.this.isDefaultFilter.addComponents(UserAccountTablePane.this.isDefaultFilterButton, UserAccountTablePane.this.isDefaultFilterText);
					}
					UserAccountTablePane.this.hideBtnRow.addComponents(UserAccountTablePane.this.isDefaultFilter);
					EventSearch();
				}
			} else if (command.equals(EVENT_CLEAR_DEFAULT)) {
				if (UserAccountTablePane.this.hideBtnRow.getComponent("isDefault.filter.id") != null) {
					UserAccountTablePane.this.hideBtnRow.removeComponent(UserAccountTablePane.this.hideBtnRow.getComponent("isDefault.filter.id"));
				}
				// Clearing the selection to null makes EventSearch put a null isDefault, so both
				// default and non-default accounts are listed.
				UserAccountTablePane.this.selectDefault.setSelectedItem(null, true);
				EventSearch();
			} else if (command.equals(EVENT_SHOW_ACCOUNT_TYPE)) {
				// Opens a single-selection account type picker in a popup. The picked name is the
				// only way fieldType gets a value, because that field is disabled for typing.
				final AccountTypeTablePane accountTypePane = new AccountTypeTablePane(UserAccountTablePane.this.ctrl, new MdAccountType());
				accountTypePane.setRenderedInMD2(true);
				accountTypePane.init(new AccountTypeBean());
				accountTypePane.removeAllTableButtons();
				accountTypePane.setSelezioneMultipla(false);
				GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("account.type"), accountTypePane);
				MD2 md = new MD2(Messages.getString("account.type"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane) {

					private static final long serialVersionUID = -6543943323197960658L;

					public void OK() {
						AccountTypeBean aTBean = (AccountTypeBean) accountTypePane.getSelectedBean();
						// Returning without close keeps the popup open until the user picks a type
						// or cancels.
						if (aTBean == null) {
							Util.showMessageDialog(Messages.getString("entity.notSelected"));
							return;
						}
						String accountTypeName = aTBean.getName();
						// Setting the type only fills the field. The filter is applied on the next
						// search.
						UserAccountTablePane.this.fieldType.setText(accountTypeName);
						close();
					}

					public void KO() {
						close();
					}
				};
				md.setWidth(600);
				md.setHeight(500);
				md.show();
				// The picker's rows are loaded after the popup is shown.
				accountTypePane.refresh();
			} else if (command.equals(EVENT_CLEAR_ACCOUNT_TYPE)) {
				if (UserAccountTablePane.this.hideBtnRow.getComponent("account.type.id") != null) {
					UserAccountTablePane.this.hideBtnRow.removeComponent(UserAccountTablePane.this.hideBtnRow.getComponent("account.type.id"));
				}
				// Only empties the field. The account type criterion goes away on the next search.
				UserAccountTablePane.this.fieldType.setText(null);
			}
		}
	};

	/**
	 * Event search.
	 */
	private void EventSearch() {
		// Recreates the criteria if init was given null, so the steps below never work on a null
		// bean.
		if (this.accountBean == null) {
			this.accountBean = new AccountBean();
		}
		// Application Field Value
		if ((this.applicationField.getText() != null) && (this.applicationField.getText().trim().length() != 0)) {
			// Text filters are wrapped in % on both sides. For input "mail" the bean gets "%" +
			// normalizedString("mail") + "%". Blank input sets the property to null, so that
			// criterion is dropped.
			this.accountBean.setPwdcfg_name("%" + normalizedString(this.applicationField.getText()) + "%");
		} else {
			this.accountBean.setPwdcfg_name(null);
		}
		// UserID Field Value
		if ((this.userIDField.getText() != null) && (this.userIDField.getText().trim().length() != 0)) {
			this.accountBean.setCode("%" + normalizedString(this.userIDField.getText()) + "%");
		} else {
			this.accountBean.setCode(null);
		}
		// Set isDefaul Field
		if (this.selectDefault.getSelectedItem() == null && !"".equals(this.selectDefault.getSelectedItem())) {
			this.accountBean.setIsDefault(null);
		} else {
			this.accountBean.setIsDefault(this.mapIsDefault.get(this.selectDefault.getSelectedItem()));
		}

		// setting Account Type
		if ((this.fieldType.getText() != null) && (this.fieldType.getText().trim().length() != 0)) {
			// Unlike the application and user ID text, the account type text is trimmed before it
			// is normalized.
			this.accountBean.setAccountType_name("%" + normalizedString(this.fieldType.getText().trim()) + "%");
		} else {
			this.accountBean.setAccountType_name(null);
		}
		// setting PassworSync Groups
		if ((this.fieldPwdSync.getSelectedItem() != null) && (this.fieldPwdSync.getSelectedItem().toString().length() != 0)) {
			PwdPolicyBean pwdSyncCfgBean = new PwdPolicyBean();
			pwdSyncCfgBean.setName(this.fieldPwdSync.getSelectedItem().toString());
			this.accountBean.setPwdPolicyBean(pwdSyncCfgBean);
		} else {
			this.accountBean.setPwdPolicyBean(null);
		}
		start(this.accountBean);
	}

	/**
	 * Creates the main section of the screen with search filter fields.
	 * @return the Panel containing the main section.
	 */
	private Component createMainScreen() {
		// The five labels are added first and then the five inputs in the same order, so each
		// input lines up under its label.
		Grid griglia = new Grid(5, 2);
		griglia.setWidth(new Extent(60, Extent.PERCENT));
		griglia.setStyleName("Default.LayoutGrid");
		griglia.setSpacing(true);

		Label applicationLabel = new Label(Messages.getString("application.label"));
		applicationLabel.setWidth("120px");
		applicationLabel.setStyleName("display-label-bold");
		griglia.add(applicationLabel);
		Label selectUserIDLabel = new Label(Messages.getString("userID.label"));
		selectUserIDLabel.setWidth("120px");
		selectUserIDLabel.setStyleName("display-label-bold");
		griglia.add(selectUserIDLabel);
		Label labelDefault = new Label(Messages.getString("table.header.column.isdefault"));
		labelDefault.setStyleName("display-label-bold");
		griglia.add(labelDefault);
		Label lblType = new Label(Messages.getString("table.header.column.accounttype_name"));
		lblType.setStyleName("display-label-bold");
		griglia.add(lblType);
		Label lblPwdSync = new Label(Messages.getString("table.header.column.pwd_sync_group"));
		lblPwdSync.setWidth("220px");
		lblPwdSync.setStyleName("display-label-bold");
		griglia.add(lblPwdSync);
		// Application Textfield
		this.applicationField = new TextField();
		this.applicationField.setWidthOverride(new Extent(90, Extent.PERCENT));
		this.applicationField.setStyleName("Default.SelectField");
		griglia.add(this.applicationField);
		// UserID Textfield
		this.userIDField = new TextField();
		this.userIDField.setWidthOverride(new Extent(90, Extent.PERCENT));
		this.userIDField.setStyleName("Default.SelectField");
		griglia.add(this.userIDField);
		// default select field
		this.selectDefault = new SelectField(getIsDefaultModel());
		this.selectDefault.setId("table.header.column.isdefault");
		this.selectDefault.setWidth(140.0F, Extent.PX);
		this.selectDefault.setStyleName("Default.SelectField");
		// Null selection is allowed so that "no isDefault filter" can be chosen. It is also the
		// starting state.
		this.selectDefault.setNullSelectionAllowed(true);
		this.selectDefault.setSelectedItem(null);
		griglia.add(this.selectDefault);
		griglia.setComponentAlignment(this.selectDefault, Alignment.MIDDLE_LEFT);
		// The account type cell holds a read-only text field, a search button that opens the
		// picker and a clear button, grouped in one row.
		Row row = new Row();
		row.setSizeUndefined();
		griglia.addComponent(row);
		// Account Type
		this.fieldType = new TextField();
		this.fieldType.setWidth(140.0F, Extent.PX);
		this.fieldType.setStyleName("Default.TextField");
		this.fieldType.setEnabled(false);
		row.add(this.fieldType);
		Button buttonType = new Button();
		buttonType.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonType.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonType.setStyleName("borderless v-button-borderless");
		buttonType.setActionCommand(EVENT_SHOW_ACCOUNT_TYPE);
		buttonType.addActionListener(this.mainActionProcessor);
		buttonType.setDescription(Messages.getString("account.type"));
		row.add(buttonType);
		row.setComponentAlignment(buttonType, Alignment.MIDDLE_LEFT);
		Button buttonClear = new Button();
		buttonClear.setIcon(Styles.IMG_CLEAR);
		buttonClear.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		buttonClear.setStyleName("borderless v-button-borderless");
		buttonClear.setActionCommand(EVENT_CLEAR_ACCOUNT_TYPE);
		buttonClear.addActionListener(this.mainActionProcessor);
		buttonClear.setDescription(Messages.getString("account.type"));
		row.add(buttonClear);
		row.setComponentAlignment(buttonClear, Alignment.MIDDLE_LEFT);
		// password synchronization filter
		this.fieldPwdSync = new SelectField(getAllPwdSync());
		this.fieldPwdSync.setId("table.header.column.pwd_sync_group");
		this.fieldPwdSync.setStyleName("Default.SelectField");
		// Starts on the empty entry that getAllPwdSync puts first, meaning no sync group filter.
		this.fieldPwdSync.setSelectedItem("");
		this.fieldPwdSync.setWidth(150.0F, Extent.PX);
		griglia.add(this.fieldPwdSync);

		return griglia;
	}

	/**
	 * Gets the is default select model.
	 * @return the is default select model.
	 */
	private DefaultListModel getIsDefaultModel() {
		DefaultListModel model = new DefaultListModel();
		// Rebuilt on each call, and createMainScreen calls this once. The keys are the same
		// localized strings shown in the list, so lookups match only while both use the same
		// Messages values.
		this.mapIsDefault = new HashMap<String, Long>();
		model.add(Messages.getString("yes"));
		this.mapIsDefault.put(Messages.getString("yes"), 1L);
		model.add(Messages.getString("no"));
		this.mapIsDefault.put(Messages.getString("no"), 0L);

		return model;
	}

	/**
	 * Gets the all available password synchronization groups.
	 * @return the all password synchronization groups.
	 */
	private DefaultListModel getAllPwdSync() {
		ModPwdSyncCfg md = new ModPwdSyncCfg();
		ArrayList<String> list = new ArrayList<String>();
		// The empty first entry is the "no filter" choice. If the lookup fails, the list holds
		// only this entry, and the user sees a message instead of an exception.
		list.add("");
		BeanList<PwdPolicyBean> bl = null;
		try {
			PwdPolicyBean bean = new PwdPolicyBean();
			// Finds with an empty PwdPolicyBean, so every sync group the model returns is listed,
			// in the order returned.
			bl = md.find(bean, null);
			for (PwdPolicyBean pBean : bl) {
				list.add(pBean.getName());
			}
		} catch (Exception e) {
			logger.error("Error during find password sync groups.", e);
			Util.showMessageDialog(Messages.getString("cfgpwd.pwdsync.find.error"));
		}
		return new DefaultListModel(list.toArray());
	}

	/**
	 * Returns the live criteria bean, not a copy. Changes made by a caller show up in the next
	 * search.
	 */
	public AbstractBean getUserFiltriRicerca() {
		return this.accountBean;
	}

	public int getRowCount() {
		return this.tabModel.getRowCount();
	}

	@Override
	public void clear() {
		// A fresh bean drops the criteria of earlier searches. The on-screen fields are left as
		// they are, and the next EventSearch rebuilds the criteria from them.
		super.clear();
		this.accountBean = new AccountBean();
	}

	public void init(AbstractBean ab) {
		// The given bean must be an AccountBean, or the cast throws ClassCastException. It becomes
		// the criteria object that EventSearch updates.
		this.accountBean = (AccountBean) ab;
	}

	public void refresh() {
		// Clears the selection first, so the change-password button is not left pointing at a row
		// the new results may no longer contain.
		this.clearSelection();
		this.EventSearch();
	}

	public void navigator_Select() {
		// The button is enabled when at least one row is selected, whatever the number, and
		// disabled when none is.
		BeanList<AccountBean> accountList = this.getSelectedBeans();
		if (accountList.size() == 0) {
			this.changePasswordButton.setEnabled(false);
			return;
		}
		this.changePasswordButton.setEnabled(true);
	}

	public void navigator_Deselect(Set<AccountBean> removed) {
		// Recomputes from the selection that remains, so removing the last selected row disables
		// the button again.
		navigator_Select();
	}

	public AccountBean getAccountBean() {
		return this.accountBean;
	}

	/**
	 * The criteria come from the pane's own fields; the entries of the passed map are not read.
	 */
	public void search(Map<String, String> filter) {
		clearSelection();
		this.EventSearch();
	}

	public Set<String> getFilterParameter() {
		// Returns an empty set, so the navigator is given no named filter parameters.
		return new HashSet<String>() {
		};
	}

	/**
	 * The actionlistener for rendered classes
	 */
	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {

		private static final long serialVersionUID = 4630395939460633808L;

		// Grid cell clicks are turned into the same ActionEvent type the buttons use, so one
		// dispatcher handles both. A RuntimeException is printed and then thrown again, so it
		// still reaches the caller.
		public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
			String eventName = event.getClickedWidgetId();
			if (event.getClickedWidgetId().equals("appinfo")) {
				eventName = EVENT_APP_INFO;
			}
			try {
				mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
			} catch (RuntimeException re) {
				re.printStackTrace();
				throw re;
			}

		}
	};

	/**
	 * The Class UserAccountTableCellRenderer.
	 */
	private class UserAccountTableCellRenderer extends BasicTableCellRenderer {

		/**
		 * The set names the columns that this renderer handles itself. CODE is not in it and gets
		 * its value from the default handling.
		 */
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("STATE");
			craftedColumns.add("PWDCFG_NAME");
			craftedColumns.add("ISDEFAULT");
			craftedColumns.add("ACCOUNTTYPE_NAME");
			craftedColumns.add("PWD_SYNC_GROUP");
			craftedColumns.add("EXPIRE");
			return craftedColumns;
		}

		/**
		 * (non-Javadoc)
		 * @see com.ibm.igi.toolkit.web.component.vaadin.table.
		 * BasicTableCellRenderer#getColumnType(java.lang.String)
		 */
		@Override
		protected Class getColumnType(String columnName) {
			// The type must match the LabelButtonsState value built in getColumnValue and the
			// LabelButtonsRenderer chosen below for the same column.
			if ("PWDCFG_NAME".equalsIgnoreCase(columnName)) {
				return LabelButtonsState.class;
			} else {
				return super.getColumnType(columnName);
			}
		}

		/**
		 * Returns a custom cell renderer according to the column name.
		 * @see com.ibm.igi.toolkit.web.component.vaadin.table.
		 * BasicTableCellRenderer#getColumnRenderer(java.lang.String)
		 */
		@Override
		public Renderer getColumnRenderer(String columnName) {
			if ("PWDCFG_NAME".equalsIgnoreCase(columnName)) {
				// Each renderer for this column sends clicks to the pane's multi-click listener,
				// which passes them on to mainActionProcessor.
				return new LabelButtonsRenderer(actionListener);
			} else if ("STATE".equalsIgnoreCase(columnName)) {
				// STATE and ISDEFAULT are returned as HTML markup from getMarkup, so they need an
				// HTML renderer to show the image.
				return new HtmlRenderer();
			} else if ("ISDEFAULT".equalsIgnoreCase(columnName)) {
				return new HtmlRenderer();
			} else {
				return super.getColumnRenderer(columnName);
			}
		}

		/**
		 * Returns the value shown in the given column for the bean.
		 */
		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			// Beans that are not an AccountBean, and column names not matched below, fall through
			// to the base renderer.
			if (currentBean instanceof AccountBean) {
				String imagePath = null;
				AccountBean accountBean = (AccountBean) currentBean;
				if (columnName.equalsIgnoreCase("PWDCFG_NAME")) {
					LabelState ls = new LabelState();
					ls.text = accountBean.getPwdcfg_name();
					// The label id is set to the same command string that the click listener
					// checks, so a click on the configuration name opens its applications popup.
					ls.id = EVENT_APP_INFO;
					ls.description = Messages.getString("account.applications");
					ls.styles = new ArrayList<String>();
					ls.styles.add("display-label-hyperlink");
					LabelButtonsState labelButtons = new LabelButtonsState();
					labelButtons.setLabelButtonState(ls.id, ls, null);
					return labelButtons;
				} else if (columnName.equalsIgnoreCase("STATE")) { // Disabled
					// Needs getDisabled to be non-null. A nonzero disabled flag shows the blank
					// image, and zero shows the active-account image.
					imagePath = "/VAADIN/themes/igi/" + getImageResource(accountBean);
					return getMarkup(imagePath, null, "", "");
				} else if (columnName.equalsIgnoreCase("ISDEFAULT")) { // is
																		// default
					imagePath = null;
					// Only an isDefault of exactly 1 gets the active-account image. Null or any
					// other value gives a null path and no image.
					if ((accountBean.getIsDefault() != null) && (Long.valueOf(accountBean.getIsDefault().longValue()).longValue() == 1L)) {
						imagePath = "/VAADIN/themes/igi/" + Styles.IMG_ACCOUNT_ACTIVE_VAADIN;
					}
					return getMarkup(imagePath, null, "", "");
				} else if (columnName.equalsIgnoreCase("ACCOUNTTYPE_NAME")) { // account
																				// type
					return accountBean.getAccountType_name();
				} else if (columnName.equalsIgnoreCase("PWD_SYNC_GROUP")) {
					if (configPwdSyncMap == null) {
						configPwdSyncMap = new HashMap<String, String>();
					}
					// hashMap allows to avoid multiple database queries
					if (configPwdSyncMap.containsKey(accountBean.getPwdcfg_name())) {
						return configPwdSyncMap.get(accountBean.getPwdcfg_name());
					} else {
						// On a miss, the configuration is found by id to read its sync group. Then
						// every configuration in that group is loaded into the cache. Example: if
						// A and B both belong to group P, the first row for A makes two queries
						// and caches A→P and B→P, so later rows for B are hits.
						MdPwdCfg mdPwdCfg = new MdPwdCfg();
						PwdCfgBean pwdCfgBean = new PwdCfgBean();
						pwdCfgBean.setId(accountBean.getPwdcfg_id());
						BeanList<PwdCfgBean> tempBeanList = null;
						String pwdSyncGroupname = "";
						try {
							tempBeanList = mdPwdCfg.find(pwdCfgBean, null);
							if ((tempBeanList != null) && (tempBeanList.size() > 0)) {
								PwdCfgBean pBean = tempBeanList.get(0);
								pwdSyncGroupname = pBean.getPwdPolicy_name();
								if ((pwdSyncGroupname != null) && (!pwdSyncGroupname.equals(""))) {
									// Load the hashMap containing all password
									// sync group associated with
									// every password configuration
									pwdCfgBean.setId(null);
									pwdCfgBean.setPwdPolicy_name(pwdSyncGroupname);
									BeanList<PwdCfgBean> bList = mdPwdCfg.find(pwdCfgBean, null);
									for (PwdCfgBean ppBean : bList) {
										configPwdSyncMap.put(ppBean.getName(), ppBean.getPwdPolicy_name());
									}
								}
							}
						} catch (ExceptionConsole e) {
							logger.error(e);
						}
						// Returns "" when no configuration is found or the find throws
						// ExceptionConsole. A configuration with no group is not cached, so each
						// row for it queries again.
						return pwdSyncGroupname;
					}
				} else if (columnName.equalsIgnoreCase("EXPIRE")) { // expire
																	// date
					String expireDate = "";
					if (accountBean.getExpire() != null) {
						// Formats the expire date as two-digit day, two-digit month and four-digit
						// year, separated by slashes. No expire date gives an empty string.
						SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
						expireDate = sdf.format(accountBean.getExpire()).toString();
					}
					return expireDate;
				}
			}
			return super.getColumnValue(currentBean, columnName);
		}

		/**
		 * Gets the image resource according to the bean's state.
		 * @param accountBean the bean
		 * @return the disabled or enabled image iff the user is disabled or
		 * not.
		 */
		private ExternalResource getImage(final AccountBean accountBean) {
			boolean disabled = accountBean.getDisabled().longValue() != 0 ? Boolean.TRUE : Boolean.FALSE;
			if (disabled) {
				return Styles.getExternalImage(Styles.IMG_BLANK_TRANSPARENT_VAADIN);
			} else {
				return Styles.getExternalImage(Styles.IMG_ACCOUNT_ACTIVE_VAADIN);
			}
		}

		/**
		 * Gets the image resource according to the bean's state.
		 * @param accountBean the bean
		 * @return the disabled or enabled image iff the user is disabled or
		 * not.
		 */
		private ThemeResource getImageResource(final AccountBean accountBean) {
			// Needs getDisabled to be non-null. Nonzero means disabled and gives the blank
			// transparent image; zero gives the active-account image. The STATE column builds its
			// image path from this result.
			boolean disabled = accountBean.getDisabled().longValue() != 0 ? Boolean.TRUE : Boolean.FALSE;
			if (disabled) {
				return Styles.IMG_BLANK_TRANSPARENT_VAADIN;
			} else {
				return Styles.IMG_ACCOUNT_ACTIVE_VAADIN;
			}
		}
	}
}
