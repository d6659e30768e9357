/*
 * Builds a panel that shows and edits one user account. It has an optional group listing the
 * applications linked to the account's password configuration, and a detail grid with the default
 * flag, master UID, account type, name, surname, email, DN, display name and expiry date. In
 * read-only mode the grid also shows login and password history. The constructor loads account
 * properties, builds the widgets, fills them from the AccountBean (falling back to UserBean values
 * when a property allows it), then snapshots the filled values. Callers read edits back either as
 * a map of changed keys from getUpdateAttributes or as a copied bean from getModifiedBean.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.backend.utility.IBTargetSchemaHelper;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.AccountTypeBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdAccountType;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdApplByPwdCfg;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserAccount;
import com.ibm.igi.jaldefen.pm.utility.component.type.TypeManagePane;
import com.ibm.igi.ib.scim.SchemaAttributeObject;
import com.ibm.igi.ib.scim.ScimSchemaObject;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;

/**
 * The pane is driven entirely by its constructor; every public getter assumes the constructor
 * finished, because the widgets and mapAccountDefault only exist after initComponent has run.
 */
public class UserAccountDetailsPane extends ContentPane {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
	    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    private static final long serialVersionUID = -3465178509145796033L;
    /**
     * Keys of mapOldAttributes and mapUpdateAttributes; each value stored under them is the text
     * form of the matching widget, so callers of getUpdateAttributes look changes up by these
     * names.
     */
    public static final String MASTER_UID = "code";
    public static final String EXPIRATION = "expire";
    public static final String NAME = "name";
    public static final String SURNAME = "surname";
    public static final String EMAIL = "email";
    public static final String DISPLAY_NAME = "displayName";
    public static final String DN = "dn";
    public static final String IDENTITY_UID = "identityUID";
    public static final String ACCOUNT_TYPE_NAME = "accountType_name";
    public static final String ACCOUNT_TYPE_DESCRIPTION = "accountType_description";
    public static final String IS_DEFAULT = "isDefault";

    /**
     * Action commands set on the widgets and compared in accountActionListener, which acts only
     * when the command equals EVENT_SHOW_TYPE.
     */
    private static final String EVENT_SHOW_TYPE = "account_type";
    private static final String EVENT_SELECT_DEFAULT = "select_default_account";

    private AccountBean userAccountBean;
    private UserBean userBean;
    /**
     * Filled by updateAccountAttributes with every key whose current widget value differs from the
     * snapshot; entries are added but never removed.
     */
    private HashMap<String, String> mapUpdateAttributes;
    /**
     * Snapshot of the widget values taken once by initAccountAttributes, after setDetailAccount
     * has filled the fields.
     */
    private HashMap<String, String> mapOldAttributes;
    /**
     * Maps the localized yes/no labels of selectDefault to 1 and 0; rebuilt each time
     * getAccountDefaultModel runs, and read by getIsDefault and setDetailAccount.
     */
    private HashMap<String, Long> mapAccountDefault;

    // Lables
    private Label fieldLastLogin;
    /**
     * These labels, fieldLastLogin and lblNumErrorLogin are created only by
     * createUserTemporalData, that is in inspect mode with a non-null bean, and stay null
     * otherwise.
     */
    private Label fieldLastErrorLogin;
    private Label lblNumErrorLogin;
    private Label fieldNumErrorLogin;
    private Label fieldLastChangePwd;
    private Label labelMessage;

    // Date
    private EngiDateField fieldScadenzaAccount;

    // TextField
    private TextField fieldMasterUID;
    private TextField fieldName;
    private TextField fieldSurname;
    private TextField fieldEmail;
    private TextField fieldDN;
    private TextField fieldDisplayName;

    // Select
    protected SelectField selectDefault;
    protected SelectField selectAccountType;

    protected Component detailComponent;
    protected Group groupApp;
    protected Group groupDetail;

    /**
     * Raw values of the account properties read by initAccountProps; each keeps "0" when its
     * property is missing or the load fails. accountCheck "1" turns on the red error-count warning
     * against the pwdErrors limit, and userAttrs "1" lets name, surname and email fall back to the
     * UserBean.
     */
    private String accountCheck = "0";
    private String pwdErrors = "0";
    private String lastPwdChange = "0";
    private String lastLogin = "0";
    private String userAttrs = "0";

    /**
     * Besides enabling both groups, this flag decides whether the read-only history rows are built
     * and filled.
     */
    protected boolean isEditable = false;
    // Indica se il dettaglio account è in fase di creazione/modifica account,
    // oppure di semplice inspect
    protected boolean isAccountModification = false;
    protected boolean showApplicationDetails = true;

    protected Ctrl ctrl;

