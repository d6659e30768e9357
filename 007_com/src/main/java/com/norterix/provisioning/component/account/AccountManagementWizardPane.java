/*
 * Builds one wizard step for creating an account on a password configuration, or updating an
 * existing account, for a beneficiary user. The constructor turns the activity's required data
 * into option flags, then builds a priority row and a user/account row. Picking a user, then a
 * configuration (create) or an account (update), runs event_Account, which counts the user's
 * accounts and rebuilds the lower sections. Each rebuild merges local and remote
 * EntityScopeFieldBean lists from activity info, request and master configuration and hands them
 * to the subclass's buildAttributes. getFields, getBlock and getPassword read the entered values
 * back from the widgets.
 */
package com.norterix.provisioning.component.account;

import com.norterix.ap.backend.hbean.request.AdditionalData;
import com.norterix.ap.backend.util.enums.EntityRequestType;
import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.RequestType;
import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.backend.util.query.scopes.WorkFlowScope;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.AdditionalDataBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.ap.common.res.SwimConstants;
import com.norterix.certification.common.enumeration.AccountAttributeName;
import com.norterix.certification.common.enumeration.AccountAttributeType;
import com.norterix.pd.common.util.AccountEntityConverter;
import com.norterix.provisioning.component.user.UserPane;
import com.norterix.provisioning.ctrl.request.CtrlRequest;
import com.norterix.provisioning.model.account.MdUserAccount;
import com.norterix.provisioning.model.account.MdUserAccountUpdate;
import com.norterix.provisioning.model.info.MdInfo;
import com.norterix.provisioning.model.request.MdViewRequest;
import com.norterix.provisioning.model.user.MdSwimUser;
import com.norterix.provisioning.model.user.MdUser;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.Block;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import com.jaldefen.profilemanager.common.enumerations.DBColumnType;
import com.jaldefen.profilemanager.common.enumerations.LockType;
import com.jaldefen.toolkit.utility.CryptoUtil;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user.ConfigUserPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.account.DetailsUserAccountTablePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.account.UserAccountTablePane;
import com.ibm.igi.jaldefen.pm.console.model.application.ModPwdCfg;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdAccountUser;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdPwdCfgApplication;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdPwdCfgCnt;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.MdTargetCustomAttributes;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.MdUserCustomAttributesValue;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.ctrl.WizardCtrl;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * The mode is fixed at construction. selectAccount exists only when isAccountCreate is true, while
 * fieldAccount and buttonAccount exist only when isAccountUpdate is true, so every method that
 * touches them checks the mode first. With both flags false, no account widget is built,
 * getSelectedConfigurationName returns null and the lower sections stay empty. Subclasses must
 * implement buildAttributes to render widgets for a field list, and mapAttributes4Update, which is
 * called before the update groups are drawn.
 */