    /**
     * Same as the full constructor with no UserBean and with the applications group shown.
     */
    public UserAccountDetailsPane(AccountBean userAccountBean, Ctrl ctrl, boolean isEditable) {
	this(userAccountBean, null, ctrl, isEditable, true);
    }

    public UserAccountDetailsPane(AccountBean userAccountBean, UserBean userBean, Ctrl ctrl, boolean isEditable) {
	this(userAccountBean, userBean, ctrl, isEditable, true);
    }

    /**
     * Order matters: properties must be loaded before setDetailAccount reads userAttrs and
     * accountCheck, initComponent must create the widgets before they are filled, and
     * initAccountAttributes must run last so the snapshot holds the loaded values rather than
     * empty fields.
     */
    public UserAccountDetailsPane(AccountBean userAccountBean, UserBean userBean, Ctrl ctrl, boolean isEditable, boolean showApplicationDetails) {
	this.userAccountBean = userAccountBean;
	this.userBean = userBean;
	this.ctrl = ctrl;
	this.isEditable = isEditable;
	this.showApplicationDetails = showApplicationDetails;
	groupApp = null;
	// Only a saved account with a positive id counts as a modification; a null bean, a null id or
	// an id of 0 is treated as a new account, which leaves the default choice empty.
	isAccountModification = (this.userAccountBean != null && this.userAccountBean.getId() != null && this.userAccountBean.getId() > 0);
	try {
	    MdUserAccount md = new MdUserAccount();
	    // Recupera tutti i valori relativi a quel profilo
	    BeanList accountProps = md.getAccountProps(this.userAccountBean);
	    if (accountProps != null) {
		// Imposta i valori nel componente
		initAccountProps(accountProps);
	    }
	}
	catch (ExceptionConsole e1) {
	    Util.showExceptionDialog(e1);
	    // The layout is still built below, and the account properties keep their defaults.
	}
	add(initComponent());
	setDetailAccount();
	initAccountAttributes();
	InspectEdit.setEdit(false);
    }

    protected Component initComponent() {
	VerticalLayout mainLayout = new VerticalLayout();
	mainLayout.setSpacing(true);
	mainLayout.setMargin(false);

	// The applications group needs the bean because createTableApplication reads its password
	// configuration id; without a bean groupApp stays null.
	if (showApplicationDetails && userAccountBean != null) {
	    // Creo il gruppo relativo all'applicazione
	    groupApp = new Group();
	    groupApp.setStyleName("DefaultGroup");
	    groupApp.setTitle(Messages.getString("applicazione"));
	    groupApp.add(createTableApplication());
	    groupApp.setWidth(100.0f, Extent.PERCENT);
	    groupApp.setEnabled(isEditable);
	    mainLayout.addComponent(groupApp);
	}

	// Creo il gruppo relativo ai dettagli
	detailComponent = createDetailAccountPane();
	groupDetail = new Group();
	groupDetail.setStyleName("DefaultGroup");
	groupDetail.setTitle(Messages.getString("button.details"));
	groupDetail.add(detailComponent);
	// Disabling the group when not editable makes the whole detail grid read-only in inspect mode.
	groupDetail.setEnabled(isEditable);
	mainLayout.addComponent(groupDetail);

	mainLayout.setSizeFull();
	mainLayout.addStyleName("v-scrollable");
	AssignListenerUtil.addListeners(mainLayout);
	return mainLayout;
    }

    /**
     * groupApp may be null, so the two application methods check it; groupDetail is always created
     * by initComponent and needs no check.
     */
    public void showAccountApplications(boolean isVisible) {
	if (groupApp != null) {
	    groupApp.setVisible(isVisible);
	}
    }

    public void showAccountDetails(boolean isVisible) {
	groupDetail.setVisible(isVisible);
    }

    public void enableAccountApplications(boolean isEnabled) {
	if (groupApp != null) {
	    groupApp.setEnabled(isEnabled);
	}
    }

    public void enableAccountDetails(boolean isEnabled) {
	groupDetail.setEnabled(isEnabled);
    }

    /**
     * Cells are added left to right in a two-column grid, so each application fills one row with
     * its name and description. The header row is added only when at least one application is
     * found. On a lookup error the failure is only logged and the grid is returned empty.
     */
    protected Component createTableApplication() {
	Grid grid = new Grid(2);
	grid.setSizeUndefined();
	grid.setColumnExpandRatio(0, 1.0f);
	grid.setColumnExpandRatio(1, 1.0f);
	PwdCfgBean pwdCfg = new PwdCfgBean();
	pwdCfg.setId(userAccountBean.getPwdcfg_id());
	MdApplByPwdCfg modelApp = new MdApplByPwdCfg();
	modelApp.init(pwdCfg);
	try {
	    BeanList<ApplicationBean> bl = modelApp.find(null, new Paging(Integer.MAX_VALUE));
	    if (bl != null && !bl.isEmpty()) {
		Label lblName = new Label(Messages.getString("nome"));
		lblName.setStyleName("display-label-bold");
		grid.add(lblName);
		Label lblDesc = new Label(Messages.getString("description"));
		lblDesc.setStyleName("display-label-bold");
		grid.add(lblDesc);
		for (ApplicationBean applicationBean : bl) {
		    Label lblAppName = new Label(applicationBean.getName());
		    lblAppName.setStyleName("Default-Label");
		    grid.add(lblAppName);
		    Label lblAppDesc = new Label(applicationBean.getDescription());
		    lblAppDesc.setStyleName("Default-Label");
		    grid.add(lblAppDesc);
		}
	    }
	}
	catch (ExceptionConsole e) {
	    LogConsole.getLogger().error(e);
	}
	return grid;
    }

    public Component getDetailComponent() {
	return detailComponent;
    }

    public void setDetailComponentEnabled(boolean enabled) {
	if (detailComponent != null) {
	    detailComponent.setEnabled(enabled);
	}
    }

    /**
     * Four columns hold two label/field pairs per row, with fields given twice the spare width of
     * labels. The first row has the default selector in columns 0 and 1 and labelMessage spanning
     * columns 2 and 3. Every later cell is appended in order, so moving an add call shifts every
     * field after it.
     */
    protected Component createDetailAccountPane() {
	Grid grid = new Grid(4);
	grid.setMargin(new MarginInfo(true, false, false, false));
	grid.setColumnExpandRatio(0, 1.0f);
	grid.setColumnExpandRatio(1, 2.0f);
	grid.setColumnExpandRatio(2, 1.0f);
	grid.setColumnExpandRatio(3, 2.0f);
	Label labelDefault = new Label(Messages.getString("account.default") + '*');
	labelDefault.setStyleName("display-label-bold");
	grid.add(labelDefault);
	selectDefault = new SelectField(getAccountDefaultModel());
	selectDefault.setStyleName("Default.SelectField");
	selectDefault.setActionCommand(EVENT_SELECT_DEFAULT);
	selectDefault.addActionListener(accountActionListener);
	// For a new account the default choice starts empty and must be picked; getIsDefault then
	// returns null until it is.
	if (!(isAccountModification)) {
	    selectDefault.setNullSelectionAllowed(true);
	    selectDefault.setSelectedItem(null);
	}
	selectDefault.setTrackEdits(true);
	grid.add(selectDefault);
	grid.setComponentAlignment(selectDefault, Alignment.MIDDLE_LEFT);
	labelMessage = new Label();
	labelMessage.setStyleName(Styles.COLOR_ORANGE_STR);
	grid.addComponent(labelMessage, 2, 0, 3, 0);

	Label lblCode = new Label(Messages.getString("utente.account.dettaglio.masteruid") + '*');
	lblCode.setStyleName("display-label-bold");
	grid.add(lblCode);
	fieldMasterUID = new TextField();
	fieldMasterUID.setStyleName("Default.TextField");
	grid.add(fieldMasterUID);

	Label labelType = new Label(Messages.getString("utente.account.dettaglio.type"));
	labelType.setStyleName("display-label-bold");
	grid.add(labelType);
	Row r = new Row();
	r.setSpacing(true);
	selectAccountType = new SelectField(getAccountTypeModel());
	// The type model holds AccountTypeBean objects, so the renderer shows each one by its name.
	selectAccountType.setCellRenderer(new com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer() {
	    @Override
	    public String getListCellRendererComponent(Object value) {
		AccountTypeBean bean = (AccountTypeBean) value;
		return bean.getName();
	    }
	});
	selectAccountType.setTrackEdits(true);
	selectAccountType.setStyleName("Default.SelectField");
	selectAccountType.setTextInputAllowed(false);
	// The account type is optional; it starts empty and setDetailAccount selects the stored type
	// if the name matches.
	selectAccountType.setNullSelectionAllowed(true);
	selectAccountType.setSelectedItem(null);
	r.add(selectAccountType);

	Button buttonType = new Button();
	buttonType.setDisableOnClick(true);
	buttonType.setIcon(Styles.IMG_SEARCH_VAADIN);
	buttonType.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
	buttonType.setStyleName("borderless v-button-borderless");
	buttonType.setActionCommand(EVENT_SHOW_TYPE);
	buttonType.setDescription(Messages.getString("utente.account.dettaglio.type"));
	buttonType.addActionListener(accountActionListener);
	r.add(buttonType);
	r.setComponentAlignment(buttonType, Alignment.MIDDLE_LEFT);
	grid.add(r);
	Label lblName = new Label(Messages.getString("utente.account.dettaglio.name"));
	lblName.setStyleName("display-label-bold");
	grid.add(lblName);
	fieldName = new TextField();
	grid.add(fieldName);
	Label lblSurname = new Label(Messages.getString("utente.account.dettaglio.surname"));
	lblSurname.setStyleName("display-label-bold");
	grid.add(lblSurname);
	fieldSurname = new TextField();
	grid.add(fieldSurname);
	Label lblEmail = new Label(Messages.getString("utente.account.dettaglio.email"));
	lblEmail.setStyleName("display-label-bold");
	grid.add(lblEmail);
	fieldEmail = new TextField();
	grid.add(fieldEmail);

	Label lblDN = new Label(Messages.getString("utente.account.dettaglio.DN"));
	lblDN.setStyleName("display-label-bold");
	grid.add(lblDN);
	fieldDN = new TextField();
	grid.add(fieldDN);
	Label lblDisplayName = new Label(Messages.getString("utente.account.dettaglio.displayName"));
	lblDisplayName.setStyleName("display-label-bold");
	grid.add(lblDisplayName);
	fieldDisplayName = new TextField();
	grid.add(fieldDisplayName);

	Label lblScadenza = new Label(Messages.getString("account.scadenza.data"));
	lblScadenza.setStyleName("display-label-bold");
	grid.add(lblScadenza);
	fieldScadenzaAccount = new EngiDateField();
	fieldScadenzaAccount.setWidth(new Extent(140, Sizeable.Unit.PIXELS));
	grid.add(fieldScadenzaAccount);

	// Se si è in inspect, sono stato creati i dati temporali da mostrare
	if (!isEditable && userAccountBean != null) {
	    createUserTemporalData(grid);
	}
	AssignListenerUtil.addListeners(grid);
	return grid;
    }