public abstract class AccountManagementWizardPane extends WizardStepPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n" +
	         "(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
	         "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 3130088338751894444L;

	/**
	 * Action commands that userAccountAction dispatches on. Each button, checkbox or select field
	 * built here carries one of them through setActionCommand, and the listener compares the
	 * command string with equals.
	 */
	private static final String EVENT_USER = "EVENT_USER";
	private static final String EVENT_ACCOUNT = "EVENT_ACCOUNT";
	private static final String EVENT_REMOVE = "EVENT_REMOVE";
	private static final String EVENT_APPLICATION = "EVENT_APPLICATION";
	private static final String EVENT_ACCOUNT_INFO = "EVENT_ACCOUNT_INFO";
	private static final String EVENT_ACCOUNT_SELECT = "EVENT_ACCOUNT_SELECT";
	private static final String EVENT_ACCOUNT_CLEAR = "EVENT_ACCOUNT_CLEAR";
	/**
	 * Protected so subclasses can use them. isMulti is also the key that getFields reads from a
	 * RegexTextField: a Boolean TRUE stored under it sends the field into mapToField instead of
	 * taking the widget's text as its new value.
	 */
	protected static final String EVENT_LOOKUP_ADD = "lookup_add";
	protected static final String EVENT_LOOKUP_CLEAR = "lookup_clear";
	protected static final String isMulti = "isMulti";

	protected VerticalLayout mainLayout;
	protected ActivityInfoBean activityInfoBean;
	protected List<EntityScopeFieldBean> localFields;
	protected List<EntityScopeFieldBean> remoteFields ;
	protected SwimUserBean userBean;

	/**
	 * Input widget of each attribute, keyed by the full field name as returned by
	 * EntityScopeFieldBean.getField. getFields looks every field up here and picks how to read the
	 * value from the widget's runtime type. A field with no entry keeps whatever new value it
	 * already had.
	 */
	protected HashMap<String, Component> hm = new HashMap<String, Component>();
	/**
	 * Attribute key definitions of the remote fields, keyed by full field name. It is rebuilt by
	 * getPwdCfgAttrKeys on every loadComponentFromFields, after initEntityScopeFields has refilled
	 * remoteFields.
	 */
	protected HashMap<String, PwdCfgAttrKeyBean> hmPwdCfgAttrKeys;
	protected HashMap<String, String> hmSF;
	/**
	 * For each field name, a map from the value shown in the widget to the technical value that is
	 * stored. getFields translates text and select values through it when an entry exists for the
	 * field.
	 */
	protected HashMap<String, HashMap<String, String>> hmFieldSF = new HashMap<String, HashMap<String, String>>();
	protected HashMap<String, Component[]> map4Authorization = new HashMap<String, Component[]>();
	/**
	 * Create and update modes, chosen by the caller. Code throughout tests them in the order
	 * create, then update, so if both were true the create branch would win.
	 */
	protected Boolean isAccountCreate = false;
	protected Boolean isAccountUpdate = false;
	/**
	 * When true, the priority row is not added, the account widgets are not reloaded after a user
	 * pick, lock flags come from the request rather than the stored account, and the password
	 * group is only shown if viewClearPassword is set.
	 */
	protected Boolean setTheNewValue = false;
	protected Boolean isDeleteRequest = false;

	protected SwimRequestBean requestBean;
	/**
	 * Accounts keyed by configuration name. In update mode event_Account replaces it with a new
	 * map holding only the selected account, and buildLockAccount and getSelectedAccount read that
	 * single entry back by the configuration name.
	 */
	protected HashMap<String, AccountBean> hmAccounts = new HashMap<String, AccountBean>();

	/**
	 * Repository names for which at least one entity field was classified in
	 * initEntityScopeFields. Entries are only added, never removed, so the set grows across
	 * reloads.
	 */
	protected Set<String> accountNotExistingLoad = new HashSet<String>();
	/**
	 * Full names of fields that stay in the field lists, and so are still returned by getFields,
	 * but are marked as not to be drawn. It is emptied at the start of every
	 * initEntityScopeFields.
	 */
	protected Set<String> attributesToNotRender = new HashSet<String>();

	// Map to compare old and new values
	protected HashMap<String, String> mapOldLocalAttributes = new HashMap<String, String>();
	protected HashMap<String, String> mapOldRemoteAttributes = new HashMap<String, String>();

	// Map for account assignment (for configurationName) with default flag
	protected HashMap<String, HashMap<String, Boolean>> mapUserAccount = new HashMap<String, HashMap<String, Boolean>>();

	/**
	 * Fields whose value is carried outside the plain new value: multi-value text fields and list
	 * boxes. getFields adds them and then strips all of them from its result. The map is not
	 * cleared between calls.
	 */
	protected Map<String, EntityScopeFieldBean> mapToField = new HashMap<String, EntityScopeFieldBean>();
	protected Map<String, EntityScopeFieldBean> mapToAddField = new LinkedHashMap<String, EntityScopeFieldBean>();
	protected Map<String, EntityScopeFieldBean> mapToRemoveField = new LinkedHashMap<String, EntityScopeFieldBean>();
	/**
	 * Remote fields grouped by full field name. A multi-valued attribute appears once per value in
	 * the field lists, so its fields collect under one key here, in encounter order.
	 */
	protected Map<String, List<EntityScopeFieldBean>> mapMultiField = new LinkedHashMap<String, List<EntityScopeFieldBean>>();
	protected Map<String, List<PwdManagementAttrValBean>> mapToAdd = new LinkedHashMap<String, List<PwdManagementAttrValBean>>();
	protected Map<String, List<PwdManagementAttrValBean>> mapToRemove = new LinkedHashMap<String, List<PwdManagementAttrValBean>>();
	/**
	 * Current values of multi-valued remote attributes, keyed by attribute name. On update it
	 * holds the stored values; on create it is seeded with one entry carrying the attribute's
	 * default.
	 */
	protected Map<String, List<PwdManagementAttrValBean>> mapMultiValue = new LinkedHashMap<String, List<PwdManagementAttrValBean>>();
	/**
	 * Selected items of each ListBox, keyed by full field name, written by getFields and returned
	 * by getMapLookupMultiValue.
	 */
	protected Map<String, List<String>> mapLookupMultiValue = new LinkedHashMap<String, List<String>>();

	protected Boolean stopLoadComponents = false;
	protected Boolean stopExecute = false;

	//header
	protected Grid gridRequiredData;

	//content
	protected HorizontalLayout layoutGroupDetails;
	protected HorizontalLayout layoutGroupTargetAttributes;
	protected HorizontalLayout layoutGroupPassword;
	protected PwdCreationSplitPanel pwdCreationSplitPanel;

	// Priority row
	protected SelectField<WorkflowPriority> selectPriority;
	protected TextArea areaCommonNote;

	// Applicant Account row
	protected TextField fieldUser;
	protected Button buttonUser;
	protected CheckBox checkBox;
	protected SelectField selectAccount;

	protected TextField fieldAccount;
	protected Button buttonAccount;

	protected Grid gridLocal;
	protected Grid gridRemote;

	protected CheckBox checkBoxAuthSuspend;
	protected CheckBox checkBoxExpired;
	protected CheckBox checkBoxMaintSuspend;
	protected CheckBox checkBoxSecSuspend;
	protected CheckBox checkBoxTechSuspend;
	protected CheckBox checkBoxTerminated;

	/**
	 * Gate for loadRequiredData and loadComponentFromFields: both return at once while it is
	 * false. Every path that wants the lower sections drawn sets it to true just before calling
	 * them.
	 */
	protected Boolean loadComponents = false;

	// Required data
	protected Boolean showPassword = false;
	/**
	 * Defaults before initRequiredData runs. deleteAccount decides whether the delete checkbox is
	 * built on update; the constructor forces it to true for an account delete request.
	 */
	protected Boolean deleteAccount = false;
	protected Boolean showLockUnlock = true;
	protected Boolean changeAccountAttributes = true;

	/**
	 * Each flag decides whether its lock checkbox is placed in the lock row. They start true, so
	 * all six are shown when the required data has no lock type entry. When that entry exists,
	 * only the listed types stay true.
	 */
	protected Boolean showAuthSuspend = true;
	protected Boolean showExpired = true;
	protected Boolean showMaintSuspend = true;
	protected Boolean showSecSuspend = true;
	protected Boolean showTechSuspend = true;
	protected Boolean showTerminated = true;
	/**
	 * Password modes passed to the password panel. A system mode also prevents password
	 * synchronization in createPassword.
	 */
	protected Boolean pwdByApplicant = false;
	protected Boolean pwdByApplicantNoOption = false;
	protected Boolean pwdBySystem = false;
	protected Boolean pwdBySystemNoOption = false;

	/**
	 * Enabled state given to the required data grid. loadComponentFromFields sets it to false
	 * whenever attribute changes are not allowed, and nothing here sets it back to true.
	 */
	protected boolean isEnabled = true;
	/**
	 * Set for an insert-account execution, or daily work on a request with a grandparent, so the
	 * password group is shown with the password decrypted from the request.
	 */
	private boolean viewClearPassword = false;

	protected List<String[]> invalidArguments = new ArrayList<String[]>();

	protected Label labelIsDefaultMessage;
	/**
	 * Number of the beneficiary's accounts in the selected configuration, and how many of them are
	 * flagged as default. event_Account sets both from initUserAccountMap. The default checks
	 * below derive from these two counts.
	 */
	private int numberOfAccounts = 0;
	private int numberOfDefaultAccounts = 0;


	/**
	 * Id of the person found by the beneficiary's code. It stays null if that lookup fails or does
	 * not return exactly one match, and it filters every account and attribute query here.
	 */
	protected Long personId;
	protected Long swimUserId;


	/**
	 * The order of steps matters. The label is created before anything can call event_Account,
	 * which clears its text. initRequiredData sets the flags that buildUserAccountRow may already
	 * use when it triggers a load. A delete request sets deleteAccount after initRequiredData, so
	 * the required data cannot switch the delete checkbox off.
	 */
	public AccountManagementWizardPane(String title, Ctrl ctrl, boolean isEnabled, ActivityInfoBean activityInfoBean, Boolean isAccountCreate, Boolean isAccountUpdate, Boolean setTheNewValue, SwimRequestBean requestBean) {
		super(title, null, ctrl, null);
		this.isAccountCreate = isAccountCreate;
		this.isAccountUpdate = isAccountUpdate;
		this.setTheNewValue = setTheNewValue;
		this.ctrl = ctrl;
		this.activityInfoBean = activityInfoBean;
		this.requestBean = requestBean;
		this.isEnabled = isEnabled;
		createIsDefaultMessage();
		initRequiredData();
		if (requestBean != null) {
			isDeleteRequest = requestBean.getReqtype() == RequestType.ACCOUNT_DELETE.getCode();
			if (isDeleteRequest) {
				deleteAccount = true;
			}
		}
		mainLayout = new VerticalLayout();
		mainLayout.setSpacing(true);
		mainLayout.setMargin(new MarginInfo(false, true, true, true));
		// Build 1st row (priority)
		Grid grid = (Grid) buildPriorityRow();
		// The priority grid is always built, because getWorkflowPriority and getRequestNotes read
		// its widgets, but it is only added to the layout when setTheNewValue is false.
		if (!setTheNewValue) {
			mainLayout.addComponent(grid);
		}
		// Build 2nd row (user/account)
		mainLayout.addComponent(buildUserAccountRow());

		BorderPane bp = new BorderPane();
		bp.setStyleName("DefaultBorder.Black");
		bp.setContent(mainLayout);
		setMainScreen(bp);
	}

	private void createIsDefaultMessage() {
		labelIsDefaultMessage = new Label();
		labelIsDefaultMessage.setStyleName(Styles.COLOR_ORANGE_STR);
	}

	/**
	 * Called with localFields and gridLocal, then with remoteFields and gridRemote. Each grid has
	 * four columns and already holds eight empty labels when it is passed in.
	 */
	protected abstract void buildAttributes(List<EntityScopeFieldBean> fields, Grid griglia);

	/**
	 * Called in update mode, when setTheNewValue is false, after the field lists and attribute
	 * keys are loaded and before any group is added to the layout.
	 */
	protected abstract boolean mapAttributes4Update();

	private Component buildPriorityRow() {
		// Four columns with relative widths 0.2, 0.3, 0.2 and 0.3: label, priority selector,
		// label, notes area.
		Grid grid = Grid.provideGrid(4, new float[] {0.2f, 0.3f, 0.2f, 0.3f});
		grid.setStyleName("Default.LayoutGrid");
		grid.setWidth(100F, Extent.PERCENT);
		grid.setMargin(new MarginInfo(true, true, false, true));

		// label Priority
		Label labelPriority = new Label(Messages.getString("priority.label.title"));
		labelPriority.setStyleName("display-label-bold");
		labelPriority.setWidth("120px");
		grid.add(labelPriority);
		grid.setComponentAlignment(labelPriority, Alignment.MIDDLE_LEFT);

		// Priority values
		selectPriority = new SelectField<WorkflowPriority>();
		selectPriority.setWidth(new Extent(100, Extent.PERCENT));
		selectPriority.setTextInputAllowed(false);
		selectPriority.setNullSelectionAllowed(false);
		selectPriority.setStyleName("Default.SelectField");
		// Shows each priority through the message key formed from "priority." followed by the
		// priority code.
		selectPriority.setCellRenderer(new ListCellRenderer() {
			@Override
			public String getListCellRendererComponent(Object value) {
				WorkflowPriority workflowPriority = WorkflowPriority.class.cast(value);
				return Messages.getString("priority." + workflowPriority.getCode());
			}
		});

		refreshPriority();
		grid.add(selectPriority);
		grid.setComponentAlignment(selectPriority, Alignment.MIDDLE_LEFT);

		// label Common notes
		Label labelCommonNote = new Label(Messages.getString("request.notes.text"));
		labelCommonNote.setStyleName("display-label-bold");
		labelCommonNote.setWidth("120px");

		grid.add(labelCommonNote);
		grid.setComponentAlignment(labelCommonNote, Alignment.MIDDLE_RIGHT);

		areaCommonNote = new TextArea();
		areaCommonNote.setStyleName("Default.TextArea");
		areaCommonNote.setWidth(new Extent(100, Extent.PERCENT));
		areaCommonNote.setHeight(new Extent(45, Extent.PX));

		grid.add(areaCommonNote);
		grid.setComponentAlignment(areaCommonNote, Alignment.MIDDLE_LEFT);

		return grid;
	}

	/**
	 * All priorities are offered. With activity info, the scope's priority is preselected, and the
	 * selector is enabled only when the scope allows an override; in that case UNASSIGNED is
	 * removed from the choices. Without activity info, UNASSIGNED is selected and the selector
	 * stays disabled.
	 */
	private void refreshPriority() {
		DefaultListModel<WorkflowPriority> model = new DefaultListModel(WorkflowPriority.values());
		if (model == null || model.size() < 1) {
			selectPriority.setEnabled(false);
		}
		selectPriority.setModel(model);

		boolean overridePriority = false;
		if(activityInfoBean != null) {
			WorkFlowScope scope = activityInfoBean.getWorkFlowScope();
			// A null override flag counts as false, which leaves the priority locked.
			overridePriority = scope.getOverridePriorityEnabled() != null ? scope.getOverridePriorityEnabled().booleanValue() : false;
			WorkflowPriority workflowPriority = scope.getWorkflowPriority();
			if(overridePriority) {
				selectPriority.removeItem(WorkflowPriority.UNASSIGNED);
			}
			selectPriority.setSelectedItem(workflowPriority);
			selectPriority.setEnabled(overridePriority);
		} else {
			selectPriority.setSelectedItem(WorkflowPriority.UNASSIGNED);
			selectPriority.setEnabled(false);
		}
	}

	/**
	 * The beneficiary is taken from the request when there is one. Otherwise the visible users are
	 * queried: exactly one becomes the beneficiary at once, while several leave the user field
	 * empty and the search button enabled. No users, or a failed query, disables the step and the
	 * wizard buttons.
	 */
	private Component buildUserAccountRow() {
		// User
		Grid griglia = Grid.provideGrid(4, new float[] { 0.2f, 0.3f, 0.2f, 0.3f });
		griglia.setStyleName("Default.LayoutGrid");
		griglia.setWidth(new Extent(100, Extent.PERCENT));
		griglia.setMargin(new MarginInfo(true,true,false,true));

		Label lblUser = new Label(Messages.getString("account.manage.user"));
		lblUser.setStyleName("display-label-bold");
		griglia.add(lblUser);
		griglia.setComponentAlignment(lblUser, Alignment.MIDDLE_LEFT);

		Row rowUser = new Row();
		rowUser.setWidth("100%");
		rowUser.setSpacing(true);
		griglia.add(rowUser);
		griglia.setComponentAlignment(rowUser, Alignment.MIDDLE_LEFT);

		fieldUser = new TextField();
		fieldUser.setWidth(new Extent(100, Extent.PERCENT));
		fieldUser.setStyleName("Default.TextField");
		fieldUser.setEditable(false);

		rowUser.add(fieldUser);
		rowUser.setExpandRatio(fieldUser, 2F);

		buttonUser = new Button();
		buttonUser.setStyleName("borderless v-button-borderless");
		buttonUser.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonUser.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonUser.setActionCommand(EVENT_USER);
		buttonUser.addActionListener(userAccountAction);
		rowUser.add(buttonUser);

		// Account
		String accountTitle = isAccountCreate.booleanValue() ? Messages.getString("account.manage.configuration")
		         : isAccountUpdate.booleanValue() ? Messages.getString("account.manage.account") : "";
		Label lblAccount = new Label(accountTitle);
		lblAccount.setStyleName("display-label-bold");
		griglia.add(lblAccount);
		griglia.setComponentAlignment(lblAccount, Alignment.MIDDLE_RIGHT);

		if (isAccountCreate) {
			selectAccount = new SelectField();
			selectAccount.setWidth(new Extent(100, Extent.PERCENT));
			selectAccount.setStyleName("Default.SelectField");
			selectAccount.setTextInputAllowed(false);
			selectAccount.setEnabled(false);
			selectAccount.setActionCommand(EVENT_ACCOUNT);
			selectAccount.addActionListener(userAccountAction);
			selectAccount.setNullSelectionAllowed(true);
			selectAccount.setCellRenderer(accountCreationRenderer);
			griglia.add(selectAccount);
			griglia.setComponentAlignment(selectAccount, Alignment.MIDDLE_LEFT);
		} else if (isAccountUpdate) {
			Row rowAccounts = new Row();
			rowAccounts.setWidth("100%");
			rowAccounts.setSpacing(true);
			fieldAccount = new TextField();
			fieldAccount.setWidth(new Extent(100, Extent.PERCENT));
			fieldAccount.setStyleName("Default.TextField");
			fieldAccount.setEnabled(false);
			rowAccounts.add(fieldAccount);

			rowAccounts.setExpandRatio(fieldAccount, 1f);

			buttonAccount = new Button();
			buttonAccount.setStyleName("borderless v-button-borderless");
			buttonAccount.setIcon(Styles.IMG_SEARCH_VAADIN);
			buttonAccount.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
			buttonAccount.setActionCommand(EVENT_ACCOUNT_SELECT);
			buttonAccount.addActionListener(userAccountAction);
			buttonAccount.setEnabled(false);
			rowAccounts.add(buttonAccount);
			griglia.add(rowAccounts);
			griglia.setComponentAlignment(rowAccounts, Alignment.MIDDLE_LEFT);
		}

		SwimUserBean actor = null;
		if (requestBean != null) {
			actor = new SwimUserBean();
			actor.setCode(requestBean.getBeneficiary_userid());
			actor.setId(requestBean.getBeneficiary_id());
			actor.setName(requestBean.getBeneficiary_name());
			actor.setSurname(requestBean.getBeneficiary_surname());
		} else {
			MdSwimUser mdUser = new MdSwimUser();
			BeanList<SwimUserBean> blUser = null;
			try {
				// A page size of two is enough to tell "exactly one visible user" from "more than
				// one".
				blUser = mdUser.find(null, new Paging(2));
			} catch (ExceptionConsole e) {
				logger.error(e.getMessage());
				Util.showWarningDialog(Messages.getString("account.request.error.user"));
				stopLoad();
				setEnabled(false);
				return griglia;
			}
			if (blUser == null || blUser.size() == 0) {
				Util.showMessageDialog(Messages.getString("user.visibilty.missing.info"));
				stopLoad();
				setEnabled(false);
				return griglia;
			} else {
				// With two or more users actor stays null, so none of the blocks below run until a
				// user is picked through EVENT_USER.
				if (blUser.size() == 1) {
					actor = blUser.get(0);
				}
			}
		}

		if (actor != null) {
			this.userBean = actor;
			// Resolves personId from the user code; an error is only logged and personId stays
			// null, so later account queries run without a person id.
			try {
				UserBean uB = new UserBean();
				uB.setCode(userBean.getCode());
				MdUser mdUser = new MdUser();
				BeanList<UserBean> bl = null;
				bl = mdUser.find(uB, new Paging(1));
				if (bl != null && bl.size() == 1) {
					personId = bl.get(0).getId();
					userBean.setId(personId);
				}
			} catch (ExceptionConsole e) {
				logger.error("Exception: ", e);
			}
			String name = actor.getName() != null ? actor.getName() : "";
			String surname = actor.getSurname() != null ? actor.getSurname() : "";
			// Display format "name surname [code]"; a missing name or surname becomes an empty
			// string, so a user with only the code "U1" shows as "  [U1]".
			String user = "" + name + " " + surname + " [" + actor.getCode() + "]";
			fieldUser.setText(user);
			fieldUser.setEditable(false);
			buttonUser.setEnabled(false);
			if (isAccountCreate && !setTheNewValue) {
				selectAccount.setEnabled(true);
				selectAccount.setModel(getAccountConfigurations());
			}

			if (requestBean != null) {
				Set<AdditionalDataBean> ad = requestBean.getAdditionalData();

				if (ad == null || ad.isEmpty()) {
					Util.showWarningDialog(Messages.getString("account.request.error.account"));
					stopLoad();
					setEnabled(false);
				} else {
					String pwdCfg_name = null;
					String accCode = null;
					// Reads configuration name and account code from the additional data. The loop
					// does not stop early, so if a name occurs twice the last match wins.
					for (AdditionalDataBean currentAD : ad) {
						if (currentAD.getName().equals(AdditionalData.ACCOUNT_NAME)) {
							pwdCfg_name = currentAD.getValue();
						}
						if (currentAD.getName().equals(AdditionalData.ACCOUNT_CODE)) {
							accCode = currentAD.getValue();
						}
					}
					// Without an explicit code, the "@fixed_.code" entity field of the same
					// configuration supplies it, the old value preferred over the new one.
					if (accCode == null) {
						List<EntityScopeFieldBean> efSet = requestBean.getEntityFields();
						if (efSet != null && !efSet.isEmpty()) {
							for (EntityScopeFieldBean currentEF : efSet) {
								if (currentEF.getRepository().equals(pwdCfg_name) && currentEF.getField().equals("@fixed_.code")) {
									accCode = currentEF.getOldValue() != null ? currentEF.getOldValue() : currentEF.getNewValue();
									break;
								}
							}
						}
					}

					// On create from a request, the selector holds only the request's
					// configuration, is set to it and then locked.
					if (isAccountCreate) {
						selectAccount.setModel(getSingleConfiguration(pwdCfg_name));
						selectAccount.getComboBox().setSelectedItem(null);
						selectAccount.setSelectedIndex(0);
						selectAccount.setEnabled(false);
					} else if (isAccountUpdate) {
						// On update, the stored account is looked up first. A delete request may
						// name an account that no longer exists, so then only the text is shown,
						// without data. Otherwise the single account in the request's update list
						// is used, if there is exactly one.
						AccountBean accountBean = getSingleAccount(pwdCfg_name, accCode);
						if (accountBean != null) {
							String accountName = accountBean.getCode() + " [" + accountBean.getPwdcfg_name() + "]";
							fieldAccount.setText(accountName);
							fieldAccount.setDescription(accountName);
							fieldAccount.setData(accountBean);
							event_Account();
						} else if (isDeleteRequest && accCode != null && pwdCfg_name != null) {
							String accountName = accCode + " [" + pwdCfg_name + "]";
							fieldAccount.setText(accountName);
							fieldAccount.setDescription(accountName);
						} else {
							accountBean = (requestBean.getToUpdate() != null) && !requestBean.getToUpdate().isEmpty() && (requestBean.getToUpdate().size() == 1) ? requestBean.getToUpdate().get(0) : null;
							if (accountBean != null) {
								String accountName = accountBean.getCode() + " [" + accountBean.getPwdcfg_name() + "]";
								fieldAccount.setText(accountName);
								fieldAccount.setDescription(accountName);
								fieldAccount.setData(accountBean);
								event_Account();
							} else {
								fieldAccount.clear();
								fieldAccount.setData(null);
							}
						}
					}
				}
			} else if (isAccountCreate) {
				selectAccount.getComboBox().setSelectedItem(null);
			} else if (isAccountUpdate) {
				fieldAccount.clear();
				fieldAccount.setData(null);
				loadComponents = true;
				loadRequiredData();
				loadComponentFromFields();
				mapUserAccount = initUserAccountMap(getSelectedConfigurationName());
				buttonAccount.setEnabled((mapUserAccount != null) && !mapUserAccount.isEmpty());
			}
		}
		return griglia;
	}

	/**
	 * Model with the configuration matching the name, at most one; on error a warning is shown and
	 * the model is empty.
	 */
	private DefaultListModel getSingleConfiguration(String pwdCfgName) {
		PwdCfgBean pwdCfgBean = new PwdCfgBean();
		pwdCfgBean.setName(pwdCfgName);
		BeanList<PwdCfgBean> bl = new BeanList<PwdCfgBean>();
		try {
			ModPwdCfg modPwdCfg = new ModPwdCfg();
			bl = modPwdCfg.find(pwdCfgBean, new Paging(1));
		} catch (ExceptionConsole e) {
			logger.error(e.getMessage());
			Util.showWarningDialog(Messages.getString("account.request.error.account"));
			return new DefaultListModel();
		}
		return new DefaultListModel(bl.toArray());
	}

	/**
	 * Returns the first account of the person in the configuration; with no code it asks for the
	 * default account instead (isDefault 1). Returns null when none matches or on error, after
	 * showing the error.
	 */
	private AccountBean getSingleAccount(String pwdCfg_name, String accountCode) {
		SwimUserBean uB = new SwimUserBean();
		uB.setId(personId);
		AccountBean filterBean = new AccountBean();
		filterBean.setPwdcfg_name(pwdCfg_name);
		if (accountCode != null) {
			filterBean.setCode(accountCode);
		} else {
			filterBean.setIsDefault(1l);
		}
		BeanList bl = new BeanList();
		try {
			MdUserAccount mdUserAccount = new MdUserAccount();
			mdUserAccount.initUser(uB);
			bl = mdUserAccount.find(filterBean, null);
			if (bl != null && !bl.isEmpty()) {
				return (AccountBean) bl.get(0);
			} else {
				return null;
			}
		} catch (ExceptionConsole e) {
			logger.error(e.getMessage());
			Util.showExceptionDialog(e);
		}
		return null;
	}

	/**
	 * Configurations on which the person can get an account; an empty model on error, after the
	 * error dialog.
	 */
	private DefaultListModel getAccountConfigurations() {
		SwimUserBean uB = new SwimUserBean();
		uB.setId(personId);
		BeanList bl = new BeanList();
		try {
			MdUserAccount mdUserAccount = new MdUserAccount();
			mdUserAccount.initUser(uB);
			bl = mdUserAccount.findAllAssignableAccounts();
		} catch (ExceptionConsole e) {
			logger.error(e.getMessage());
			Util.showExceptionDialog(e);
			return new DefaultListModel();
		}
		return new DefaultListModel(bl.toArray());
	}

	private DefaultListModel getUserAccounts() {
		SwimUserBean uB = new SwimUserBean();
		uB.setId(personId);
		BeanList bl = new BeanList();
		try {
			MdUserAccount mdUserAccount = new MdUserAccount();
			mdUserAccount.initUser(uB);
			bl = mdUserAccount.find(null, null);
		} catch (ExceptionConsole e) {
			logger.error(e.getMessage());
			Util.showExceptionDialog(e);
			return null;
		}
		return new DefaultListModel(bl.toArray());
	}

	/**
	 * Loads the local and remote EntityScopeField lists of the selected
	 * configuration, from the activity info, the request or the master
	 * configuration.
	 */
	private void initEntityScopeFields() {
		// Every reload starts from empty maps and lists, so multi-value data of a previous
		// configuration never mixes into the new one. Even on an early return getFields then sees
		// empty lists.
		String selectedAccount = getSelectedConfigurationName();
		if (mapLookupMultiValue != null)
			mapLookupMultiValue.clear();
		if (mapMultiValue != null)
			mapMultiValue.clear();
		if (mapToAdd != null)
			mapToAdd.clear();
		if (mapToRemove != null)
			mapToRemove.clear();
		if (mapToAddField != null)
			mapToAddField.clear();
		if (mapToRemoveField != null)
			mapToRemoveField.clear();
		if (mapMultiField != null)
			mapMultiField.clear();
		if (attributesToNotRender != null)
			attributesToNotRender.clear();
		localFields = new ArrayList<EntityScopeFieldBean>();
		remoteFields = new ArrayList<EntityScopeFieldBean>();
		if (selectedAccount == null || selectedAccount.isEmpty()) {
			return;
		}
		PwdCfgBean pwdCfgBean = null;

		pwdCfgBean = getPwdCfgBean(selectedAccount);
		// errors treated inside
		if (pwdCfgBean == null) {
			return;
		}

		List<EntityScopeFieldBean> fields = new ArrayList<EntityScopeFieldBean>();
		// Source of the fields, in order of preference: activity info fields (merged with the
		// request when activity info has fields for this configuration); else the request fields
		// for ad personam; else the parent request's fields when the request has a grandparent. In
		// every other case the list stays empty and the master configuration fills it below.
		if ((activityInfoBean.getEntityFields() != null) && !activityInfoBean.getEntityFields().isEmpty()) {
			fields = activityInfoBean.getEntityFields();
			// Merge if necessary with request
			if (requestBean != null) {
				Map<String, EntityScopeFieldBean> mapActivityInfoFields = checkLoaded(fields, selectedAccount);
				if (!mapActivityInfoFields.isEmpty()) {
					fields = mergeLoadedFields(requestBean.getEntityFields(), mapActivityInfoFields);
				}
			}
		} else if (requestBean != null) {
			Functionality f = activityInfoBean.getFunctionality();
			if (SwimConstants.AD_PERSONAM_FUNCTIONALITY.equals(f)) {
				fields = requestBean.getEntityFields();
			} else if (requestBean.isGrandParentRequest_id()) {
				SwimRequestBean parentRequestBean = new SwimRequestBean();
				parentRequestBean.setId(requestBean.getParentRequest_id());
				try {
					parentRequestBean = new MdViewRequest().findRequestDetails(parentRequestBean);
					fields = parentRequestBean.getEntityFields();
				} catch (ExceptionConsole e) {
					logger.error(e.getMessage());
					Util.showWarningDialog(Messages.getString("account.request.error.useraccount"));
					fields = new ArrayList<EntityScopeFieldBean>();
				}
			}
		}

		List<String> attrKeysForVerification = new ArrayList<String>();
		try {
			// Only remote attributes whose keys are visible may be shown; a failed lookup disables
			// the step.
			attrKeysForVerification = getPwdCfgAttrKeyNames(pwdCfgBean);
		} catch (ExceptionConsole e) {
			logger.error(e.getMessage());
			Util.showWarningDialog(Messages.getString("account.request.error.useraccount"));
			stopLoad();
			setEnabled(false);
			return;
		}
		// Only fields of the selected configuration are kept: local fixed fields go to
		// localFields, remote fields only when their normalized name is a visible key, and remote
		// fields are also grouped by full name in mapMultiField.
		for (EntityScopeFieldBean esfBean : fields) {
			if ((esfBean.getRepository() != null) && esfBean.getRepository().equals(selectedAccount)) {
				accountNotExistingLoad.add(esfBean.getRepository());
				if ((esfBean.getField() != null) && AccountEntityConverter.getAccountAttributeType(esfBean.getField()).equals(AccountAttributeType.LOCAL_FIXED)) {
					localFields.add(esfBean);
				}
				if ((esfBean.getField() != null) && AccountEntityConverter.getAccountAttributeType(esfBean.getField()).equals(AccountAttributeType.REMOTE) &&
				         attrKeysForVerification.contains(AccountEntityConverter.normalize(AccountAttributeType.REMOTE, esfBean.getField()))) {
					remoteFields.add(esfBean);
					if (mapMultiField.containsKey(esfBean.getField())) {
						List<EntityScopeFieldBean> entities = mapMultiField.get(esfBean.getField());
						entities.add(esfBean);
					} else {
						List<EntityScopeFieldBean> entities = new ArrayList<EntityScopeFieldBean>();
						entities.add(esfBean);
						mapMultiField.put(esfBean.getField(), entities);
					}
				}
			}

		}

		// If either side is still empty, it is built from the master configuration. An account
		// bean is assembled first: with a request it is looked up by ACCOUNT_CODE, on update
		// without a request it is the selected account. A list that already has fields is left as
		// it is.
		if (localFields.isEmpty() || remoteFields.isEmpty()) {
			AccountBean accountBean = new AccountBean();
			accountBean.setPwdcfg_name(pwdCfgBean.getName());
			accountBean.setPwdcfg_id(pwdCfgBean.getId());
			accountBean.setPerson_id(personId);

			if (requestBean != null) {
				Set<AdditionalDataBean> currentAdditionaData = requestBean.getAdditionalData();
				for (AdditionalDataBean additionalDataBean : currentAdditionaData) {
					String key = additionalDataBean.getName();
					if (key.equals(AdditionalData.ACCOUNT_CODE)) {
						accountBean.setCode(additionalDataBean.getValue());
						break;
					}
				}
				if (accountBean.getCode() != null) {
					SwimUserBean uB = new SwimUserBean();
					uB.setId(personId);

					MdUserAccount mdAccount = new MdUserAccount();
					mdAccount.initPermission(requestBean.getPermission());
					mdAccount.initUser(uB);

					BeanList<AccountBean> blAccount = null;
					try {
						blAccount = mdAccount.find(accountBean, new Paging(1));
						if ((blAccount != null) && (blAccount.size() > 0)) {
							accountBean = blAccount.get(0);
						}
					} catch (ExceptionConsole e) {
						logger.error(e.getMessage());
						Util.showWarningDialog(Messages.getString("account.request.error.useraccount"));
						stopLoad();
						setEnabled(false);
						return;
					}
				}
			} else if (isAccountUpdate) {
				accountBean = (AccountBean) fieldAccount.getData();
			}

			// With a request, missing local fields are merged into the request's own; without one,
			// the full default local set is created.
			if (localFields.isEmpty()) {
				if (requestBean != null) {
					mergeLocalMasterConfiguration(requestBean.getEntityFields(), accountBean);
				} else {
					populateLocalAttributeMap(accountBean);
				}
			}
			if (remoteFields.isEmpty()) {
				if (requestBean != null) {
					mergeRemoteMasterConfiguration(requestBean.getEntityFields(), accountBean);
				} else {
					populateRemoteAttributeMap(accountBean);
				}
			}
		}
	}

	/**
	 * Collects the activity info fields of the selected account, keyed by field name.
	 */
	private Map<String, EntityScopeFieldBean> checkLoaded(List<EntityScopeFieldBean> activityInfoFields, String selectedAccount) {
		// Field name to field, for the selected configuration only; a repeated field name keeps
		// the last one, and a null configuration gives an empty map.
		Map<String, EntityScopeFieldBean> mapActivityInfoFields = new LinkedHashMap<String, EntityScopeFieldBean>();
		if (selectedAccount != null) {
			for (EntityScopeFieldBean activityScopeField : activityInfoFields) {
				if ((activityScopeField.getRepository() != null) && activityScopeField.getRepository().equals(selectedAccount)) {
					mapActivityInfoFields.put(activityScopeField.getField(), activityScopeField);
				}
			}
		}
		return mapActivityInfoFields;
	}

	/**
	 * Merge fields from activityInfo with request
	 */
	private List<EntityScopeFieldBean> mergeLoadedFields(List<EntityScopeFieldBean> requestFields, Map<String, EntityScopeFieldBean> mapActivityInfoFields) {
		// Request order is kept. A request field found in the activity copies its editable,
		// position and mandatory flags, and the activity entry is then removed, so a second
		// request field of the same name (one per value) keeps its own flags. It still stays
		// visible because its name is in setAttributesToShow. Request fields unknown to the
		// activity are marked not to render but are kept.
		List<EntityScopeFieldBean> toReturn = new ArrayList<EntityScopeFieldBean>();
		Set<String> setAttributesToShow = new HashSet<String>();
		for (EntityScopeFieldBean requestScopeFieldBean : requestFields) {
			if (mapActivityInfoFields.containsKey(requestScopeFieldBean.getField())) {
				EntityScopeFieldBean activityFieldToMerge = mapActivityInfoFields.get(requestScopeFieldBean.getField());
				requestScopeFieldBean.setEditable(activityFieldToMerge.getEditable());
				requestScopeFieldBean.setPosition(activityFieldToMerge.getPosition());
				requestScopeFieldBean.setMandatory(activityFieldToMerge.isMandatory());
				mapActivityInfoFields.remove(requestScopeFieldBean.getField());
				setAttributesToShow.add(requestScopeFieldBean.getField());
			} else if (!setAttributesToShow.contains(requestScopeFieldBean.getField())) {
				attributesToNotRender.add(requestScopeFieldBean.getField());
			}
			toReturn.add(requestScopeFieldBean);
		}
		// Activity fields no request field matched are appended; when they have neither old nor
		// new value, their default becomes the new value.
		for (EntityScopeFieldBean activityScopeFieldBean : mapActivityInfoFields.values()) {
			if ((activityScopeFieldBean.getNewValue() == null) && (activityScopeFieldBean.getOldValue() == null)) {
				activityScopeFieldBean.setNewValue(activityScopeFieldBean.getDefaultValue());
			}
			toReturn.add(activityScopeFieldBean);
		}
		return toReturn;
	}

	/**
	 * Populate the local attribute map using default local attribute sets.
	 */
	private void populateLocalAttributeMap(AccountBean accountBean) {
		// Identity attributes (uid, display name, dn, email, name, surname) are skipped. CODE is
		// mandatory and on update gets editable 2; EXPIRE gets editable 0; IS_DEFAULT is mandatory
		// and, on create when isDisabled() is true, is fixed to 1 with editable 0, so the first
		// account of a configuration becomes the default.
		for (AccountAttributeName accountAttributeName : AccountAttributeName.values()) {
			switch (accountAttributeName) {
			case IDENTITY_UID:
			case DISPLAY_NAME:
			case DN:
			case EMAIL:
			case NAME:
			case SURNAME:
				break;
			default:
				EntityScopeFieldBean entityField = new EntityScopeFieldBean();
				entityField.setEntityTypeEnum(EntityRequestType.ACCOUNT);
				entityField.setRepository(accountBean.getPwdcfg_name());
				String field = accountAttributeName.getName();
				entityField.setField(String.valueOf(AccountAttributeType.LOCAL_FIXED.getName() + "." + field));
				entityField.setEditable(1l);
				entityField.setMandatory(false);
				if (accountAttributeName.getName().equals(AccountAttributeName.CODE.getName())) {
					entityField.setMandatory(true);
					if (isAccountUpdate) {
						entityField.setEditable(2l);
					}
				} else if (accountAttributeName.getName().equals(AccountAttributeName.EXPIRE.getName())) {
					entityField.setEditable(0l);
				} else if (accountAttributeName.getName().equals(AccountAttributeName.IS_DEFAULT.getName())) {
					entityField.setMandatory(true);
					if (isAccountCreate && isDisabled()) {
						entityField.setEditable(0l);
						entityField.setNewValue(String.valueOf(1l));
					}
				} else if (accountAttributeName.getName().equals(AccountAttributeName.ACCOUNT_TYPE_NAME.getName())) {
				}
				entityField.setLocalization(String.valueOf(AccountAttributeType.LOCAL_FIXED.getName() + "." + field + ".text"));
				// On update, values are copied from the account: a String as it is, a Date as a
				// Timestamp string, a Long with toString; any other type leaves both values null.
				if (isAccountUpdate) {
					String value = null;
					if (accountBean.getAttribute(accountAttributeName.getName()) instanceof String) {
						value = (String) accountBean.getAttribute(accountAttributeName.getName());
					} else if (accountBean.getAttribute(accountAttributeName.getName()) instanceof Date) {
						Date appoDate = (Date) accountBean.getAttribute(accountAttributeName.getName());
						value = new Timestamp(appoDate.getTime()).toString();
					} else if (accountBean.getAttribute(accountAttributeName.getName()) instanceof Long) {
						value = accountBean.getAttribute(accountAttributeName.getName()).toString();
					}
					entityField.setOldValue(value);
					entityField.setNewValue(value);
					// When the user has exactly one default account, IS_DEFAULT is locked if
					// isDisabled(old) says the flag must be kept; a null answer leaves it
					// editable.
					if (accountAttributeName.getName().equals(AccountAttributeName.IS_DEFAULT.getName()) && (numberOfDefaultAccounts == 1)) {
						Boolean isDisabledAndMandatory = isDisabled(entityField.getOldValue());

						if ((isDisabledAndMandatory != null) && isDisabledAndMandatory.equals(Boolean.TRUE)) {
							entityField.setEditable(0l);
						}

					}
				}
				localFields.add(entityField);
				break;
			}
		}

	}

	/**
	 * Names of the configuration's visible attribute keys; Integer.MAX_VALUE as page size fetches
	 * them all. Errors propagate to the caller.
	 */
	private List<String> getPwdCfgAttrKeyNames(PwdCfgBean pwdCfgBean) throws ExceptionConsole {
		List<String> attrKeyNames =new ArrayList<String>();

		MdTargetCustomAttributes mdTCA = new MdTargetCustomAttributes();
		PwdCfgAttrKeyBean filterKey = new PwdCfgAttrKeyBean();
		filterKey.setVisible(1l);
		filterKey.setPwdCfg_name(pwdCfgBean.getName());
		mdTCA.init(pwdCfgBean);
		BeanList<PwdCfgAttrKeyBean> pwdCfgAttrKeys = new BeanList<PwdCfgAttrKeyBean>();
		pwdCfgAttrKeys = (BeanList<PwdCfgAttrKeyBean>) mdTCA.find(filterKey, new Paging(Integer.MAX_VALUE));

		for (PwdCfgAttrKeyBean currAttrKey : pwdCfgAttrKeys) {
			attrKeyNames.add(currAttrKey.getName());
		}
		return attrKeyNames;
	}

	/**
	 * Returns the configuration only when exactly one matches the name. No match or several
	 * matches give null without a dialog, while a query error shows a warning and disables the
	 * step.
	 */
	private PwdCfgBean getPwdCfgBean(String name) {
		ModPwdCfg mdPwdCfg = new ModPwdCfg();
		PwdCfgBean pwdCfgBean = new PwdCfgBean();
		pwdCfgBean.setName(name);
		BeanList<PwdCfgBean> blPwdCfgBean = new BeanList<PwdCfgBean>();
		try {
			blPwdCfgBean = mdPwdCfg.find(pwdCfgBean, new Paging(1));
		} catch (ExceptionConsole e1) {
			logger.error(e1.getMessage());
			Util.showWarningDialog(Messages.getString("account.request.error.account"));
			stopLoad();
			setEnabled(false);
			return null;
		}

		if ((blPwdCfgBean != null) && (1 == blPwdCfgBean.size())) {
			pwdCfgBean = blPwdCfgBean.get(0);
		} else {
			return null;
		}
		return pwdCfgBean;
	}

	/**
	 * Populate the remote attribute map using default remote attribute sets.
	 *
	 * @param accountBean - the account whose remote attributes are loaded
	 */
	private void populateRemoteAttributeMap(AccountBean accountBean) {
		// Keys come with placeholders resolved when the account has a person id. On update, a
		// multi-valued attribute adds one field per stored value and none for the key itself, and
		// puts its non-empty value list in mapMultiValue. A single-valued one takes the first
		// stored value, or the key default when that value is empty. On create only mapMultiValue
		// is seeded.
		try {
			MdTargetCustomAttributes mdTCA = new MdTargetCustomAttributes();
			PwdCfgAttrKeyBean filterKey = new PwdCfgAttrKeyBean();
			filterKey.setVisible(1l);
			filterKey.setPwdCfg_name(accountBean.getPwdcfg_name());

			PwdCfgBean pwdCfgBean = new PwdCfgBean();
			pwdCfgBean.setId(accountBean.getPwdcfg_id());
			mdTCA.init(pwdCfgBean);
			BeanList<PwdCfgAttrKeyBean> pwdCfgAttrKeys = new BeanList<PwdCfgAttrKeyBean>();
			if (accountBean.getPerson_id() == null) {
				pwdCfgAttrKeys = (BeanList<PwdCfgAttrKeyBean>) mdTCA.find(filterKey, new Paging(Integer.MAX_VALUE));
			} else {
				pwdCfgAttrKeys = (BeanList<PwdCfgAttrKeyBean>) mdTCA.findAttrKeysWithResolvedPlaceholders(accountBean.getPerson_id(), filterKey, new Paging(Integer.MAX_VALUE));
			}

			MdUserCustomAttributesValue model = new MdUserCustomAttributesValue();
			model.init(accountBean);
			Map<String, List<PwdManagementAttrValBean>> accountAttributes = model.findMapAttributes(null);
			for (PwdCfgAttrKeyBean current : pwdCfgAttrKeys) {
				EntityScopeFieldBean entityField = createEntityFieldScopeBean(accountBean, current);
				model.initPwdCfgAttrKey(current);
				if (isAccountUpdate) {
					// Check if we should handle multi value
					if (checkMultiValue(current)) {
						List<PwdManagementAttrValBean> tmpList = accountAttributes.get(current.getName());
						if (tmpList == null) {
							tmpList = new ArrayList<PwdManagementAttrValBean>();
						}
						if(!tmpList.isEmpty()) {
							mapMultiValue.put(current.getName(), tmpList);
						}
						for (PwdManagementAttrValBean pwdManagementAttrValBean : tmpList) {
							EntityScopeFieldBean entityFieldMulti = createEntityFieldScopeBean(accountBean, current);
							entityFieldMulti.setOldValue(pwdManagementAttrValBean.getValue());
							remoteFields.add(entityFieldMulti);
						}
						continue;
					}

					String value = null;
					List<PwdManagementAttrValBean> attrBL = accountAttributes.get(current.getName());
					if ((attrBL != null) && !attrBL.isEmpty()) {
						value = (attrBL.get(0).getValue() != null) && !attrBL.get(0).getValue().isEmpty() ?
						         attrBL.get(0).getValue() : current.getDefaultValue();

					}
					entityField.setOldValue(value);
					entityField.setNewValue(value);
				} else if (isAccountCreate) {
					// Check that the attribute can manage multi value
					if(checkMultiValue(current)) {
						PwdManagementAttrValBean tmpAttrValBean = new PwdManagementAttrValBean();
						tmpAttrValBean.setPwdCfgAttrKey_id(current.getId());
						tmpAttrValBean.setPwdCfgAttrKey_name(current.getName());
						tmpAttrValBean.setValue(entityField.getDefaultValue());
						List<PwdManagementAttrValBean> bl = new ArrayList<PwdManagementAttrValBean>();
						bl.add(tmpAttrValBean);
						mapMultiValue.put(current.getName(), bl);
					}
				}
				remoteFields.add(entityField);
			}

		} catch (ExceptionConsole e) {
			logger.error(e.getMessage());
			Util.showExceptionDialog(e);
			return;
		}

	}

	/**
	 * Field name is the remote prefix, a dot and the key name; mandatory when the key's required
	 * value is above 0; a null editable becomes 0.
	 */
	public EntityScopeFieldBean createEntityFieldScopeBean(AccountBean accountBean, PwdCfgAttrKeyBean current) {
		EntityScopeFieldBean entityField = new EntityScopeFieldBean();
		entityField.setEntityTypeEnum(EntityRequestType.ACCOUNT);
		entityField.setRepository(accountBean.getPwdcfg_name());
		Integer columnType = current.getColumnType() != null ? current.getColumnType().intValue() : null;
		entityField.setColumnType(columnType);
		String field = current.getName();
		entityField.setField(String.valueOf(AccountAttributeType.REMOTE.getName() + "." + field));
		Long mandatory = current.getRequired();
		entityField.setMandatory((mandatory != null) && (mandatory > 0l));
		String localization = String.valueOf(AccountAttributeType.REMOTE.getName() + "." + field + ".text");
		entityField.setLocalization(localization);
		String defaultValue = current.getDefaultValue();
		entityField.setDefaultValue(defaultValue);
		Long editable = current.getEditable() == null ? 0L:current.getEditable().longValue();
		entityField.setEditable(editable);
		return entityField;
	}

	/**
	 * Checks if the remote attribute that is being processed can manage multi value.
	 * For this purpose it checks that the attribute "Attr2" of the pwdCfgAttrKeyBean
	 * is set to the value "1" to indicate multi value.
	 *
	 * @param bean - bean to be verified
	 * @return true if Attr2 is present and is set to "1", false otherwise
	 */
	protected boolean checkMultiValue(PwdCfgAttrKeyBean bean) {
		boolean isMultiValued = false;
		// Attr2 "1" gives true; "0" or "2" give false; text that is not a number is logged and
		// gives false.
		if (bean.getAttr2() != null) {
			Long multi = null;
			try {
				multi = Long.valueOf(bean.getAttr2());
			} catch (NumberFormatException e) {
				logger.error("Error parsing the multivalue flag:" + e);
				return false;
			}
			isMultiValued = (multi != null) && multi.equals(1l);
		}
		return isMultiValued;
	}

	/**
	 * Reads the required data of the activity and sets the password, lock,
	 * delete and attribute change options accordingly.
	 */
	private void initRequiredData() {
		// Read RequiredData
		Map<String, List<String>> requiredDataMap = activityInfoBean.getRequiredData();

		// Reads the activity's required data; activityInfoBean must not be null here. Daily work
		// reloads it through the request's permission, so requestBean must be set then; if that
		// reload fails the method returns with all flags at their defaults. Executing
		// functionalities block attribute changes.
		Functionality f = activityInfoBean.getFunctionality();
		switch (f) {
		case DAILY_WORK:
			MdInfo mdInfo = new MdInfo();
			try {
				requiredDataMap = mdInfo.getActivityInfo(requestBean.getPermission()).getRequiredData();
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}

			if (requestBean.isGrandParentRequest_id()) {
				viewClearPassword = true;
				changeAccountAttributes = false;
			}

			break;
		case INSERT_ACCOUNT_EXE:
			viewClearPassword = true;
			changeAccountAttributes = false;
			break;
		case REQUEST_REPORT_DIRECT:
		case UPDATE_ACCOUNT_EXE:
		case ACCOUNT_CHANGE_EXE:
		case USER_ACCESS_CHANGE_EXE:
			changeAccountAttributes = false;
			break;
		default:
			break;
		}

		// Each key present overwrites its flags from the listed values, and keys absent keep the
		// defaults. For example a lock type entry listing only the expired value shows only the
		// expired checkbox, while the other five flags become false.
		for (Map.Entry<String, List<String>> entry : requiredDataMap.entrySet()) {
			if (entry.getKey().equals(RequiredData.ChangePwdMode.getValue())) {
				List<String> changePwdMode = entry.getValue();
				pwdByApplicant = changePwdMode.contains(RequiredDataValues.PWDBYAPPLICANT.getValue());
				pwdByApplicantNoOption = changePwdMode.contains(RequiredDataValues.PWDBYAPPLICANTNOOPTION.getValue());
				pwdBySystem = changePwdMode.contains(RequiredDataValues.PWDBYSYSTEM.getValue());
				pwdBySystemNoOption = changePwdMode.contains(RequiredDataValues.PWDBYSYSTEMNOOPTION.getValue());
			}
			if (entry.getKey().equals(RequiredData.LockType.getValue())) {
				List<String> lockType = entry.getValue();
				showAuthSuspend = lockType.contains(RequiredDataValues.AUTHSUSPEND.getValue());
				showExpired = lockType.contains(RequiredDataValues.EXPIRED.getValue());
				showMaintSuspend = lockType.contains(RequiredDataValues.MAINTSUSPEND.getValue());
				showSecSuspend = lockType.contains(RequiredDataValues.SECSUSPEND.getValue());
				showTechSuspend = lockType.contains(RequiredDataValues.TECHSUSPEND.getValue());
				showTerminated = lockType.contains(RequiredDataValues.TERMINATED.getValue());
			}
			if (entry.getKey().equals(RequiredData.ShowPwd.getValue())) {
				List<String> showPwd = entry.getValue();
				showPassword = showPwd.contains(RequiredDataValues.TRUE.getValue());
			}
			if (entry.getKey().equals(RequiredData.DeleteAccount.getValue())) {
				List<String> deleteAccount = entry.getValue();
				this.deleteAccount = deleteAccount.contains(RequiredDataValues.TRUE.getValue());
			}
			if (entry.getKey().equals(RequiredData.ShowLockUnlock.getValue())) {
				List<String> showLockUnlock = entry.getValue();
				this.showLockUnlock = showLockUnlock.contains(RequiredDataValues.TRUE.getValue());
			}
			if (entry.getKey().equals(RequiredData.ChangeAccountAttributes.getValue())) {
				List<String> changeAccountAttributes = entry.getValue();
				this.changeAccountAttributes = changeAccountAttributes.contains(RequiredDataValues.TRUE.getValue());
			}
		}
	}

	/**
	 * One listener for all action commands of this pane; it is also used by the buttons and
	 * checkboxes created on every reload.
	 */
	ActionListener userAccountAction = new ActionListener() {
		private static final long serialVersionUID = 6103675361330730521L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Opens a user picker. On OK with a selection the beneficiary is replaced, personId is
			// looked up again (keeping the old one if the lookup fails) and, unless setTheNewValue
			// is set, the account part is reloaded. Cancel or no selection closes the popup
			// without change.
			if (command.equals(EVENT_USER)) {
				MdSwimUser mdUser = new MdSwimUser();
				final UserPane userPane = new UserPane(ctrl, mdUser, false, DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION);
				userPane.refresh();
				MD2 m = new MD2(Messages.getString("title.users"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, userPane) {
					private static final long serialVersionUID = 4265784588069152800L;

					@Override
					public void OK() {
						SwimUserBean uB = (SwimUserBean) userPane.getSelectedBean();
						if (uB != null) {
							userBean = uB;
							String name = userBean.getName() != null ? userBean.getName() : "";
							String surname = userBean.getSurname() != null ? userBean.getSurname() : "";
							String user = "" + name + " " + surname + " [" + userBean.getCode() + "]";
							// The field is editable only while its text is replaced, then locked
							// again so it cannot be typed into.
							fieldUser.setEditable(true);
							fieldUser.setText(user);
							fieldUser.setEditable(false);
							try {
								UserBean userTmp = new UserBean();
								userTmp.setCode(uB.getCode());
								MdUser mdUser = new MdUser();
								BeanList<UserBean> bl = null;
								bl = mdUser.find(userTmp, new Paging(1));
								if ((bl != null) && (bl.size() == 1)) {
									personId = bl.get(0).getId();
								}
							} catch (ExceptionConsole e) {
								AccountManagementWizardPane.this.logger.error("Exception: ", e);
							}

							// On create the configuration list is reloaded for the new person and
							// left unselected; with no configurations the sections load anyway so
							// loadRequiredData can show its warning.
							if (isAccountCreate && !setTheNewValue) {
								selectAccount.setEnabled(true);
								selectAccount.setModel(getAccountConfigurations());
								selectAccount.getComboBox().setSelectedItem(null);
								if (selectAccount.getSize() < 1) {
									loadComponents = true;
									loadRequiredData();
									loadComponentFromFields();
								}
							} else if (isAccountUpdate && !setTheNewValue) {
								fieldAccount.clear();
								fieldAccount.setData(null);
								loadComponents = true;
								loadRequiredData();
								loadComponentFromFields();
								buttonAccount.setEnabled(true);
							}
						}
						close();
					}

					@Override
					public void KO() {
						close();
					}
				};
				m.setResizable(true);
				m.setWidth(700);
				m.setHeight(535);
				m.show();
			} else if (command.equals(EVENT_ACCOUNT_SELECT)) {
				MdUserAccountUpdate mdAccountUser = new MdUserAccountUpdate();
				mdAccountUser.initUser(userBean);
				AccountBean filterBean = new AccountBean();
				filterBean.setPerson_code(userBean.getCode());
				DetailsUserAccountTablePane accountPane = new DetailsUserAccountTablePane(ctrl, mdAccountUser);
				accountPane.init(filterBean);
				accountPane.refresh();
				accountPane.disabilitaAdd();
				accountPane.disabilitaRemove();
				accountPane.hideButtonRow(true);
				MD2 m = new MD2(Messages.getString("title.accounts"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, accountPane) {
					private static final long serialVersionUID = 7747934316574557401L;

					@Override
					public void OK() {
						UserAccountTablePane aPane = (UserAccountTablePane) getPanel();
						AccountBean selectedBean = (AccountBean) aPane.getSelectedBean();
						if (selectedBean == null) {
							Util.showMessageDialog(Messages.getString("entity.notSelected"));
							return;
						}
						String accountName = "" + selectedBean.getCode() + " [" + selectedBean.getPwdcfg_name() + "]";
						fieldAccount.setText(accountName);
						fieldAccount.setDescription(accountName);
						fieldAccount.setData(selectedBean);
						event_Account();
						close();
					}

					@Override
					public void KO() {
						close();
					}
				};
				m.setResizable(true);
				m.setWidth(950);
				m.setHeight(600);
				m.show();
			} else if (command.equals(EVENT_ACCOUNT_CLEAR)) {
				fieldAccount.clear();
				fieldAccount.setData(null);
				AccountManagementWizardPane.this.event_Account();
			} else if (command.equals(EVENT_ACCOUNT)) {
				AccountManagementWizardPane.this.event_Account();
			} else if (command.equals(EVENT_REMOVE)) {
				if (isDeleteRequest) {
					return;
				}
				if (checkBox.isSelected()) {
					// the leading info components stay enabled
					int i = 0;
					// In update mode with accounts the grid starts with the applications label and
					// button, the delete checkbox and its spacer label, so indexes 0 to 3 stay
					// enabled and the lock label and row after them are disabled. In create mode
					// indexes 0 to 5 stay enabled.
					for (Component component : gridRequiredData.getComponents()) {
						if (isAccountCreate) {
							if (i > 5) {
								component.setEnabled(false);
							}
						} else {
							if (i > 3) {
								component.setEnabled(false);
							}
						}
						i++;
					}
					if (layoutGroupDetails != null) {
						layoutGroupDetails.setEnabled(false);
					}
					if (layoutGroupTargetAttributes != null) {
						layoutGroupTargetAttributes.setEnabled(false);
					}
					if (layoutGroupPassword != null) {
						layoutGroupPassword.setEnabled(false);
					}
				} else {
					// Unchecking enables all required data components, but the groups only when
					// attribute changes are allowed.
					for (Component component : gridRequiredData.getComponents()) {
						component.setEnabled(true);
					}
					if (changeAccountAttributes) {
						if (layoutGroupDetails != null) {
							layoutGroupDetails.setEnabled(true);
						}
						if (layoutGroupTargetAttributes != null) {
							layoutGroupTargetAttributes.setEnabled(true);
						}
						if (layoutGroupPassword != null) {
							layoutGroupPassword.setEnabled(true);
						}
					}
				}
			} else if (command.equals(EVENT_APPLICATION)) {
				// Read-only popup of the applications of the selected configuration; nothing
				// happens without a selection.
				String selectedAccount = getSelectedConfigurationName();
				if (selectedAccount == null) {
					return;
				}

				PwdCfgBean pwdCfgBean = new PwdCfgBean();
				pwdCfgBean.setName(selectedAccount);
				MdPwdCfgApplication mdCfgApp = new MdPwdCfgApplication();
				mdCfgApp.init(pwdCfgBean);
				ApplicazioniPane appPane = new ApplicazioniPane(ctrl, mdCfgApp, true);
				appPane.disabilitaAdd();
				appPane.disabilitaRemove();
				appPane.refresh();
				appPane.setEnabled(true);
				MD2 m = new MD2(Messages.getString("applications"), MD2.POPUP_TYPE.TYPE_CLOSE, null, appPane) {
					private static final long serialVersionUID = 5213786278069158199L;

					@Override
					public void KO() {
						close();
					}
				};
				m.setResizable(true);
				m.setWidth(600);
				m.setHeight(535);
				m.show();
			} else if (command.equals(EVENT_ACCOUNT_INFO)) {
				String pwdCfgName = getSelectedConfigurationName();
				if (pwdCfgName == null) {
					return;
				}

				PwdCfgBean pwdCfgBean = new PwdCfgBean();
				pwdCfgBean.setName(pwdCfgName);
				try {
					ModPwdCfg modPwdCfg = new ModPwdCfg();
					BeanList<PwdCfgBean> bl = modPwdCfg.find(pwdCfgBean, new Paging(1));
					pwdCfgBean = bl.get(0);
				} catch (ExceptionConsole ex) {
					logger.error(ex.getMessage());
					Util.showWarningDialog(Messages.getString("account.request.error.account"));
					return;
				}

				MdAccountUser mdAccountUser = new MdAccountUser();
				mdAccountUser.init(pwdCfgBean);

				mdAccountUser.initUser(userBean);
				AccountBean filterBean = new AccountBean();
				filterBean.setPerson_code(userBean.getCode());
				filterBean.setPwdcfg_name(pwdCfgName);

				ConfigUserPane accountPane = new ConfigUserPane(ctrl, mdAccountUser);
				accountPane.setSelectionBehavior(DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);
				accountPane.init(filterBean);
				accountPane.refresh();
				accountPane.disabilitaAdd();
				accountPane.disabilitaRemove();
				accountPane.hideButtonRow(true);
				MD2 m = new MD2(Messages.getString("title.accounts"), MD2.POPUP_TYPE.TYPE_CLOSE, null, accountPane) {
					private static final long serialVersionUID = 7747934316574557401L;

					@Override
					public void KO() {
						close();
					}
				};
				m.setResizable(true);
				m.setWidth(950);
				m.setHeight(600);
				m.show();
			}
		}
	};

	/**
	 * The default message is cleared, the configuration name is taken from the selector (create)
	 * or the chosen account (update), and both sections are rebuilt. For an account map {a: true,
	 * b: false, c: null} the counts become 3 accounts and 1 default. Without a configuration the
	 * counts keep their previous values.
	 */
	private void event_Account() {
		labelIsDefaultMessage.setText(null);
		String configurationName = null;
		if (isAccountCreate) {
			PwdCfgBean pwdCfgBean = (PwdCfgBean) selectAccount.getSelectedItem();
			if (pwdCfgBean != null) {
				configurationName = pwdCfgBean.getName();
			}
		} else if (isAccountUpdate) {
			AccountBean accountBean = (AccountBean) fieldAccount.getData();
			if (accountBean != null) {
				configurationName = accountBean.getPwdcfg_name();
				// A new single-entry map, so buildLockAccount and getSelectedAccount find only the
				// account just chosen.
				hmAccounts = new HashMap<String, AccountBean>();
				hmAccounts.put(accountBean.getPwdcfg_name(), accountBean);
			}
		}
		if (configurationName != null) {
			mapUserAccount = initUserAccountMap(configurationName);
			HashMap<String, Boolean> mapAccount = mapUserAccount.get(configurationName);
			numberOfAccounts = (mapAccount != null) && !mapAccount.isEmpty() ? mapAccount.size() : 0;
			numberOfDefaultAccounts = (mapAccount != null) && !mapAccount.isEmpty() ? countAssignedDefaultAccounts(mapAccount) : 0;
		}
		loadComponents = true;
		loadRequiredData();
		loadComponentFromFields();
	}

	/**
	 * Removes any previous grid and builds a new two-column label/value grid: applications info,
	 * the delete checkbox (update with deleteAccount) and the lock row. Without a configuration
	 * name an empty grid is still added.
	 */
	protected void loadRequiredData() {
		if (!loadComponents) {
			return;
		}
		// first remove old components
		if (gridRequiredData != null) {
			mainLayout.removeComponent(gridRequiredData);
			gridRequiredData = null;
		}

		// On create with no configurations the grid is not rebuilt; the warning is shown and the
		// old grid stays removed.
		if (isAccountCreate && (selectAccount.getSize() < 1)) {
			Util.showWarningDialog(Messages.getString("account.visibilty.missing.info"));
			return;
		}
		// init grid
		gridRequiredData = new Grid(2);
		gridRequiredData.setStyleName("Default.LayoutGrid");
		gridRequiredData.setSizeFull();
		gridRequiredData.setMargin(true);
		gridRequiredData.setColumnExpandRatio(0, 0.15F);
		gridRequiredData.setColumnExpandRatio(1, 0.85F);
		gridRequiredData.setEnabled(isEnabled);

		String configurationName = getSelectedConfigurationName();

		if ((configurationName != null) && !"".equals(configurationName)) {
			// build required data
			buildInfo();
			if (isAccountUpdate && deleteAccount) {
				buildRemoveAccount();
			}
			// build lock
			buildLockAccount();
		}
		mainLayout.addComponent(gridRequiredData);
	}

	/**
	 * Removes the previous groups, reloads the field lists and attribute keys, then adds the local
	 * group, the remote group when there are remote fields, and the password group on create
	 * (unless setTheNewValue) or when the password is to be shown decrypted.
	 */
	protected void loadComponentFromFields() {
		if (!loadComponents) {
			return;
		}
		// first remove old components
		if (layoutGroupDetails != null) {
			mainLayout.removeComponent(layoutGroupDetails);
			layoutGroupDetails = null;
		}
		if (layoutGroupTargetAttributes != null) {
			mainLayout.removeComponent(layoutGroupTargetAttributes);
			layoutGroupTargetAttributes = null;
		}
		if (layoutGroupPassword != null) {
			mainLayout.removeComponent(layoutGroupPassword);
			layoutGroupPassword = null;
		}

		initEntityScopeFields();
		// Must follow initEntityScopeFields, since it reads remoteFields and fills their default
		// values before buildAttributes uses them.
		hmPwdCfgAttrKeys = getPwdCfgAttrKeys(remoteFields);

		// No configurations on create, or no local fields at all, leaves the lower area empty.
		if (isAccountCreate && (selectAccount.getSize() < 1)) {
			return;
		}

		if (localFields.size() == 0) {
			return;
		}
		if (isAccountUpdate && !setTheNewValue) {
			if (!mapAttributes4Update()) {
			}
		}

		// init grids
		if (!changeAccountAttributes) {
			// Turning attribute changes off is sticky: isEnabled stays false for later reloads and
			// for isAccountPaneEnabled.
			isEnabled = false;
		}

		mainLayout.addComponent(createGroupDetails());

		if (remoteFields.size() > 0) {
			mainLayout.addComponent(createGroupTargetAttributes());
		}
		if ((isAccountCreate && !setTheNewValue) || viewClearPassword) {
			mainLayout.addComponent(createGroupPassword());
		}
	}

	private Component createGroupDetails() {
		layoutGroupDetails = new HorizontalLayout();
		layoutGroupDetails.setWidth("100%");
		layoutGroupDetails.setHeight("100%");

		gridLocal = new Grid(4);
		gridLocal.setStyleName("Default.LayoutGrid");
		gridLocal.setSizeFull();
		gridLocal.setMargin(new MarginInfo(true));
		gridLocal.setColumnExpandRatio(0, 0.25F);
		gridLocal.setColumnExpandRatio(1, 0.25F);
		gridLocal.setColumnExpandRatio(2, 0.25F);
		gridLocal.setColumnExpandRatio(3, 0.25F);
		// Eight empty labels fill the first two rows of the four-column grid before the attributes
		// are added.
		for (int i = 0; i < 8; i++) { // 2 rows at least
			gridLocal.add(new Label());
		}

		String configurationName = getSelectedConfigurationName();
		boolean ccc = checkLocalUserAttributes(configurationName);

		// When the configuration asks for user attributes on create, name, surname and email take
		// the beneficiary's values as defaults, but only where no default is set yet.
		if (ccc && localFields != null) {
			for (EntityScopeFieldBean esf : localFields) {
				String attr = AccountEntityConverter.normalize(AccountAttributeType.LOCAL_FIXED, esf.getField());

				if (esf.getDefaultValue() != null && !esf.getDefaultValue().isEmpty()) {
					continue;
				}

				if(AccountAttributeName.NAME.getName().equals(attr)) {
					esf.setDefaultValue(userBean.getName());
				}
				if (AccountAttributeName.SURNAME.getName().equals(attr)) {
					esf.setDefaultValue(userBean.getSurname());
				}
				if (AccountAttributeName.EMAIL.getName().equals(attr)) {
					esf.setDefaultValue(userBean.getEmail());
				}
			}
		}

		buildAttributes(localFields, gridLocal);

		Group group = new Group();
		group.setStyleName("DefaultGroup");
		group.setTitle(Messages.getString("account.manage.title.local"));
		group.add(gridLocal);

		layoutGroupDetails.addComponent(group);
		layoutGroupDetails.setComponentAlignment(group, Alignment.MIDDLE_CENTER);
		return layoutGroupDetails;
	}

	/**
	 * True only on create when the configuration property ACCOUNT_CREATION_USER_ATTRIBUTES equals
	 * "1" ignoring case. A missing property or a failed query counts as "0".
	 */
	private boolean checkLocalUserAttributes(String confName) {
		if(confName == null) return false;
		MdPwdCfgCnt mdPwdCfgCnt = new MdPwdCfgCnt();
		PwdCfgBean pwdCfg = new PwdCfgBean();
		pwdCfg.setName(confName);
		mdPwdCfgCnt.init(pwdCfg);
		BeanList<PropertyBean> accountProps = null;
		try {
			accountProps = mdPwdCfgCnt.find(null, null);
		} catch (ExceptionConsole e) {
			e.printStackTrace();
		}
		String userAttrs = "0";
		if (accountProps != null) {
			PropertyBean tester = new PropertyBean();
			tester.setName("ACCOUNT_CREATION_USER_ATTRIBUTES");
			// The property is located with indexOf on a probe bean that carries only the name.
			int index = accountProps.indexOf(tester);
			if (index > -1) {
				userAttrs = accountProps.get(index).getValue();
			}
		}
		boolean useUserAttrs = isAccountCreate && "1".equalsIgnoreCase(userAttrs);
		return useUserAttrs;
	}

	private Component createGroupTargetAttributes() {
		layoutGroupTargetAttributes = new HorizontalLayout();
		layoutGroupTargetAttributes.setWidth("100%");
		layoutGroupTargetAttributes.setHeight("100%");

		gridRemote = new Grid(4);
		gridRemote.setStyleName("Default.LayoutGrid");
		gridRemote.setSizeFull();
		gridRemote.setMargin(new MarginInfo(true));
		gridRemote.setColumnExpandRatio(0, 0.25F);
		gridRemote.setColumnExpandRatio(1, 0.25F);
		gridRemote.setColumnExpandRatio(2, 0.25F);
		gridRemote.setColumnExpandRatio(3, 0.25F);

		for (int i = 0; i < 8; i++) { // 2 rows at least
			gridRemote.add(new Label());
		}

		buildAttributes(remoteFields, gridRemote);

		if (gridRemote.getComponentCount() / 4 == 0) {
			Label l = new Label();
			l.setWidth(200f, Sizeable.Unit.PIXELS);
			l.setStyleName("display-label-bold credits-list");
			gridRemote.add(l);

			Row r = new Row();
			r.setSpacing(true);
			r.setWidth(300f, Sizeable.Unit.PIXELS);
			r.setHeight(50f, Sizeable.Unit.PIXELS);
			gridRemote.add(r);
		}

		Group group = new Group();
		group.setStyleName("DefaultGroup");
		group.setTitle(Messages.getString("account.manage.title.remote"));
		group.add(gridRemote);

		layoutGroupTargetAttributes.addComponent(group);
		layoutGroupTargetAttributes.setComponentAlignment(group, Alignment.MIDDLE_CENTER);
		return layoutGroupTargetAttributes;
	}

	private Component createGroupPassword() {
		layoutGroupPassword = new HorizontalLayout();
		layoutGroupPassword.setWidth("100%");
		layoutGroupPassword.setHeight("100%");

		Component component = createPassword();

		Group group = new Group();
		group.setStyleName("DefaultGroup");
		group.setTitle(Messages.getString("account.manage.title.password"));
		group.add(component);

		layoutGroupPassword.addComponent(group);
		layoutGroupPassword.setComponentAlignment(group, Alignment.MIDDLE_CENTER);
		return layoutGroupPassword;
	}

	/**
	 * Nothing is added when the user has no account in the configuration. On create a second link
	 * also lists the accounts, with their count in the caption, for example "(3)".
	 */
	private void buildInfo() {
		if (numberOfAccounts > 0) {
			Label labelApp = new Label(Messages.getString("title.applications.colon"));
			labelApp.setStyleName("display-label-bold");
			gridRequiredData.add(labelApp);

			Button buttonApp = new Button();
			buttonApp.setText(Messages.getString("application.list"));
			buttonApp.setStyleName("v-form-button-hyperlink");
			buttonApp.setDescription(Messages.getString("applications"));
			buttonApp.setActionCommand(EVENT_APPLICATION);
			buttonApp.addActionListener(userAccountAction);
			gridRequiredData.add(buttonApp);

			gridRequiredData.setComponentAlignment(labelApp, Alignment.MIDDLE_LEFT);
			gridRequiredData.setComponentAlignment(buttonApp, Alignment.MIDDLE_LEFT);

			if (isAccountCreate) {
				Label labelAcc = new Label(Messages.getString("title.accounts.colon"));
				labelAcc.setStyleName("display-label-bold");
				gridRequiredData.add(labelAcc);

				Button buttonAcc = new Button();
				buttonAcc.setText(Messages.getString("account.list") + " (" + numberOfAccounts + ")");
				buttonAcc.setStyleName("v-form-button-hyperlink");
				buttonAcc.setDescription(Messages.getString("title.accounts"));
				buttonAcc.setActionCommand(EVENT_ACCOUNT_INFO);
				buttonAcc.addActionListener(userAccountAction);
				gridRequiredData.add(buttonAcc);

				gridRequiredData.setComponentAlignment(labelAcc, Alignment.MIDDLE_LEFT);
				gridRequiredData.setComponentAlignment(buttonAcc, Alignment.MIDDLE_LEFT);
			}
		}
	}

	/**
	 * The empty label fills the value column so the lock label starts a new row.
	 */
	private void buildRemoveAccount() {
		checkBox = new CheckBox();
		checkBox.setStyleName("display-label-bold");
		checkBox.setActionCommand(EVENT_REMOVE);
		checkBox.addActionListener(userAccountAction);
		checkBox.setCaption(Messages.getString("account.manage.delete"));
		gridRequiredData.add(checkBox);
		gridRequiredData.setComponentAlignment(checkBox, Alignment.MIDDLE_LEFT);

		if (isDeleteRequest) {
			checkBox.setSelected(true);
		}
		gridRequiredData.add(new Label());
	}

	/**
	 * Lock flags come from the stored account on update (when setTheNewValue is false), otherwise
	 * from the request's ACCOUNT_BLOCK value; with neither source all six stay 0. The array order
	 * is technical, security, terminated, authoritative, expired, maintenance.
	 */
	private void buildLockAccount() {
		Integer[] account_block = { 0, 0, 0, 0, 0, 0 };
		if (isAccountUpdate && !setTheNewValue) {
			String selectedAccount = getSelectedConfigurationName();
			if (selectedAccount == null) {
				// error account name
				return;
			}
			AccountBean accountBean = hmAccounts.get(selectedAccount);
			if (accountBean == null) {
				// error account
				return;
			}
			// For update without setTheNewValue, a missing configuration or account returns before
			// any lock widget is created, so getBlock then reports no locks.
			account_block = accountBean.getBlock().getStringBlocco();
		} else if (requestBean != null) {
			Set<AdditionalDataBean> ad = requestBean.getAdditionalData();
			if (ad == null || ad.isEmpty()) {
				// error account block
			} else {
				String blocco = null;
				for (AdditionalDataBean currentAD : requestBean.getAdditionalData()) {
					if (currentAD.getName().equals(AdditionalData.ACCOUNT_BLOCK)) {
						blocco = currentAD.getValue();
						break;
					}
				}

				// blocco
				if ((blocco != null) && (blocco.length() >= 6)) {
					// Each of the first six characters is one digit flag; "010000" sets only
					// security. A value shorter than six characters leaves every flag at 0.
					account_block[0] = Integer.valueOf("" + blocco.charAt(0));
					account_block[1] = Integer.valueOf("" + blocco.charAt(1));
					account_block[2] = Integer.valueOf("" + blocco.charAt(2));
					account_block[3] = Integer.valueOf("" + blocco.charAt(3));
					account_block[4] = Integer.valueOf("" + blocco.charAt(4));
					account_block[5] = Integer.valueOf("" + blocco.charAt(5));
				}
			}
		}

		Label label = null;
		if (isAccountCreate) {
			label = new Label(Messages.getString("account.manage.lock.create"));
		} else {
			label = new Label(Messages.getString("account.manage.lock.update"));
		}
		label.setStyleName("display-label-bold");

		Grid row = Grid.provideGrid(4, new float[] { 0.25f, 0.25f, 0.25f, 0.25f });
		row.setSizeFull();
		row.setSpacing(true);

		// Every checkbox is created and preset even when its show flag hides it, so getBlock still
		// returns the preset lock for hidden types.
		checkBoxTechSuspend = new CheckBox();
		checkBoxTechSuspend.setStyleName("display-label-bold");
		if (account_block[0] > 0) {
			checkBoxTechSuspend.setSelected(true);
		}
		checkBoxTechSuspend.setCaption(Messages.getString("utente.dettaglio.account.blocco.technical"));
		if (showTechSuspend) {
			row.add(checkBoxTechSuspend);
			row.setComponentAlignment(checkBoxTechSuspend, Alignment.MIDDLE_LEFT);
		}

		checkBoxSecSuspend = new CheckBox();
		checkBoxSecSuspend.setStyleName("display-label-bold");
		if (account_block[1] > 0) {
			checkBoxSecSuspend.setSelected(true);
		}
		checkBoxSecSuspend.setCaption(Messages.getString("utente.dettaglio.account.blocco.security"));
		if (showSecSuspend) {
			row.add(checkBoxSecSuspend);
			row.setComponentAlignment(checkBoxSecSuspend, Alignment.MIDDLE_LEFT);
		}

		checkBoxTerminated = new CheckBox();
		checkBoxTerminated.setStyleName("display-label-bold");
		if (account_block[2] > 0) {
			checkBoxTerminated.setSelected(true);
		}
		checkBoxTerminated.setCaption(Messages.getString("utente.dettaglio.account.blocco.terminated"));
		if (showTerminated) {
			row.add(checkBoxTerminated);
			row.setComponentAlignment(checkBoxTerminated, Alignment.MIDDLE_LEFT);
		}

		checkBoxAuthSuspend = new CheckBox();
		checkBoxAuthSuspend.setStyleName("display-label-bold");
		if (account_block[3] > 0) {
			checkBoxAuthSuspend.setSelected(true);
		}
		checkBoxAuthSuspend.setCaption(Messages.getString("utente.dettaglio.account.blocco.authoritative"));
		if (showAuthSuspend) {
			row.add(checkBoxAuthSuspend);
			row.setComponentAlignment(checkBoxAuthSuspend, Alignment.MIDDLE_LEFT);
		}

		checkBoxExpired = new CheckBox();
		checkBoxExpired.setStyleName("display-label-bold");
		if (account_block[4] > 0) {
			checkBoxExpired.setSelected(true);
		}
		checkBoxExpired.setCaption(Messages.getString("utente.dettaglio.account.blocco.expirecode"));
		if (showExpired) {
			row.add(checkBoxExpired);
			row.setComponentAlignment(checkBoxExpired, Alignment.MIDDLE_LEFT);
		}

		checkBoxMaintSuspend = new CheckBox();
		checkBoxMaintSuspend.setStyleName("display-label-bold");
		if (account_block[5] > 0) {
			checkBoxMaintSuspend.setSelected(true);
		}
		checkBoxMaintSuspend.setCaption(Messages.getString("utente.dettaglio.account.blocco.maintenance"));
		if (showMaintSuspend) {
			row.add(checkBoxMaintSuspend);
			row.setComponentAlignment(checkBoxMaintSuspend, Alignment.MIDDLE_LEFT);
		}

		// With showLockUnlock false the whole lock row is left out, although its checkboxes exist
		// and keep their presets.
		if(showLockUnlock) {
			gridRequiredData.add(label);
			gridRequiredData.setComponentAlignment(label, Alignment.MIDDLE_LEFT);
			gridRequiredData.add(row);
			gridRequiredData.setComponentAlignment(row, Alignment.MIDDLE_LEFT);
		}
	}

	/**
	 * Password synchronization is offered only when the logged-in applicant's CODE equals the
	 * beneficiary code, ignoring case, and no system password mode is set. A failure reading the
	 * applicant is logged and disables synchronization.
	 */
	private Component createPassword() {
		String applicant = "";
		try {
			applicant = APConsole.getApp().getAuth().getUserParameter("CODE");
		} catch (Exception e) {
			logger.error("Error getting username", e);
		}
		boolean shouldSynchronizePassword = false;
		// Password synchronization is offered when the logged-in applicant is the beneficiary
		// (codes compared ignoring case), unless a system password mode is set.
		if((applicant != null) && applicant.equalsIgnoreCase(userBean.getCode())) {
			if (!pwdBySystem && !pwdBySystemNoOption) {
				shouldSynchronizePassword = true;
			}
		}
		pwdCreationSplitPanel = new PwdCreationSplitPanel(shouldSynchronizePassword);
		pwdCreationSplitPanel.initRequiredData(showPassword, pwdByApplicant, pwdByApplicantNoOption, pwdBySystem, pwdBySystemNoOption, false, false, true);
		pwdCreationSplitPanel.buildPanel(getSelectedConfigurationName(), userBean, getLocale());
		// The password stored in the request is decrypted and shown only in the modes that set
		// viewClearPassword.
		if(viewClearPassword) {
			pwdCreationSplitPanel.setClearPasswordView(decryptPassword(requestBean));
		}
		return pwdCreationSplitPanel;
	}

	/**
	 * Looks up the attribute key of each remote field, with placeholders resolved for personId. A
	 * field without a default takes the key's default; a field with a default has its placeholders
	 * resolved, and on failure a warning is shown and the default is kept. Fields whose key is not
	 * found are left out of the map.
	 */
	private HashMap<String, PwdCfgAttrKeyBean> getPwdCfgAttrKeys(List<EntityScopeFieldBean> fields) {
		HashMap<String, PwdCfgAttrKeyBean> hm = new HashMap<String, PwdCfgAttrKeyBean>();
		MdTargetCustomAttributes mdAttrKeys = new MdTargetCustomAttributes();
		for (EntityScopeFieldBean field : fields) {
			PwdCfgBean pwdCfgBean = new PwdCfgBean();
			pwdCfgBean.setName(field.getRepository());
			PwdCfgAttrKeyBean pwdCfgAttrKeyBean = new PwdCfgAttrKeyBean();
			pwdCfgAttrKeyBean.setName(AccountEntityConverter.normalize(AccountAttributeType.REMOTE, field.getField()));
			BeanList<PwdCfgAttrKeyBean> bl = null;
			try {
				mdAttrKeys.init(pwdCfgBean);
				bl = (BeanList<PwdCfgAttrKeyBean>) mdAttrKeys.findAttrKeysWithResolvedPlaceholders(personId, pwdCfgAttrKeyBean, new Paging());
			} catch (ExceptionConsole e) {
				logger.error("Exception: ", e);
			}
			if ((bl != null) && (bl.size() > 0)) {
				PwdCfgAttrKeyBean bean = bl.get(0);
				if (field.getDefaultValue() == null) {
					field.setDefaultValue(bean.getDefaultValue());
				} else {
					MdUserAccount mdUserAccount = new MdUserAccount();
					try {
						String resolvedPlaceHolder = mdUserAccount.resolvePlaceHolder(personId, field.getDefaultValue());
						field.setDefaultValue(resolvedPlaceHolder);
					} catch (ExceptionConsole e) {
						logger.error(e.getMessage());
						String[] arguments = { field.getField(), field.getDefaultValue() };
						Util.showWarningDialog(Messages.getFormattedString("account.request.error.placeholder", arguments));
					}
				}
				hm.put(field.getField(), bl.get(0));
			}
		}
		return hm;
	}

	/**
	 * Retrieves the EntityScopeField List necessary to execute the request. The
	 * resulting List is the merge between localFields and remoteFields.
	 *
	 * Note: This method sets the EntityScopeFieldBean values of each EntityScopeFieldBean
	 * that was created in initEntityScopeFields(), with the values entered by the beneficiary
	 * executor into the UI.
	 */
	public List<EntityScopeFieldBean> getFields() {
		List<EntityScopeFieldBean> fields = new ArrayList<EntityScopeFieldBean>();
		if ((localFields != null) && !localFields.isEmpty()) {
			fields.addAll(localFields);
		}
		if ((remoteFields != null) && !remoteFields.isEmpty()) {
			fields.addAll(remoteFields);
		}
		for (EntityScopeFieldBean f : fields) {
			// A missing or unknown column type is treated as TEXT, which matters for checkboxes
			// below.
			DBColumnType columnType = f.getColumnType() != null ? DBColumnType.get(f.getColumnType()) : null;
			if (columnType == null) {
				columnType = DBColumnType.TEXT;
			}
			// Multi-value text fields are collected in mapToField and skipped. Otherwise the text
			// is translated through hmFieldSF when that field has a map: with {"Yes" to "Y"},
			// "Yes" gives "Y", while any text not in the map gives "".
			if (hm.get(f.getField()) instanceof RegexTextField) {
				RegexTextField r = RegexTextField.class.cast(hm.get(f.getField()));
				boolean multicheck = r.get(isMulti) != null ? ((Boolean) r.get(isMulti)).booleanValue() :
				         false;
				if (multicheck) {
					mapToField.put(f.getField(), f);
					continue;
				}
				String value = r.getText();
				HashMap<String, String> hmVal2TechVal = hmFieldSF.get(f.getField());
				if ((hmVal2TechVal != null) && !hmVal2TechVal.isEmpty()) {
					value = hmVal2TechVal.get(value);
					if(value == null) {
						value="";
					}
				}
				f.setNewValue(value);
			}else if(hm.get(f.getField()) instanceof EngiDateField) {
				EngiDateField r = EngiDateField.class.cast(hm.get(f.getField()));
				String dateString = null;
				try {
					Timestamp tt = new Timestamp(r.getDate().getTime());
					dateString = tt.toString();
				} catch (Exception e) {
					logger.error(e.getMessage());
					dateString = null;
				}
				f.setNewValue(dateString);
			} else if (hm.get(f.getField()) instanceof SelectField) {
				SelectField r = SelectField.class.cast(hm.get(f.getField()));
				HashMap<String, String> hmVal2TechVal = hmFieldSF.get(f.getField());
				if ((hmVal2TechVal != null) && (hmVal2TechVal.get(r.getSelectedItem()) != null)) {
					f.setNewValue(hmVal2TechVal.get(r.getSelectedItem()));
				} else {
					f.setNewValue((String) r.getSelectedItem());
				}
			} else if (hm.get(f.getField()) instanceof PasswordField) {
				PasswordField r = PasswordField.class.cast(hm.get(f.getField()));
				f.setNewValue(r.getText());
			} else if (hm.get(f.getField()) instanceof CheckBox) {
				CheckBox r = CheckBox.class.cast(hm.get(f.getField()));
				switch (columnType) {
				case NUMBER:
					f.setNewValue(r.isSelected() ? "1" : "0");
					break;
				default:
					f.setNewValue(r.isSelected() ? "true" : "false");
					break;
				}
			} else if (hm.get(f.getField()) instanceof TextArea) {
				TextArea r = TextArea.class.cast(hm.get(f.getField()));
				f.setNewValue(r.getText());
			} else if (hm.get(f.getField()) instanceof ButtonGroup) {
				ButtonGroup buttonGroup = ButtonGroup.class.cast(hm.get(f.getField()));
				f.setNewValue(buttonGroup.getValue());
			}
			 else if (hm.get(f.getField()) instanceof ListBox) {
				 // A list box keeps all selected items in mapLookupMultiValue and moves the field
				 // to mapToField.
				 ListBox listBox = ListBox.class.cast(hm.get(f.getField()));
				 List<String> listValues = new ArrayList<String>();
				 listValues.addAll(listBox.getSelectedItems());
				 mapLookupMultiValue.put(f.getField(), listValues);
				 mapToField.put(f.getField(), f);
			 }
		}
		List<EntityScopeFieldBean> toremove = new ArrayList<EntityScopeFieldBean>();
		for (EntityScopeFieldBean entityScopeFieldBean : toremove) {
			if ((entityScopeFieldBean.getNewValue() == null) || entityScopeFieldBean.getNewValue().equalsIgnoreCase("")) {
				toremove.add(entityScopeFieldBean);
			}
		}
		fields.removeAll(toremove);
		// Everything in mapToField is dropped from the result, including fields added there by
		// earlier calls.
		fields.removeAll(mapToField.values());
		return fields;
	}

	public Boolean getStopExecute() {
		return stopExecute;
	}

	public WorkflowPriority getWorkflowPriority() {
		return WorkflowPriority.class.cast(selectPriority.getSelectedItem());
	}

	public String getRequestNotes() {
		return areaCommonNote.getText();
	}

	/**
	 * On update returns the account held in hmAccounts, which can be null. On create returns a new
	 * bean carrying only the configuration id and name. Without a matching configuration a
	 * warning is shown and null is returned.
	 */
	public AccountBean getSelectedAccount() {
		String pwdCfgName = getSelectedConfigurationName();
		PwdCfgBean pwdCfgBean = new PwdCfgBean();
		pwdCfgBean.setName(pwdCfgName);
		BeanList<PwdCfgBean> bl = null;
		try {
			ModPwdCfg modPwdCfg = new ModPwdCfg();
			bl = modPwdCfg.find(pwdCfgBean, new Paging(1));
			if (bl == null || bl.isEmpty()) {
				Util.showWarningDialog(Messages.getString("account.request.error.account"));
				return null;
			}
			pwdCfgBean = bl.get(0);
		} catch (ExceptionConsole e) {
			logger.error(e.getMessage());
			Util.showWarningDialog(Messages.getString("account.request.error.account"));
			return null;
		}
		AccountBean account = new AccountBean();
		if (isAccountUpdate) {
			// On update the new bean is replaced by the held account, so the configuration lookup
			// above only decides whether a warning is shown.
			account = hmAccounts.get(pwdCfgName);
		} else {
			account.setPwdcfg_id(pwdCfgBean.getId());
			account.setPwdcfg_name(pwdCfgBean.getName());
		}
		return account;
	}

	/**
	 * Retrieves the Block list set in the GUI necessary to execute the request.
	 * For each check box is searched the correlated flag and This method set the
	 * specific value on the correlated lock type
	 */
	public Block getBlock() {
		// All six locks start at 0; a checkbox that was never built counts as unchecked.
		Block block = new Block();
		block.setLock(LockType.AUTHORITATIVE, 0);
		block.setLock(LockType.EXPIRE, 0);
		block.setLock(LockType.MAINTENANCE, 0);
		block.setLock(LockType.SECURITY, 0);
		block.setLock(LockType.TECHNICAL, 0);
		block.setLock(LockType.TERMINATED, 0);
		if ((checkBoxAuthSuspend != null) && checkBoxAuthSuspend.isSelected()) {
			block.setLock(LockType.AUTHORITATIVE, 1);
		}
		if ((checkBoxExpired != null) && checkBoxExpired.isSelected()) {
			block.setLock(LockType.EXPIRE, 1);
		}
		if ((checkBoxMaintSuspend != null) && checkBoxMaintSuspend.isSelected()) {
			block.setLock(LockType.MAINTENANCE, 1);
		}
		if ((checkBoxSecSuspend != null) && checkBoxSecSuspend.isSelected()) {
			block.setLock(LockType.SECURITY, 1);
		}
		if ((checkBoxTechSuspend != null) && checkBoxTechSuspend.isSelected()) {
			block.setLock(LockType.TECHNICAL, 1);
		}
		if ((checkBoxTerminated != null) && checkBoxTerminated.isSelected()) {
			block.setLock(LockType.TERMINATED, 1);
		}
		return block;
	}

	/**
	 * In a wizard the Next and Execute buttons are disabled; in a request control, approve and
	 * reject are stopped; for any other control type nothing happens.
	 */
	protected void stopLoad() {
		if (super.ctrl == null) {
			return;
		}
		Object objCtrl = Object.class.cast(super.ctrl);
		if (objCtrl instanceof WizardCtrl) {
			if (WizardCtrl.class.cast(super.ctrl).getWizardPane() != null) {
				WizardCtrl.class.cast(super.ctrl).getWizardPane().setEnabledButtonNext(false);
				WizardCtrl.class.cast(super.ctrl).getWizardPane().setEnabledButtonExecute(false);
			}
		} else if (objCtrl instanceof CtrlRequest) {
			CtrlRequest.class.cast(super.ctrl).setStopApproveReject();
		}
	}

	/**
	 * The password panel checks the password against an account built from the current local field
	 * values.
	 */
	public String getPassword() {
		if (pwdCreationSplitPanel != null)
			return pwdCreationSplitPanel.checkAndGetPassword(getAccountBean());
		else
			return null;
	}

	public String getBeneficiaryEmailAddress() {
		if (pwdCreationSplitPanel != null)
			return pwdCreationSplitPanel.getBeneficiaryEmailAddress();
		else
			return null;
	}

	public String getBeneficiaryCode() {
		return userBean.getCode();
	}

	/**
	 * False when the delete checkbox was never built.
	 */
	public Boolean isRemoveSelected() {
		if (checkBox != null) {
			return checkBox.isSelected();
		}
		return false;
	}

	@Deprecated
	protected void disableAccountAttributes() {
		if (layoutGroupDetails != null) {
			layoutGroupDetails.setEnabled(false);
		}
		if (layoutGroupTargetAttributes != null) {
			layoutGroupTargetAttributes.setEnabled(false);
		}
		if (layoutGroupPassword != null) {
			layoutGroupPassword.setEnabled(false);
		}
	}

	public List<EntityScopeFieldBean> getRemoteFields() {
		return remoteFields;
	}

	public Boolean getSetTheNewValue() {
		return setTheNewValue;
	}

	public void setSetTheNewValue(Boolean setTheNewValue) {
		this.setTheNewValue = setTheNewValue;
	}

	public Map<String, List<PwdManagementAttrValBean>> getMapMultiValue() {
		return mapMultiValue;
	}

	public void setMapMultiValue(Map<String, List<PwdManagementAttrValBean>> mapMultiValue) {
		this.mapMultiValue = mapMultiValue;
	}

	public Map<String, List<PwdManagementAttrValBean>> getMapToAdd() {
		return mapToAdd;
	}

	public void setMapToAdd(Map<String, List<PwdManagementAttrValBean>> mapToAdd) {
		this.mapToAdd = mapToAdd;
	}

	public Map<String, List<PwdManagementAttrValBean>> getMapToRemove() {
		return mapToRemove;
	}

	public void setMapToRemove(Map<String, List<PwdManagementAttrValBean>> mapToRemove) {
		this.mapToRemove = mapToRemove;
	}

	public Map<String, EntityScopeFieldBean> getMapToField() {
		return mapToField;
	}

	public void setMapToField(Map<String, EntityScopeFieldBean> mapToField) {
		this.mapToField = mapToField;
	}

	public Map<String, EntityScopeFieldBean> getMapToAddField() {
		return mapToAddField;
	}

	public Map<String, EntityScopeFieldBean> getMapToRemoveField() {
		return mapToRemoveField;
	}

	public Map<String, List<EntityScopeFieldBean>> getMapMultiField() {
		return mapMultiField;
	}

	public HashMap<String, AccountBean> getHmAccounts() {
		return hmAccounts;
	}

	public void setHmAccounts(HashMap<String, AccountBean> hmAccounts) {
		this.hmAccounts = hmAccounts;
	}

	/**
	 * Never null: an empty string stands for no configuration.
	 */
	public String getSelectAccountName() {
		return getSelectedConfigurationName() != null? getSelectedConfigurationName():"";
	}

	public boolean isAccountPaneEnabled() {
		return isEnabled;
	}

	/*
	 * returns the first value repeated in currentValues, or an empty string
	 */
	public String checkForDuplicates(List<String> currentValues, BeanList<PropertyBean> listProps) {
		// The duplicate scan runs only when the number of distinct current values is below the
		// size of listProps. With [a, b, a] and three properties there are 2 distinct values, 2 <
		// 3, and "a" is returned; with two properties nothing is scanned and "" is returned.
		String duplicate = "";

		Set<String> set = new HashSet<String>(currentValues);
		boolean duplicates = set.size() < listProps.size();

		if (duplicates) {
			set.clear();
			for (String item : currentValues) {
				if (!set.add(item)) {
					duplicate = item;
					break;
				}
			}
		}
		return duplicate;
	}

	/*
	 * concatenates the values of the list
	 */
	public String concatenateValues(List<String> values) {
		// A single value is returned whole, whatever its length. Several values are joined with
		// ";" and nulls are skipped, so ["abc", "de"] gives "abc;de".
		String result = "";

		if (values != null) {
			if (values.size() == 1) {
				String val = values.get(0);
				if (val != null) {
					result = val;
				}
			} else if (values.size() > 0) {
				for (String string : values) {
					if (string != null) {
						// Stops once the text so far plus the next value would exceed 40
						// characters. A 30-character value followed by a 15-character one gives
						// the first value, ";" and "...", since 31 + 15 = 46 > 40, and the
						// trailing semicolon is kept.
						if ((result.length() + string.length()) > 40) {
							result = result + "...";
							return result;
						}
						result = result + string + ";";
					}
				}
				// Removes the last separator added by the loop.
				int i = result.lastIndexOf(";");
				if ((result.length() > 0) && (i != -1)) {
					result = result.substring(0, i);
				}
			}
		}
		return result;
	}

	/**
	 * This method compares the remote attributes fetched from the master configuration
	 * with those retrieved from the request and merges them in remoteFields.
	 * @param requestEntityFields List of entity fields
	 * @param accountBean account
	 */
	private void mergeRemoteMasterConfiguration(List<EntityScopeFieldBean> requestEntityFields, AccountBean accountBean) {
		// Walks the attributes that have stored values in the master configuration. Request fields
		// for such an attribute take the master's editable and mandatory flags, are grouped in
		// mapMultiField when multi-valued, and are all added. Attributes missing from the request
		// are built from the master key and its values.
		PwdCfgAttrKeyBean filterKey = new PwdCfgAttrKeyBean();
		filterKey.setVisible(1l);
		Map<String, PwdCfgAttrKeyBean> mapMasterKeys = getMasterAttrKeysMap(accountBean,  isAccountUpdate,  filterKey);
		Map<String, List<PwdManagementAttrValBean>> mapMasterKeyValues = getMasterAttrValuesMap( accountBean,  filterKey);
		Map<String, List<EntityScopeFieldBean>> mapRequestFields = getNormalizedRemoteFieldsMap(requestEntityFields);
		for (Map.Entry<String, List<PwdManagementAttrValBean>> e : mapMasterKeyValues.entrySet()) {
			String masterKey = e.getKey();
			List<PwdManagementAttrValBean> masterValues = e.getValue();
			PwdCfgAttrKeyBean completeMasterKey = mapMasterKeys.get(masterKey);
			if (mapRequestFields.containsKey(masterKey)) {
				List<EntityScopeFieldBean> listRequestFieldBean = mapRequestFields.get(masterKey);
				for (EntityScopeFieldBean requestFieldBean : listRequestFieldBean) {
					PwdCfgAttrKeyBean attrKyeBean = mapMasterKeys.get(masterKey);
					if (attrKyeBean != null) {
						requestFieldBean.setEditable(attrKyeBean.getEditable());
						boolean isRequired = attrKyeBean.getRequired() != null && attrKyeBean.getRequired() > 0l ? true:false;
						requestFieldBean.setMandatory(isRequired);
					}

					// For multi-value also update the mapMultiField:
					if (checkMultiValue(completeMasterKey)) {
						if (mapMultiField.containsKey(requestFieldBean.getField())) {
							List<EntityScopeFieldBean> entities = mapMultiField.get(requestFieldBean.getField());
							entities.add(requestFieldBean);
						} else {
							List<EntityScopeFieldBean> entities = new ArrayList<EntityScopeFieldBean>();
							entities.add(requestFieldBean);
							mapMultiField.put(requestFieldBean.getField(), entities);
						}
					}

					remoteFields.add(requestFieldBean);
				}
			} else {
				EntityScopeFieldBean entityField = createEntityFieldScopeBean(accountBean, completeMasterKey);
				boolean isMultivalue = checkMultiValue(completeMasterKey);
				if (isMultivalue) {
					// Copies the value lists of every master attribute into mapMultiValue, not
					// only this one.
					mapMultiValue.putAll(mapMasterKeyValues);
				}
				// On update a multi-valued attribute adds one field per stored value, with old and
				// new value equal; a single-valued one takes the first value or the key default
				// when it is empty. On create the field only carries its default.
				if (isAccountUpdate) {
					if (isMultivalue) {
						List<PwdManagementAttrValBean> tmpList = mapMultiValue.get(completeMasterKey.getName());
						for (PwdManagementAttrValBean pwdManagementAttrValBean : tmpList) {
							EntityScopeFieldBean entityFieldMulti = createEntityFieldScopeBean(accountBean, completeMasterKey);
							entityFieldMulti.setOldValue(pwdManagementAttrValBean.getValue());
							entityFieldMulti.setNewValue(pwdManagementAttrValBean.getValue());
							remoteFields.add(entityFieldMulti);
						}
						continue;
					}
					String value = null;
					if ((masterValues != null) && !masterValues.isEmpty()) {
						value = (masterValues.get(0).getValue() != null) && !masterValues.get(0).getValue().isEmpty() ?
						         masterValues.get(0).getValue() : completeMasterKey.getDefaultValue();
					}
					entityField.setOldValue(value);
					entityField.setNewValue(value);
				}
				remoteFields.add(entityField);
			}
		}
	}

	/**
	 * Populates a map where the map key is the normalized fields name and the value
	 * is a list of swimBean where the field name not need to be normalized
	 * @param listEntityFields list of entity fields of the request
	 * @return normalized fields
	 */
	private Map<String, List<EntityScopeFieldBean>> getNormalizedRemoteFieldsMap(List<EntityScopeFieldBean> listEntityFields) {
		// Only remote fields are kept, grouped by normalized name in request order; a name that is
		// repeated for multi-values collects every occurrence.
		Map<String, List<EntityScopeFieldBean>> mapRequestFields = new LinkedHashMap<String, List<EntityScopeFieldBean>>();
		for (EntityScopeFieldBean requestFieldBean : listEntityFields) {
			if (AccountEntityConverter.getAccountAttributeType(requestFieldBean.getField()).equals(AccountAttributeType.REMOTE)) {
				String normalizedField = AccountEntityConverter.normalize(AccountAttributeType.REMOTE, requestFieldBean.getField());
				if (mapRequestFields.containsKey(normalizedField)) {
					List<EntityScopeFieldBean> entities = mapRequestFields.get(normalizedField);
					entities.add(requestFieldBean);
				} else {
					List<EntityScopeFieldBean> entities = new ArrayList<EntityScopeFieldBean>();
					entities.add(requestFieldBean);
					mapRequestFields.put(normalizedField, entities);
				}
			}
		}
		return mapRequestFields;
	}


	/**
	 * Visible keys of the account's configuration, keyed by name, with placeholders resolved when
	 * the account has a person id. On error a dialog is shown and the map may be empty.
	 */
	private Map<String, PwdCfgAttrKeyBean> getMasterAttrKeysMap( AccountBean accountBean, boolean isModify, PwdCfgAttrKeyBean filterKey) {
		Map<String, PwdCfgAttrKeyBean> mapMasterKeys;
		mapMasterKeys = new LinkedHashMap<String, PwdCfgAttrKeyBean>();
		BeanList<PwdCfgAttrKeyBean> pwdCfgAttrKeys = new BeanList<PwdCfgAttrKeyBean>();
		try {
			MdTargetCustomAttributes mdTCA = new MdTargetCustomAttributes();
			filterKey.setPwdCfg_name(accountBean.getPwdcfg_name());
			PwdCfgBean pwdCfgBean = new PwdCfgBean();
			pwdCfgBean.setId(accountBean.getPwdcfg_id());
			mdTCA.init(pwdCfgBean);

			if (accountBean.getPerson_id() == null) {
				pwdCfgAttrKeys = (BeanList<PwdCfgAttrKeyBean>) mdTCA.find(filterKey, new Paging(Integer.MAX_VALUE));
			} else {
				pwdCfgAttrKeys = (BeanList<PwdCfgAttrKeyBean>) mdTCA.findAttrKeysWithResolvedPlaceholders(accountBean.getPerson_id(), filterKey, new Paging(Integer.MAX_VALUE));
			}
			if (!pwdCfgAttrKeys.isEmpty()) {
				for (PwdCfgAttrKeyBean key : pwdCfgAttrKeys) {
					mapMasterKeys.put(key.getName(), key);
				}
			}
		} catch (ExceptionConsole e) {
			logger.error(e.getMessage());
			Util.showExceptionDialog(e);
		}
		return mapMasterKeys;
	}

	/**
	 * Stored values of the account, keyed by attribute name; on error a dialog is shown and the
	 * map is empty.
	 */
	private Map<String, List<PwdManagementAttrValBean>> getMasterAttrValuesMap(AccountBean accountBean, PwdCfgAttrKeyBean filterKey) {
		Map<String, List<PwdManagementAttrValBean>> mapAttr = new LinkedHashMap<String, List<PwdManagementAttrValBean>>();
		MdUserCustomAttributesValue model = new MdUserCustomAttributesValue();
		try {
			model.initPwdCfgAttrKey(filterKey);
			model.init(accountBean);
			mapAttr = model.findMapAttributes(null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
		return mapAttr;
	}

	/**
	 * This method compares the entityFields fetched from the master configuration with
	 * those retrieved from the request and merges them in localFields.
	 *
	 * @param requestEntityFields entity fields of the request
	 * @param accountBean account
	 */
	private void mergeLocalMasterConfiguration(List<EntityScopeFieldBean> requestEntityFields, AccountBean accountBean) {
		// The repository of synthesized fields is the account's configuration on update, else the
		// configuration of the first request field, else an empty string.
		String repository = "";
		if (isAccountUpdate) {
			repository = accountBean.getPwdcfg_name();
		} else if ((requestEntityFields != null) && !requestEntityFields.isEmpty() && (requestEntityFields.get(0) != null) &&
		         (requestEntityFields.get(0).getRepository() != null)) {
			repository = requestEntityFields.get(0).getRepository();
		}
		Map<String, EntityScopeFieldBean> mapFields = new LinkedHashMap<String, EntityScopeFieldBean>();
		// Request local fields are keyed by normalized name, so a later field with the same name
		// replaces an earlier one. CODE and IS_DEFAULT are forced mandatory; all but code, expire,
		// default and account type are marked not to render.
		for (EntityScopeFieldBean requestFieldBean : requestEntityFields) {
			if (AccountEntityConverter.getAccountAttributeType(requestFieldBean.getField()).equals(AccountAttributeType.LOCAL_FIXED)) {
				String normalizedField = AccountEntityConverter.normalize(AccountAttributeType.LOCAL_FIXED, requestFieldBean.getField());
				if (normalizedField.equals(AccountAttributeName.CODE.getName()) || normalizedField.equals(AccountAttributeName.IS_DEFAULT.getName())) {
					requestFieldBean.setMandatory(true);
				}
				mapFields.put(normalizedField, requestFieldBean);
				// local attributes other than code, expire, default and type are not rendered
				if (!normalizedField.equals(AccountAttributeName.CODE.getName()) && !normalizedField.equals(AccountAttributeName.EXPIRE.getName()) &&
				         !normalizedField.equals(AccountAttributeName.IS_DEFAULT.getName()) && !normalizedField.equals(AccountAttributeName.ACCOUNT_TYPE_NAME.getName())) {
					attributesToNotRender.add(requestFieldBean.getField());
				}
			}
		}
		// IS_DEFAULT, CODE, ACCOUNT_TYPE_NAME and EXPIRE are created when the request lacks them,
		// with the same editable rules as the default local set, and take their values from the
		// account on update.
		if (!mapFields.containsKey(AccountAttributeName.IS_DEFAULT.getName())) {
			String field = AccountAttributeName.IS_DEFAULT.getName();
			EntityScopeFieldBean isDefaultField = new EntityScopeFieldBean();
			isDefaultField.setEntityTypeEnum(EntityRequestType.ACCOUNT);
			isDefaultField.setRepository(repository);
			isDefaultField.setField(String.valueOf(AccountAttributeType.LOCAL_FIXED.getName() + "." + field));
			isDefaultField.setEditable(1l);
			isDefaultField.setMandatory(true);
			isDefaultField.setLocalization(String.valueOf(AccountAttributeType.LOCAL_FIXED.getName() + "." + field + ".text"));
			if (isAccountUpdate) {
				String isDefault = accountBean.getIsDefault() != null ? String.valueOf(accountBean.getIsDefault()) : null;
				isDefaultField.setOldValue(isDefault);
				isDefaultField.setNewValue(isDefault);
			}
			localFields.add(isDefaultField);
		}
		if (!mapFields.containsKey(AccountAttributeName.CODE.getName())) {
			String field = AccountAttributeName.CODE.getName();
			EntityScopeFieldBean accountIdField = new EntityScopeFieldBean();
			accountIdField.setEntityTypeEnum(EntityRequestType.ACCOUNT);
			accountIdField.setRepository(repository);
			accountIdField.setField(String.valueOf(AccountAttributeType.LOCAL_FIXED.getName() + "." + field));
			accountIdField.setEditable(1l);
			accountIdField.setMandatory(true);
			if (isAccountUpdate) {
				accountIdField.setEditable(2l);
			}
			accountIdField.setLocalization(String.valueOf(AccountAttributeType.LOCAL_FIXED.getName() + "." + field + ".text"));
			if (isAccountUpdate) {
				accountIdField.setOldValue(accountBean.getCode());
				accountIdField.setNewValue(accountBean.getCode());
			}
			localFields.add(accountIdField);
		}
		if (!mapFields.containsKey(AccountAttributeName.ACCOUNT_TYPE_NAME.getName())) {
			String field = AccountAttributeName.ACCOUNT_TYPE_NAME.getName();
			EntityScopeFieldBean accountTypeField = new EntityScopeFieldBean();
			accountTypeField.setEntityTypeEnum(EntityRequestType.ACCOUNT);
			accountTypeField.setRepository(repository);
			accountTypeField.setField(String.valueOf(AccountAttributeType.LOCAL_FIXED.getName() + "." + field));
			accountTypeField.setEditable(1l);
			accountTypeField.setMandatory(false);
			accountTypeField.setLocalization(String.valueOf(AccountAttributeType.LOCAL_FIXED.getName() + "." + field + ".text"));
			if (isAccountUpdate) {
				accountTypeField.setOldValue(accountBean.getAccountType_name());
				accountTypeField.setNewValue(accountBean.getAccountType_name());
			}
			localFields.add(accountTypeField);
		}
		if (!mapFields.containsKey(AccountAttributeName.EXPIRE.getName())) {
			String field = AccountAttributeName.EXPIRE.getName();
			EntityScopeFieldBean expireField = new EntityScopeFieldBean();
			expireField.setEntityTypeEnum(EntityRequestType.ACCOUNT);
			expireField.setRepository(repository);
			expireField.setField(String.valueOf(AccountAttributeType.LOCAL_FIXED.getName() + "." + field));
			expireField.setEditable(0l);
			expireField.setMandatory(false);
			expireField.setLocalization(String.valueOf(AccountAttributeType.LOCAL_FIXED.getName() + "." + field + ".text"));
			if (isAccountUpdate) {
				String value = null;
				Date appoDate = accountBean.getExpire();
				if (appoDate != null) {
					value = new Timestamp(appoDate.getTime()).toString();
				}
				expireField.setOldValue(value);
				expireField.setNewValue(value);
			}
			localFields.add(expireField);
		}
		// The request's own local fields follow the created ones.
		localFields.addAll(mapFields.values());
	}

	/**
	 * Copies each local field's new value into the bean under its normalized name. getFields runs
	 * up to three times here, and each run reads the widgets again.
	 */
	private AccountBean getAccountBean() {
		AccountBean accountBean = new AccountBean();
		if ((getFields() != null) && !getFields().isEmpty()) {
			List<EntityScopeFieldBean> fields = getFields();
			for (EntityScopeFieldBean field : fields) {
				if (field.getField().contains(AccountAttributeType.LOCAL_FIXED.getName())) {
					accountBean.setAttribute(AccountEntityConverter.normalize(AccountAttributeType.LOCAL_FIXED, field.getField()), field.getNewValue());
				}
			}
		}
		return accountBean;

	}

	/**
	 * The configuration chosen in the selector on create, or the one of the chosen account on
	 * update; null when nothing is chosen.
	 */
	protected String getSelectedConfigurationName() {
		if (isAccountCreate) {
			PwdCfgBean selectedBean = (PwdCfgBean) selectAccount.getSelectedItem();
			if (selectedBean != null) {
				return selectedBean.getName();
			}
		} else if (isAccountUpdate) {
			AccountBean accountBean = (AccountBean) fieldAccount.getData();
			if (accountBean != null) {
				return accountBean.getPwdcfg_name();
			}
		}
		return null;
	}

	protected ListCellRenderer accountCreationRenderer = new ListCellRenderer() {

		@Override
		public String getListCellRendererComponent(Object value) {
			PwdCfgBean pwdCfgBean = (PwdCfgBean) value;
			if (pwdCfgBean != null) { return pwdCfgBean.getName(); }
			return null;
		}
	};

	/**
	 * For the configuration, a map to each account's default flag; the size of the inner map gives
	 * the account count and its true values give the default count. On error a dialog is shown and
	 * the map is empty.
	 */
	private HashMap<String, HashMap<String, Boolean>> initUserAccountMap(String configurationName) {
		MdUserAccount mdUserAccount = new MdUserAccount(configurationName);
		mdUserAccount.initUser(userBean);
		try {
			return mdUserAccount.findUserAccountMap();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return new HashMap<String, HashMap<String, Boolean>>();
		}
	}

	/**
	 * Counts TRUE flags only; false and null are not defaults.
	 */
	private int countAssignedDefaultAccounts(HashMap<String, Boolean> mapAccounts) {
		int numDefaultAccounts = 0;
		for (Map.Entry<String, Boolean> entry : mapAccounts.entrySet()) {
			Boolean isDefault = entry.getValue();
			if (isDefault != null && isDefault) {
				numDefaultAccounts++;
			}
		}
		return numDefaultAccounts;
	}

	/**
	 * True when the user has no account in the configuration or none of them is the default; 2
	 * accounts with 0 defaults gives true, 2 with 1 default gives false.
	 */
	public boolean isDisabled() {
		return (numberOfAccounts == 0 || (numberOfAccounts > 0) && (numberOfDefaultAccounts == 0));
	}

	public String getDefaultCreationMessage() {
		return isDisabled() ? Messages.getString("account.default.required.message") : null;
	}

	/**
	 * False for text that is not a number. True when the new value is 1 and exactly one default
	 * exists or more than one does, for example 3 accounts with 1 default; with no default it is
	 * false.
	 */
	public boolean validateDefaultAlignment(String newValue) {
		Long newDefaultValue = null;
		try {
			newDefaultValue = Long.parseLong(newValue);
		} catch (NumberFormatException e) {
			return false;
		}
		boolean yesAndAlign = false;
		if ((newDefaultValue != null) && newDefaultValue.equals(1l) && ((numberOfDefaultAccounts == 1) || (numberOfAccounts > 0) && (numberOfDefaultAccounts > 1))) {
			yesAndAlign = true;
		}
		return yesAndAlign;
	}

	/*
	 * Tells whether the default flag of an existing account must be kept
	 * (true) or may be changed (false); null when it cannot be determined.
	 */
	public Boolean isDisabled(String oldValue) {
		// Null when oldValue is not a number, including null, and for every case not listed. One
		// account: true if it is the default, false if not. Several accounts: false when no
		// default exists and old is not 1; true when at least one default exists and old is 1. For
		// example 2 accounts, 1 default, old 0 gives null.
		Long oldDefaultValue = null;
		try {
			oldDefaultValue = Long.parseLong(oldValue);
		} catch (NumberFormatException e) {
			return null;
		}
		if (oldDefaultValue != null) {
			if ((numberOfAccounts == 1) && oldDefaultValue.equals(1l)) {
				return true;
			} else if ((numberOfAccounts == 1) && !oldDefaultValue.equals(1l)) {
				return false;
			} else if ((numberOfAccounts > 1) && (numberOfDefaultAccounts == 0) && !oldDefaultValue.equals(1l)) {
				return false;
			} else if ((numberOfAccounts > 1) && (numberOfDefaultAccounts == 1) && oldDefaultValue.equals(1l)) {
				return true;
			} else if ((numberOfAccounts > 1) && (numberOfDefaultAccounts > 1) && oldDefaultValue.equals(1l)) {
				return true;
			}
		}
		return null;
	}

	/**
	 * True maps to the required message, false to the missing message, null to no message.
	 */
	public String getDefaultModificationMessage(String oldValue) {
		String message = null;
		Boolean isDisabled = isDisabled(oldValue);
		if (isDisabled != null) {
			message = isDisabled.booleanValue() ? Messages.getString("account.default.required.message") : Messages.getString("account.default.missing.message");
		}
		return message;
	}

	/**
	 * True when the new value is anything but 1 and either the only account was the default, or
	 * there are several accounts with exactly one default and this was it, or no default exists.
	 * One account, old 1, new 0 gives true. Either value not numeric gives false.
	 */
	public boolean validateDefaultImpossibleToSave(String newValue, String oldValue) {
		Long newDefaultValue = null;
		Long oldDefaultValue = null;
		try {
			newDefaultValue = Long.parseLong(newValue);
			oldDefaultValue = Long.parseLong(oldValue);
		} catch (NumberFormatException e) {
			return false;
		}
		boolean isImpossibleToSave = false;
		if (((newDefaultValue == null) || newDefaultValue.equals(0l) || !newDefaultValue.equals(1l)) &&
		         ((numberOfAccounts == 1) && (oldDefaultValue != null) && oldDefaultValue.equals(1l) || (numberOfAccounts > 1) &&
		                  (numberOfDefaultAccounts == 1) && (oldDefaultValue != null) && oldDefaultValue.equals(1l) || (numberOfDefaultAccounts == 0))) {
			isImpossibleToSave = true;
		}
		return isImpossibleToSave;
	}

	/**
	 * True when the new value is 1 with several accounts and either exactly one default exists
	 * that is not this account, or more than one default exists. 3 accounts, 1 default, old 0, new
	 * 1 gives true; either value not numeric gives false.
	 */
	public boolean validateDefaultAlignment(String newValue, String oldValue) {
		Long newDefaultValue = null;
		Long oldDefaultValue = null;
		try {
			newDefaultValue = Long.parseLong(newValue);
			oldDefaultValue = Long.parseLong(oldValue);
		} catch (NumberFormatException e) {
			return false;
		}
		boolean yesAndAlign = false;
		if ((newDefaultValue != null) && newDefaultValue.equals(1l) && ((numberOfAccounts > 1) && (numberOfDefaultAccounts == 1) && oldDefaultValue != 1l ||
		         (numberOfAccounts > 1) && (numberOfDefaultAccounts > 1))) {
			yesAndAlign = true;
		}
		return yesAndAlign;
	}

	/**
	 * Takes the first ACCOUNT_PASSWORD entry of the request. Its value counts only if it starts
	 * with the CHANGEPASSWORD value followed by a dot; that prefix is removed before decryption,
	 * otherwise the value is dropped. Any decryption failure shows the error and returns an empty
	 * string.
	 */
	protected String decryptPassword(SwimRequestBean requestBean) {
		String newPassword = "";
		if(requestBean != null) {
			Set<AdditionalDataBean> addData = requestBean.getAdditionalData();
			if(addData != null && !addData.isEmpty()) {
				for (AdditionalDataBean currentAD : addData) {
					if (!currentAD.getName().equals(AdditionalData.ACCOUNT_PASSWORD)) {
						continue;
					}
					newPassword = currentAD.getValue();
					if (newPassword != null && newPassword.startsWith(RequiredDataValues.CHANGEPASSWORD.getValue() + ".")) {
						newPassword = newPassword.substring( (RequiredDataValues.CHANGEPASSWORD.getValue() + ".").length());
					} else {
						newPassword = "";
					}
					break;
				}
				try {
					newPassword = new CryptoUtil().decrypt(newPassword);
				} catch (InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | ClassNotFoundException | NoSuchPaddingException
				        | NoSuchAlgorithmException | IOException e) {
					Util.showExceptionDialog(e);
					return "";
				}
			}
		}
		return newPassword;
	}

	/**
	 * Filled only by getFields, so it is empty until getFields has run after the last reload.
	 */
	public Map<String, List<String>> getMapLookupMultiValue() {
		return mapLookupMultiValue;
	}

}