    private void createUserTemporalData(Grid grid) {
	Label lblLastLogin = new Label(Messages.getString("utente.account.dettaglio.lastlogin"));
	lblLastLogin.setStyleName("display-label-bold");
	grid.add(lblLastLogin);
	fieldLastLogin = new Label();
	grid.add(fieldLastLogin);
	Label lblLastErrorLogin = new Label(Messages.getString("utente.account.dettaglio.lasterrorlogin"));
	lblLastErrorLogin.setStyleName("display-label-bold");
	grid.add(lblLastErrorLogin);
	fieldLastErrorLogin = new Label();
	grid.add(fieldLastErrorLogin);
	lblNumErrorLogin = new Label(Messages.getString("utente.account.dettaglio.numerrorlogin"));
	lblNumErrorLogin.setStyleName("display-label-bold");
	grid.add(lblNumErrorLogin);
	fieldNumErrorLogin = new Label();
	grid.add(fieldNumErrorLogin);
	Label lblLastChangePwd = new Label(Messages.getString("utente.account.dettaglio.lastchangepwd"));
	lblLastChangePwd.setStyleName("display-label-bold");
	grid.add(lblLastChangePwd);
	fieldLastChangePwd = new Label();
	grid.add(fieldLastChangePwd);
    }

    /**
     * One tester object is renamed before each indexOf, so matching depends on PropertyBean
     * equality comparing the name; each value is kept as the raw string stored in the property.
     */
    private void initAccountProps(BeanList accountProps) {
	// Inizializza i campi relativi ai dati temporali
	PropertyBean tester = new PropertyBean();
	// Cerca di controllare le properties dell'account in base al nome
	tester.setName("ACCOUNT_CHECK");
	int index = accountProps.indexOf(tester);
	if (index > -1) {
	    accountCheck = ((PropertyBean) accountProps.get(index)).getValue();
	}
	tester.setName("ACCOUNT_PWD_VIOLATION");
	index = accountProps.indexOf(tester);
	if (index > -1) {
	    pwdErrors = ((PropertyBean) accountProps.get(index)).getValue();
	}
	tester.setName("ACCOUNT_PWD_LIFE");
	index = accountProps.indexOf(tester);
	if (index > -1) {
	    lastPwdChange = ((PropertyBean) accountProps.get(index)).getValue();
	}
	tester.setName("ACCOUNT_MAX_INACTIVE_PERIOD");
	index = accountProps.indexOf(tester);
	if (index > -1) {
	    lastLogin = ((PropertyBean) accountProps.get(index)).getValue();
	}
	tester.setName("ACCOUNT_CREATION_USER_ATTRIBUTES");
	index = accountProps.indexOf(tester);
	if (index > -1) {
	    userAttrs = ((PropertyBean) accountProps.get(index)).getValue();
	}
    }

    /**
     * Inizializza il dettaglio di un account
     */
    private void setDetailAccount() {
	// With no bean every field keeps its empty state, and the later snapshot records those empty
	// values.
	if (userAccountBean == null) {
	    return;
	}
	labelMessage.setText(null);
	// The loop walks the yes/no map until it finds the key whose value equals isDefault, choosing
	// "no" for each non-matching key it passes. For isDefault 1 it may first set "no" and then
	// select "yes" and stop; for any value other than 0 or 1 it ends on "no".
	Long isDefault = userAccountBean.getIsDefault();
	if (isDefault != null) {
	    for (String key : mapAccountDefault.keySet()) {
		if (mapAccountDefault.get(key).equals(isDefault)) {
		    selectDefault.pause();
		    selectDefault.setSelectedItem(key, true);
		    selectDefault.unpause();
		    break;
		}
		else {
		    selectDefault.setSelectedItem(Messages.getString("no"), true);
		}
	    }
	}
	else if (!(isAccountModification)) {
	    selectDefault.pause();
	    selectDefault.setSelectedItem(null, true);
	    selectDefault.unpause();
	}
	String appo = "";
	String tmp = userAccountBean.getCode();
	if (tmp != null) {
	    appo = tmp;
	}
	else {
	    appo = "";
	}
	fieldMasterUID.setText(appo);

	// A password configuration id of exactly 1 locks the master UID regardless of the schema check
	// below.
	if (this.userAccountBean.getPwdcfg_id() != null && this.userAccountBean.getPwdcfg_id().equals(1L)) {
	    fieldMasterUID.setEnabled(false);
	}

	// Only a saved account whose pwdcfg_attr1 is set gets the schema check. That value is passed
	// as the profile for the external target schema, and an attribute named eruid (any case) that
	// is immutable or readonly locks the master UID. A lookup failure shows a dialog and leaves
	// the field editable.
	if (this.userAccountBean.getId() != null && this.userAccountBean.getPwdcfg_attr1() != null && !this.userAccountBean.getPwdcfg_attr1().equals("")) {
	    try {
		List<SchemaAttributeObject> list = new ArrayList<SchemaAttributeObject>();
		IBTargetSchemaHelper ibTargetSchemaHelper = new IBTargetSchemaHelper();
		ScimSchemaObject schema = ibTargetSchemaHelper.getExternalTargetAccountSchemaByProfile(this.userAccountBean.getPwdcfg_attr1());
		list = schema.getAttributes();
		// Il master UID non è modificabile se l'attributo eruid del target è immutabile o di sola lettura
		for (SchemaAttributeObject atrSchema : list) {
		    if (atrSchema.getName().equalsIgnoreCase("eruid") && (atrSchema.getMutability().equalsIgnoreCase("immutable") || atrSchema.getMutability().equalsIgnoreCase("readonly"))) {
			fieldMasterUID.setEnabled(false);
			break;
		    }
		}
	    }
	    catch (BackendException e) {
		Util.showExceptionDialog(e);
	    }
	}

	// Types are matched by name ignoring case; with no match the selection left by
	// createDetailAccountPane, which is empty, stays.
	String name = userAccountBean.getAccountType_name();
	if (name != null) {
	    for (int i = 0; i < selectAccountType.getSize(); i++) {
		String str = ((AccountTypeBean) selectAccountType.getObjectAtIndex(i)).getName();
		if (str.equalsIgnoreCase(name)) {
		    selectAccountType.setSelectedIndex(i);
		    break;
		}
	    }
	}
	else {
	    selectAccountType.setSelectedItem(null);
	}
	// All dates shown as text use day precision, so times of day are not displayed.
	DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	Date appoDate = null;
	appoDate = userAccountBean.getExpire();
	if (appoDate != null) {
	    appo = dateFormat.format(appoDate);
	}
	else {
	    appo = "";
	}
	fieldScadenzaAccount.setDate(appoDate);
	// Name, surname and email use the account value, then the UserBean value only when userAttrs
	// is "1", then an empty string; for example a null account name with userAttrs "1" shows the
	// user's name.
	if (userAccountBean != null) {
	    appo = userAccountBean.getName();
	}
	if (appo == null) {
	    if ("1".equalsIgnoreCase(userAttrs)) {
		// Se è stata selezionata l'opzione relativa al salvataggio degli attributi utente nell'account
		if (userBean != null) {
		    appo = userBean.getName();
		}
	    }
	}
	if (appo == null) {
	    appo = "";
	}
	fieldName.setText(appo);
	if (userAccountBean != null) {
	    appo = userAccountBean.getSurname();
	}
	if (appo == null) {
	    if ("1".equalsIgnoreCase(userAttrs)) {
		if (userBean != null) {
		    appo = userBean.getSurname();
		}
	    }
	}
	if (appo == null) {
	    appo = "";
	}
	fieldSurname.setText(appo);
	if (userAccountBean != null) {
	    appo = userAccountBean.getEmail();
	}
	if (appo == null) {
	    if ("1".equalsIgnoreCase(userAttrs)) {
		if (userBean != null) {
		    appo = userBean.getEmail();
		}
	    }
	}
	if (appo == null) {
	    appo = "";
	}
	fieldEmail.setText(appo);
	if (userAccountBean != null) {
	    appo = userAccountBean.getDisplayName();
	}
	if (appo == null) {
	    appo = "";
	}
	fieldDisplayName.setText(appo);
	if (userAccountBean != null) {
	    appo = userAccountBean.getDn();
	}
	// Whenever a UserBean was given, its DN replaces the account's DN, even when the user's DN is
	// null, which then shows an empty field.
	if (userBean != null) {
	    appo = userBean.getDn();
	}
	if (appo == null) {
	    appo = "";
	}
	fieldDN.setText(appo);
	// Se si è in inspect, setta anche i dati temporali relativi all'account
	if (!isEditable) {
	    appoDate = null;
	    appoDate = userAccountBean.getLastlogin();
	    if (appoDate != null) {
		appo = dateFormat.format(appoDate);
	    }
	    else {
		appo = "";
	    }
	    fieldLastLogin.setText(appo);
	    appoDate = userAccountBean.getLastWrongLogin();
	    if (appoDate != null) {
		appo = dateFormat.format(appoDate);
	    }
	    else {
		appo = "";
	    }
	    fieldLastErrorLogin.setText(appo);
	    // A missing error count shows as 0. With accountCheck "1" and pwdErrors "3", a count of 3
	    // or more turns both label and value red. A non-numeric pwdErrors makes Long.parseLong
	    // throw NumberFormatException out of the constructor.
	    Long appoLong = userAccountBean.getNumberLoginError();
	    if (appoLong == null) {
		appoLong = new Long(0);
	    }
	    if ("1".equalsIgnoreCase(accountCheck)) {
		Long pwdErrLong = Long.parseLong(pwdErrors);
		if (appoLong >= pwdErrLong) {
		    fieldNumErrorLogin.addStyleName(Styles.COLOR_RED_STR);
		    lblNumErrorLogin.addStyleName(Styles.COLOR_RED_STR);
		}
	    }
	    fieldNumErrorLogin.setText(Long.toString(appoLong.longValue()));
	    appoDate = userAccountBean.getLastChangePwd();
	    if (appoDate != null) {
		appo = dateFormat.format(appoDate);
	    }
	    else {
		appo = "";
	    }
	    fieldLastChangePwd.setText(appo);
	}
    }

    public String getMasterUID() {
	return fieldMasterUID.getText();
    }

    public String getFieldName() {
	return fieldName.getText();
    }

    public String getFieldSurname() {
	return fieldSurname.getText();
    }

    public String getFieldEmail() {
	return fieldEmail.getText();
    }

    public String getFieldDN() {
	return fieldDN.getText();
    }

    public String getFieldDisplayName() {
	return fieldDisplayName.getText();
    }

    public Date getExpirationDate() {
	return fieldScadenzaAccount.getDate();
    }

    /**
     * Returns the mapped 1 or 0 for the selected label. With nothing selected the HashMap lookup
     * on a null key gives null, so the result is 0 only when selectDefault has not been built yet.
     */
    public Long getIsDefault() {
	Long defaultValue = 0L;
	if (selectDefault != null) {
	    defaultValue = mapAccountDefault.get(selectDefault.getSelectedItem());
	}
	return defaultValue;
    }

    /**
     * Index 0 is the "yes" entry and 1 the "no" entry, following the order in
     * getAccountDefaultModel.
     */
    public void setDefaultIndex(int index) {
	if (selectDefault != null) {
	    selectDefault.pause();
	    selectDefault.setSelectedIndex(index);
	    selectDefault.unpause();
	}
    }

    public void enableSelectDefault(boolean isEnabled) {
	if (selectDefault != null) {
	    selectDefault.setEnabled(isEnabled);
	}
    }

    public void setDefaultMessage(String message) {
	labelMessage.setText(message);
    }

    public AccountTypeBean getSelectedAccountType() {
	return (AccountTypeBean) selectAccountType.getSelectedItem();
    }

    /**
     * Rebuilds mapAccountDefault as a side effect, with the same localized strings as model items
     * and map keys, so a selected item can be looked up directly.
     */
    private DefaultListModel getAccountDefaultModel() {
	DefaultListModel model = new DefaultListModel();
	mapAccountDefault = new HashMap<String, Long>();
	model.add(Messages.getString("si"));
	mapAccountDefault.put(Messages.getString("si"), 1L);
	model.add(Messages.getString("no"));
	mapAccountDefault.put(Messages.getString("no"), 0L);
	return model;
    }

    /**
     * A failed lookup yields an empty model, so the type selector simply offers no choices.
     */
    private DefaultListModel getAccountTypeModel() {
	BeanList<AccountTypeBean> list = new BeanList<AccountTypeBean>();
	try {
	    list = new MdAccountType().find(null, null);
	}
	catch (ExceptionConsole e) {
	    return new DefaultListModel();
	}
	return new DefaultListModel(list.toArray());
    }

    /**
     * Replaces the type list after edits in the popup and reselects the type stored in the bean,
     * not any unsaved choice the user made. If that name is null or no longer present, the
     * selection is cleared. The bean must be non-null here.
     */
    public void refreshAccountTypeModel() {
	DefaultListModel listModel = this.getAccountTypeModel();
	selectAccountType.setModel(listModel);
	String name = userAccountBean.getAccountType_name();
	int index = -1;
	for (int i = 0; i < listModel.size(); i++) {
	    String str = ((AccountTypeBean) selectAccountType.getObjectAtIndex(i)).getName();
	    if (str.equalsIgnoreCase(name)) {
		index = i;
		break;
	    }
	}
	if (index > -1) {
	    selectAccountType.setSelectedIndex(index);
	}
	else {
	    selectAccountType.setSelectedItem(null);
	}
    }

    /**
     * The snapshot stores expiry as Date.toString rather than the dd/MM/yyyy text, matching the
     * form used by updateAccountAttributes. Default and type may be stored as null when nothing is
     * selected.
     */
    private void initAccountAttributes() {
	mapUpdateAttributes = new HashMap<String, String>();
	mapOldAttributes = new HashMap<String, String>();
	mapOldAttributes.put(MASTER_UID, fieldMasterUID.getText());
	String date2 = fieldScadenzaAccount.getDate() == null ? "" : fieldScadenzaAccount.getDate().toString();
	mapOldAttributes.put(EXPIRATION, date2);
	mapOldAttributes.put(NAME, fieldName.getText());
	mapOldAttributes.put(SURNAME, fieldSurname.getText());
	mapOldAttributes.put(EMAIL, fieldEmail.getText());
	mapOldAttributes.put(DISPLAY_NAME, fieldDisplayName.getText());
	mapOldAttributes.put(DN, fieldDN.getText());
	mapOldAttributes.put(IS_DEFAULT, getIsDefault() == null ? null : String.valueOf(getIsDefault()));
	mapOldAttributes.put(ACCOUNT_TYPE_NAME, getSelectedAccountType() == null ? null : getSelectedAccountType().getName());
    }

    /**
     * Because entries are never removed, a field changed and then changed back keeps its last
     * differing value in the returned map.
     */
    public HashMap<String, String> getUpdateAttributes() {
	// prima di restituire la mappa di aggiornamento la aggiorna
	updateAccountAttributes();
	return mapUpdateAttributes;
    }

    /**
     * The given map becomes the target of later updates, so a null argument makes the next
     * updateAccountAttributes throw a NullPointerException.
     */
    public void setUpdateAttributes(HashMap<String, String> mapUpdateAttrs) {
	mapUpdateAttributes = mapUpdateAttrs;
    }

    /**
     * Compares each snapshot key against the current widget value, ignoring case. If NAME was
     * "abc" and is now "ABC", nothing is recorded; if it is now "abd", NAME maps to "abd". A null
     * current value is skipped, so clearing the account type or the default choice is never
     * recorded.
     */
    public void updateAccountAttributes() {
	Set<String> keys = mapOldAttributes.keySet();
	if (keys != null && !keys.isEmpty()) {
	    for (String key : keys) {
		String newValue = null;
		switch (key) {
		case MASTER_UID:
		    newValue = fieldMasterUID.getText();
		    break;
		case EXPIRATION:
		    newValue = fieldScadenzaAccount.getDate() == null ? "" : fieldScadenzaAccount.getDate().toString();
		    break;
		case NAME:
		    newValue = fieldName.getText();
		    break;
		case SURNAME:
		    newValue = fieldSurname.getText();
		    break;
		case EMAIL:
		    newValue = fieldEmail.getText();
		    break;
		case DISPLAY_NAME:
		    newValue = fieldDisplayName.getText();
		    break;
		case DN:
		    newValue = fieldDN.getText();
		    break;
		case ACCOUNT_TYPE_NAME:
		    newValue = getSelectedAccountType() == null ? null : getSelectedAccountType().getName();
		    break;
		case IS_DEFAULT:
		    newValue = getIsDefault() == null ? null : String.valueOf(getIsDefault());
		    break;
		default:
		    break;
		}
		// Confronta il valore restituito con quello iniziale
		if (key != null && !"".equalsIgnoreCase(key) && newValue != null) {
		    String oldValue = mapOldAttributes.get(key);
		    if (!newValue.equalsIgnoreCase(oldValue)) {
			mapUpdateAttributes.put(key, newValue);
		    }
		}
	    }
	}
    }

    private final ActionListener accountActionListener = new ActionListener() {
	@Override
	public void actionPerformed(ActionListener.ActionEvent e) {
	    String command = e.getActionCommand();
	    if (command.equals(EVENT_SHOW_TYPE)) {
		MdAccountType mdAccountType = new MdAccountType();
		TypeManagePane accountTypePane = new TypeManagePane(ctrl, mdAccountType, AccountTypeBean.class);
		accountTypePane.removeNavigationRow();
		accountTypePane.setRenderedInMD2(true);
		accountTypePane.init(new AccountTypeBean());
		GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("account.type"), accountTypePane);
		MD2 md = new MD2(Messages.getString("account.type"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane) {
		    private static final long serialVersionUID = 6369071042001663128L;

		    @Override
		    public void OK() {
			// Only the modified beans are checked, using a case-sensitive HashSet of names; the
			// first repeated name shows a message and leaves the popup open.
			BeanList<AccountTypeBean> bl = accountTypePane.getModifiedBeans();

			Set<String> duplicateSet = new HashSet<String>();
			for (AccountTypeBean accountTypeBean : bl) {
			    boolean isNew = duplicateSet.add(accountTypeBean.getName());
			    if (isNew == false) {
				Util.showMessageDialog(Messages.getString("cfgpwd.account.attributes.name.duplicate"));
				return;
			    }
			}

			// When the save fails, both the 330 error code and any other error leave the popup
			// open; only a successful save reloads the type list and closes the popup.
			try {
			    mdAccountType.modifyBL(bl);
			}
			catch (ExceptionConsole e1) {
			    if (e1.getErrorCode() == 330) {
				Util.showMessageDialog(Messages.getCommonString("ERROR_330"));
				return;
			    }
			    else {
			    	Util.showExceptionDialog(e1);
			    }
			    return;

			}
			refreshAccountTypeModel();
			close();
		    }

		    @Override
		    public void KO() {
			close();
		    }
		};
		md.setWidth(600);
		md.setHeight(500);
		md.show();
		// The type pane is refreshed only after the popup is shown.
		accountTypePane.refresh();
	    }
	}
    };

    /**
     * Starts from a copy of the original bean, so properties not on the form, such as the id, are
     * kept, then overwrites the editable values. With no type selected all four account-type
     * properties are set to null.
     */
    public AccountBean getModifiedBean() {
	AccountBean modifiedBean = clone(userAccountBean);
	modifiedBean.setCode(getMasterUID());
	modifiedBean.setName(getFieldName());
	modifiedBean.setSurname(getFieldSurname());
	modifiedBean.setEmail(getFieldEmail());
	modifiedBean.setDn(getFieldDN());
	modifiedBean.setDisplayName(getFieldDisplayName());
	modifiedBean.setIsDefault(getIsDefault());
	// date
	modifiedBean.setExpire(getExpirationDate());
	AccountTypeBean aTBean = getSelectedAccountType();
	if (aTBean != null) {
	    modifiedBean.setAccountType_id(aTBean.getId());
	    modifiedBean.setAccountType_name(aTBean.getName());
	    modifiedBean.setAccountType_description(aTBean.getDescription());
	    modifiedBean.setAccountType_state(aTBean.getState());
	}
	else {
	    modifiedBean.setAccountType_id(null);
	    modifiedBean.setAccountType_name(null);
	    modifiedBean.setAccountType_description(null);
	    modifiedBean.setAccountType_state(null);
	}
	return modifiedBean;
    }

    /**
     * BeanUtils.cloneBean creates a new instance and copies properties through getters and
     * setters. On any reflection failure a dialog is shown and a blank AccountBean is returned, so
     * the result then carries only the form values.
     */
    private AccountBean clone(AccountBean ab) {
	try {
	    return (AccountBean) BeanUtils.cloneBean(ab);
	}
	catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
	    Util.showExceptionDialog(e);
	    return new AccountBean();
	}
    }
}
