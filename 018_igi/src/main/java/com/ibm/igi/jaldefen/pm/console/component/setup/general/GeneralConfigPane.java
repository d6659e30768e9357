/*
 * Edits one general configuration record. A Vaadin pane lays out grouped checkboxes, radio
 * buttons, text fields and a scheduler sub-pane. init copies the record's string attributes into
 * these controls, and the "salva" command copies them back and passes the bean to the model's
 * modify. Most settings are stored as "1" or "0" strings, the log level as the selected index, and
 * the external SoD target as either a REST URL or a Java class name. One shared action listener
 * handles the save and cancel commands and the UI events that enable or disable dependent
 * controls.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.general;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ConfigurationBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.rpd.common.interfaces.external.IExternalSoD;
import com.jaldefen.toolkit.common.enums.RequestCenterLayout;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.ConfigAccountPane;
import com.ibm.igi.jaldefen.pm.console.component.setup.scheduler.GridOrarioPane;
import com.ibm.igi.jaldefen.pm.console.model.application.ModPwdCfg;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Collection;
import java.util.Iterator;



/**
 * Control references are kept in fields so that init, save, refresh and the listener all read and
 * change the same widgets, and cfg holds the record between a load and a save.
 */
public class GeneralConfigPane extends DefaultPMPane {

	private static final long serialVersionUID = -3810575907949431635L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static String ROLE_UNIQUE_DEFAULT = "UNIQUE_DEFAULT_ROLE";
	private static String PROPAGATORE = "PROPAGATORE";
	private static String PROPAGATORE_BLOCKING = "PROPAGATORE_BLOCKING";
	private static String LOG_LEVEL = "LOG_LEVEL";
	private static String ENABLE_ROLE_POLICY = "ENABLE_ROLE_POLICY";
	private static String LOGIN_SAML = "LOGIN_SAML";
	private static String LOGIN_SC = "LOGIN_SC";
	private static String LOGIN_UP = "LOGIN_UP";
	private static String LOGIN_USERID = "LOGIN_USERID";
	private static String CHECK_SECURITY = "CHECK_SECURITY";
	private static String TOKEN_VALIDITY = "TOKEN_VALIDITY";
	private static String SC_ACCOUNTING_REPEAT = "SCHEDULER_ACCOUNTING_REPEAT";
	private static String SC_ACCOUNTING_RIGHE = "SCHEDULER_ACCOUNTING_RIGHE";
	private static String SC_ACCOUNTING_START = "SCHEDULER_ACCOUNTING_START";
	/**
	 * From here down to EVENT_LOGIN_USER_ID_ATTRIBUTE the values are action commands set on
	 * controls and matched in mainActionProcessor, not configuration keys. Commands with no
	 * matching branch reach the listener and pass through without effect.
	 */
	private static String EVENT_MANAGE_EXTERNAL_SOD = "EVENT_MANAGE_EXTERNAL_SOD";
	private static String EVENT_ENABLE_EXTERNAL_SOD = "EVENT_ENABLE_EXTERNAL_SOD";
	private static String EVENT_REST_SOD = "EVENT_REST_SOD";
	private static String EVENT_JAVA_SOD = "EVENT_JAVA_SOD";
	private static String EVENT_EXTERNAL_SOD_ROLE_SPLIT = "EXTERNAL_SOD_ROLE_SPLIT ";
	private static String EVENT_LOGIN_USER_ID = "EVENT_LOGIN_USER_ID ";
	private static String EVENT_LOGIN_USER_ID_ACCOUNT = "EVENT_LOGIN_USER_ID_ACCOUNT";
	private static String EVENT_LOGIN_USER_ID_ATTRIBUTE = "EVENT_LOGIN_USER_ID_ATTRIBUTE";
	/**
	 * These are the choices for the login attribute select, in display order. getAttributeList
	 * puts CODE first, and that first entry is what gets forced for accounts whose id is not 1.
	 */
	private static String CODE = "code";
	private static String EMAIL = "email";
	private static String DN = "dn";
	private static String ATTR1 = "attr1";
	private static String ATTR2 = "attr2";
	private static String ATTR3 = "attr3";
	private static String ATTR4 = "attr4";
	private static String ATTR5 = "attr5";

	/**
	 * Data access for the configuration record: init reads it with find(null, null) and uses
	 * element 0, and save writes it back with modify.
	 */
	private final IModel model;

	/**
	 * The record being edited. init loads it, and save creates an empty one if no record has been
	 * loaded, in which case only the keys save writes are set.
	 */
	private ConfigurationBean cfg;

	/**
	 * The account configuration used for user-id login. initSelectfield restores it from the
	 * stored LOGIN_ACCOUNTCFG id, or the search dialog's OK picks it. While it is null, save does
	 * not write the login account and attribute keys.
	 */
	private PwdCfgBean accountBean;

	private SelectField selectLog;
	private CheckBox checkRpd;
	private CheckBox checkSecurity;
	private RegexTextField fieldToken;
	private CheckBox checkUserIdPwd;
	private CheckBox checkUserId;
	private CheckBox checkDN;
	private CheckBox checkSaml;
	private CheckBox checkInternalAuth;
	private CheckBox checkPersonData;
	private CheckBox checkDisableCertificationDashboard;
	private CheckBox checkDisableProgressStatsDashboard;
	private CheckBox checkDisableArmDashboard;
	private GridOrarioPane accountingPane;
	private CheckBox checkExternalSoD;
	private CheckBox checkSplit;
	private ButtonGroup radioGroup;
	private ButtonGroup bGroup;
	private ButtonGroup.RadioButton radioRest;
	private ButtonGroup.RadioButton radioClass;
	private ButtonGroup.RadioButton roleButton;
	private ButtonGroup.RadioButton taskButton;
	private TextField fieldRest;
	private TextField fieldClass;

	private SelectField attributeSelect;
	private Label attributeLabel;

	private TextField accountField;
	private Button buttonAccount;
	/**
	 * Set by initSelectfield when the stored account id finds no record, and cleared when the
	 * search dialog's OK picks an account. It is read right after that dialog is shown.
	 */
	private boolean accountNotFound = false;

	private CheckBox checkAutomaticMatching;

	private Ctrl ctrl;

	public GeneralConfigPane(final Ctrl ctrl, final IModel model) {

		super();
		this.ctrl = ctrl;
		this.model = model;
		// Starts the pane with the edit flag cleared, so the cancel command sees no unsaved
		// changes until the user edits something.
		InspectEdit.setEdit(false);
		setBottonRow(mainActionProcessor, 0, true);
		// Every control field is assigned while the main screen is built, and init, refresh, save
		// and the listener all dereference those fields.
		setMainScreen(createMainScreen());

	}

	/**
	 * A single dispatcher for every action command in the pane. Each branch compares the command
	 * string and returns once it has handled it. After a save, control falls through to tests that
	 * cannot match "salva".
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 8352567933817658403L;

		public void actionPerformed(final ActionEvent e) {

			String command = e.getActionCommand();
			// Save validates the external SoD settings and the scheduler values, copies every
			// control into cfg and persists it. Any failed check shows a dialog and returns before
			// modify, so nothing is written, though attributes already set on cfg in memory stay
			// changed.
			if (command.equals("salva")) {
				String[] generalStr = getCurrentValue();
				if (cfg == null) {
					cfg = new ConfigurationBean();
				}
				// generalStr comes from getCurrentValue. Index 0 is the log select index and index
				// 4 is "1" when checkRpd is ticked, so a selected warning entry stores LOG_LEVEL
				// "2".
				cfg.setAttribute(LOG_LEVEL, generalStr[0]);
				cfg.setAttribute(ENABLE_ROLE_POLICY, generalStr[4]);

				cfg.setAttribute("ENABLE_EXTERNAL_SOD", checkExternalSoD
						.isSelected() == true ? "1" : "0");
				cfg.setAttribute("EXTERNAL_SOD_ROLE_SPLIT", checkSplit
						.isSelected() == true ? "1" : "0");
				// Each flag is true when its field has text, because the getters turn an empty
				// string into null. With external SoD ticked and both fields empty, save stops
				// with the missing-field message.
				boolean emptyRest = getExternalSodRestUrl() != null;
				boolean emptyJava = getExternalSodJavaClass() != null;

				if (checkExternalSoD.isSelected()
						&& (!emptyRest && !emptyJava)) {
					Util.showMessageDialog(Messages
							.getString("setup.external.missing.field"));
					return;
				}
				// Both targets are cleared first so that only the selected radio's value is
				// stored. With neither radio selected, both keys end up empty.
				cfg.setAttribute("EXTERNAL_REST_SOD", "");
				cfg.setAttribute("EXTERNAL_JAVA_SOD", "");

				// The REST branch needs a non-empty field that passes isURL before the URL is
				// stored.
				if (radioRest.isSelected()) {
					String restURL = getExternalSodRestUrl();
					if (restURL == null
							|| (restURL != null && !isURL(restURL))) {
						Util.showMessageDialog(Messages
								.getString("error.setup.external.rest.url"));
						return;
					}
					cfg.setAttribute("EXTERNAL_REST_SOD", restURL);
				}
				// The class branch loads the named class in this JVM and requires it to implement
				// IExternalSoD before the name is stored.
				if (radioClass.isSelected()) {
					String restClass = getExternalSodJavaClass();
					if (restClass == null
							|| (restClass != null && !implementSoDInterface(restClass))) {
						Util.showMessageDialog(Messages
								.getString("error.setup.external.java.impl"));
						return;
					}
					cfg.setAttribute("EXTERNAL_JAVA_SOD", restClass);
				}

				cfg.setAttribute(LOGIN_SAML, checkSaml.isSelected() == true ? "1"
						: "0");
				cfg.setAttribute(LOGIN_SC, checkDN.isSelected() == true ? "1"
						: "0");
				cfg.setAttribute(LOGIN_UP, checkUserIdPwd.isSelected() == true ? "1"
						: "0");

				cfg.setAttribute(LOGIN_USERID,
						checkUserId.isSelected() == true ? "1" : "0");
				cfg.setAttribute(CHECK_SECURITY, checkSecurity.isSelected() == true ? "1"
						: "0");
				cfg.setAttribute(TOKEN_VALIDITY, fieldToken.getText());

				cfg.setAttribute("INTERNAL_AUTH",
						checkInternalAuth.isSelected() == true ? "1" : "0");

				// The account id and attribute are written together once an account is known. The
				// attribute is whatever the select holds, which is null if its model was never
				// set.
				if (accountBean != null) {
					String attribute = getSelectedAttribute();
					cfg.setAttribute(ConfigurationBean.LOGIN_ACCOUNTCFG,
							accountBean.getId().toString());
					cfg.setAttribute(ConfigurationBean.LOGIN_USERATTR,
							attribute);
				}

				// The scheduler sub-pane returns null when its values are invalid. Otherwise it
				// returns four elements: a start flag, the start value, the repeat value and the
				// row value.
				String[] accountingStr = accountingPane.getCurrentValue();
				if (accountingStr == null) {
					Util.showMessageDialog(Messages
							.getFormattedString(
									"setup.scheduler.auditing.errorMessage",
									new String[] { Messages
											.getString("setup.scheduler.accounting.number.invalid") }));
					return;
				}
				// SC_ACCOUNTING_START holds "0" when no start is set and the start value itself
				// otherwise. For example, {"1", v, r, n} stores v, r and n. init reverses this by
				// turning any stored value other than "0" into {"1", value, ...}.
				cfg.setAttribute(SC_ACCOUNTING_START, accountingStr[0]);
				if (accountingStr[0].equals("1")) {
					cfg.setAttribute(SC_ACCOUNTING_START, accountingStr[1]);
				}
				cfg.setAttribute(SC_ACCOUNTING_REPEAT, accountingStr[2]);
				cfg.setAttribute(SC_ACCOUNTING_RIGHE, accountingStr[3]);

				cfg.setAttribute(
						ConfigurationBean.PERSON_SENSIBLE_DATA_VIEW,
						checkPersonData.isSelected() ? "1"
								: "0");

				cfg.setAttribute(
						ConfigurationBean.DISABLE_DASHBOARD,
						checkDisableCertificationDashboard.isSelected() ? "1"
								: "0");
				cfg.setAttribute(
						ConfigurationBean.DISABLE_ARM_DASHBOARD,
						checkDisableArmDashboard.isSelected() ? "1"
								: "0");
				cfg.setAttribute(
						ConfigurationBean.CERTIFICATION_PROGRESSBAR_VIEW,
						checkDisableProgressStatsDashboard.isSelected() ? "1"
								: "0");

				// One layout name is always stored: TASK when the task radio is selected, and ROLE
				// otherwise, including when neither radio is selected.
				cfg.setAttribute(
						ConfigurationBean.RC_LAYOUT,
						taskButton.isSelected() ? RequestCenterLayout.TASK
								.getName() : RequestCenterLayout.ROLE.getName());

				cfg.setAttribute(
						"ACCOUNT_AUTOMATIC_MATCH",
						checkAutomaticMatching.isSelected() ? "1"
								: "0");

				// With external SoD enabled, a warning notification replaces the plain success
				// dialog, and the edit flag is cleared in both paths. If the model fails, the
				// exception is shown and the edit flag stays set, so cancel still asks before
				// discarding.
				try {

					model.modify(cfg);
					if (checkExternalSoD.isSelected()) {
						Util.showWarningDialog(IdeasMessages
								.getCommonString("message.warning"), Messages
								.getString("external.sod.notify"),
								4, "notify",
								ctrl);
						InspectEdit.setEdit(false);

					} else {
						configurationOKDialog();
					}
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
					return;
				}

			}

			// Cancel acts only when the edit flag reports unsaved changes. Confirming reloads
			// every control from the stored record through init(null) and clears the flag, and
			// declining just closes the dialog.
			if (command.equals("annulla")) {
				if (InspectEdit.checkEdit()) {
					Label msg = new Label(IdeasMessages
							.getCommonString("caution.message"));
					msg.setLineWrap(true);
					MD2 md = new MD2(IdeasMessages
							.getCommonString("caution.title"),
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {
						public void OK() {
							GeneralConfigPane.this.init(null);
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
				return;
			}

			// Choosing a radio makes its own text field editable and the other read-only. Both
			// radios and the group stay enabled so the user can switch back.
			if (e.getActionCommand().equals(EVENT_REST_SOD)) {
				fieldRest.setEnabled(true);
				fieldClass.setEnabled(false);
				radioClass.setEnabled(true);
				radioClass.getGroup().setEnabled(true);
				return;
			}

			if (e.getActionCommand().equals(EVENT_JAVA_SOD)) {
				fieldClass.setEnabled(true);
				fieldRest.setEnabled(false);
				radioRest.setEnabled(true);
				radioClass.getGroup().setEnabled(true);
				return;
			}

			// Ticking or unticking checkRpd resets the whole external SoD section. The external
			// checkbox is enabled when checkRpd is ticked but is always left unticked, so the
			// split box and radio group end up disabled and both target fields are emptied.
			if (e.getActionCommand().equals(EVENT_ENABLE_EXTERNAL_SOD)) {
				checkExternalSoD.setEnabled(checkRpd.isSelected());
				checkExternalSoD.setSelected(false);
				checkSplit.setEnabled(checkExternalSoD.isSelected());
				checkSplit.setSelected(false);
				radioGroup.setEnabled(checkExternalSoD.isSelected());
				fieldRest.setEnabled(false);
				fieldRest.setText(null);
				radioClass.setSelected(false);
				fieldClass.setEnabled(false);
				fieldClass.setText(null);
				return;
			}

			// Ticking the external SoD box enables the split box and radio group and preselects
			// REST, so the URL field becomes editable. Unticking it clears the radio group value
			// and disables both fields. In both cases the split box is unticked and the class
			// radio deselected.
			if (e.getActionCommand().equals(EVENT_MANAGE_EXTERNAL_SOD)) {

				checkSplit.setEnabled(checkExternalSoD.isSelected());
				checkSplit.setSelected(false);
				radioGroup.setEnabled(checkExternalSoD.isSelected());
				if (checkExternalSoD.isSelected() == true) {
					radioRest.setSelected(checkExternalSoD.isSelected());
				} else {
					radioRest.getGroup().setValue(null);
				}
				fieldRest.setEnabled(checkExternalSoD.isSelected()
						&& radioRest.isSelected());
				radioClass.setSelected(false);
				fieldClass.setEnabled(checkExternalSoD.isSelected()
						&& radioClass.isSelected());
				return;

			}

			// The account search opens only while user-id login is ticked. It lists account
			// configurations with add and remove disabled, so the user can only pick an existing
			// one.
			if (e.getActionCommand().equals(EVENT_LOGIN_USER_ID_ACCOUNT)
					&& checkUserId.isSelected()) {

				final ConfigAccountPane configAccountPane = new ConfigAccountPane(
						ctrl, new ModPwdCfg());
				configAccountPane.disabilitaAdd();
				configAccountPane.disabilitaRemove();
				configAccountPane.refresh();
				MDTransient md = new MDTransient(Messages
						.getString("setup.generale.userid.login.titolo"),
						7, configAccountPane, 600,
						500, null) {

					private static final long serialVersionUID = 4072563728161106317L;

					// Pressing OK with no row selected returns without closing, which keeps the
					// dialog open. Otherwise the attribute select is reloaded: account id 1 may
					// choose any attribute, and any other account is fixed to the first entry,
					// "code".
					public void OK() {
						accountBean = (PwdCfgBean) configAccountPane
								.getSelectedBean();
						if (accountBean == null) {
							return;
						}
						accountNotFound = false;
						attributeSelect.setModel(getAttributeList());

						if (accountBean != null && accountBean.getId() != null
								&& accountBean.getId().longValue() == 1) {
							attributeSelect.setEnabled(true);
						} else {
							attributeSelect
									.setSelectedItem(getAttributeList().get(0));
							attributeSelect.setEnabled(false);
						}
						accountField.setText(accountBean.getName());

						close();
					}

					public void KO() {
						close();
					}
				};

				md.setResizable(true);
				md.setClosable(false);

				md.show();
				// Shows the warning if the account-not-found flag is set when this line runs. OK
				// clears the flag, and otherwise it still holds the result of the last
				// initSelectfield lookup.
				if (isAccountNotFound())
					Util.showWarningDialog(Messages
							.getString("setup.generale.userid.login.account.notfound"));

				return;
			}

		}
	};

	/**
	 * Clears the edit flag before reporting success, so a following cancel does not ask to discard
	 * changes.
	 */
	public void configurationOKDialog() {
		InspectEdit.setEdit(false);
		Util.showOperazioneOKDialog();
	}

	protected boolean isAccountNotFound() {
		return accountNotFound;

	}

	// Checks that the named class can be loaded and implements IExternalSoD
	private boolean implementSoDInterface(String externalJavaSOD) {
		// Class.forName also initializes the named class, so its static initializers run during
		// this check. "java.lang.String" loads but is not an IExternalSoD and yields false, and an
		// unknown name is logged and yields false.
		try {
			Class<?> externalSoDJavaImpl = Class.forName(externalJavaSOD);
			if (!IExternalSoD.class.isAssignableFrom(externalSoDJavaImpl)) {
				return false;
			}
		} catch (ClassNotFoundException e) {
			logger.error("Error during check External SoD implementation for class "
					+ externalJavaSOD, e);
			return false;
		}
		return true;
	}

	/**
	 * Sections are stacked top to bottom in this order: general, SoD, token security, login
	 * methods, accounting scheduler and account matching. Each create method also assigns the
	 * control fields it owns.
	 */
	private Component createMainScreen() {
		Column column = new Column();
		column.setHeightUndefined();
		column.setSpacing(true);
		column.add(createGeneralComponent());
		column.add(createExternalSoDComponent());
		column.add(createSecurityComponent());
		column.add(createAccessComponent());
		column.add(createAccountingComponent());
		column.add(createAccountMatchingComponent());
		AssignListenerUtil.addListeners(column);
		return column;
	}

	/**
	 * Four independent checkboxes sit above a two-by-two grid that holds the request-center layout
	 * radios and the log level select.
	 */
	private Component createGeneralComponent() {
		Grid griglia = new Grid();
		griglia.setSpacing(true);
		checkDisableCertificationDashboard = new CheckBox(
				Messages.getString("setup.generale.dettaglio.check.disable.dashboard"));
		checkDisableCertificationDashboard.setStyleName("display-label-bold");
		griglia.add(checkDisableCertificationDashboard);
		checkDisableArmDashboard = new CheckBox(
				Messages.getString("setup.generale.dettaglio.check.disable.arm.dashboard"));
		checkDisableArmDashboard.setStyleName("display-label-bold");
		griglia.add(checkDisableArmDashboard);
		checkPersonData = new CheckBox(
				Messages.getString("setup.generale.dettaglio.check.person.data"));
		checkPersonData.setStyleName("display-label-bold");
		griglia.add(checkPersonData);
		checkDisableProgressStatsDashboard = new CheckBox(
				Messages.getString("setup.generale.progressbar.check.disable.dashboard"));
		checkDisableProgressStatsDashboard.setStyleName("display-label-bold");
		griglia.add(checkDisableProgressStatsDashboard);

		Grid layout = new Grid(2, 2);

		Label l = new Label(Messages.getString("title.layout"));
		l.addStyleName("display-label-bold");

		// The task and role radios share bGroup, so at most one is selected. Save and init map
		// them to the RequestCenterLayout names.
		bGroup = new ButtonGroup();

		taskButton = new ButtonGroup.RadioButton(Messages.getString("layout.task"));
		taskButton.setGroup(bGroup);
		bGroup.addButton(taskButton);

		roleButton = new ButtonGroup.RadioButton(Messages.getString("layout.role"));
		roleButton.setGroup(bGroup);
		bGroup.addButton(roleButton);

		bGroup.addStyleName("horizontal");
		bGroup.addStyleName("display-label-bold");
		layout.addComponent(l);
		layout.addComponent(bGroup);

		Label log = new Label(Messages.getString("setup.generale.dettaglio.log"));
		log.setStyleName("display-label-bold");
		layout.add(log);
		// The entry order fixes the stored log value: debug is 0, info 1, warning 2 and error 3,
		// because save stores the selected index and init selects by the parsed number.
		String[] sl = new String[4];
		sl[0] = Messages.getString("log.level.debug");
		sl[1] = Messages.getString("log.level.info");
		sl[2] = Messages.getString("log.level.warning");
		sl[3] = Messages.getString("log.level.error");
		selectLog = new SelectField(sl);
		selectLog.setStyleName("Default.SelectField");
		selectLog.setWidth(new Extent(400));
		layout.add(selectLog);

		griglia.add(layout);
		Group groupGeneral = new Group();
		groupGeneral.setStyleName("DefaultGroup");
		groupGeneral.setTitle(Messages.getString("setup.generale.titolo"));
		groupGeneral.add(griglia);

		AssignListenerUtil.addListeners(groupGeneral);
		return groupGeneral;
	}

	private Component createExternalSoDComponent() {

		// The radio group forwards clicks to the shared listener, and each radio's action command
		// selects the EVENT_REST_SOD or EVENT_JAVA_SOD branch there.
		radioGroup = new ButtonGroup();
		radioGroup.setStyleName("display-label-bold");
		radioGroup.addStyleName("opt_group_spacing");

		radioGroup.addActionListener(this.mainActionProcessor);

		radioRest = new ButtonGroup.RadioButton(
				Messages.getString("setup.general.external.rest"));
		radioRest.setGroup(radioGroup);
		radioRest.setActionCommand(EVENT_REST_SOD);
		radioGroup.addButton(radioRest);
		fieldRest = new TextField();
		fieldRest.setStyleName("Default.TextField");
		fieldRest.setWidthOverride(new Extent(400));

		radioClass = new ButtonGroup.RadioButton(
				Messages.getString("setup.general.external.class"));
		radioClass.setGroup(radioGroup);
		radioClass.setActionCommand(EVENT_JAVA_SOD);
		radioGroup.addButton(radioClass);
		fieldClass = new TextField();
		fieldClass.setStyleName("Default.TextField");
		fieldClass.setWidthOverride(new Extent(400));

		Grid gridRadio = new Grid(2, 1);
		gridRadio.setMargin(new MarginInfo(false, true, false, true));

		gridRadio.setColumnWidth(0, new Extent(100, Extent.PX));
		gridRadio.add(radioGroup);
		VerticalLayout fields = new VerticalLayout(fieldRest, fieldClass);
		fields.setSpacing(true);
		fields.setMargin(false);
		gridRadio.add(fields);

		checkExternalSoD = new CheckBox(
				Messages.getString("setup.general.external.title"));
		checkExternalSoD.setStyleName("display-label-bold");
		checkExternalSoD.addActionListener(this.mainActionProcessor);
		checkExternalSoD.setActionCommand(EVENT_MANAGE_EXTERNAL_SOD);
		checkSplit = new CheckBox(
				Messages.getString("setup.general.external.split"));
		checkSplit.setStyleName("display-label-bold");
		// checkExternalSoD is newly created and unticked, so the split box starts disabled until
		// init or the listener enables it.
		checkSplit.setEnabled(checkExternalSoD.isSelected());
		checkSplit.addActionListener(this.mainActionProcessor);
		checkSplit.setActionCommand(EVENT_EXTERNAL_SOD_ROLE_SPLIT);

		Column gridExternalSod = new Column();
		gridExternalSod.setSpacing(true);
		gridExternalSod.add(checkExternalSoD);
		gridExternalSod.add(checkSplit);
		gridExternalSod.add(gridRadio);

		Group groupExternalSod = new Group();
		groupExternalSod.setStyleName("DefaultGroup");
		groupExternalSod.setTitle(Messages
				.getString("setup.general.external.group"));
		groupExternalSod.add(gridExternalSod);

		// checkRpd sits above the external SoD group and gates it. Its command resets the group in
		// the listener, and init enables the external checkbox only when checkRpd is ticked.
		checkRpd = new CheckBox(
				Messages.getString("setup.generale.dettaglio.check.rpd"));
		checkRpd.setStyleName("display-label-bold");
		checkRpd.addActionListener(this.mainActionProcessor);
		checkRpd.setActionCommand(EVENT_ENABLE_EXTERNAL_SOD);

		Grid gridMain = new Grid(1, 2);
		gridMain.setColumnWidth(0, new Extent(10, Extent.PX));
		gridMain.add(new Label());
		gridMain.add(checkRpd);

		VerticalLayout vl = new VerticalLayout();
		vl.setSpacing(true);
		vl.addComponent(gridMain);
		vl.addComponent(groupExternalSod);

		Group groupSod = new Group();
		groupSod.setStyleName("DefaultGroup");
		groupSod.setTitle(Messages.getString("setup.general.sod"));
		groupSod.add(vl);

		return groupSod;
	}

	private Component createAccountMatchingComponent() {
		Grid griglia = new Grid();
		griglia.setSpacing(true);

		checkAutomaticMatching = new CheckBox(
				Messages.getString("setup.generale.dettaglio.check.automatic.matching"));
		checkAutomaticMatching.setStyleName("display-label-bold");
		griglia.add(checkAutomaticMatching);

		Group groupAccountMatching = new Group();
		groupAccountMatching.setStyleName("DefaultGroup");
		groupAccountMatching.setTitle(Messages
				.getString("setup.generale.account.matching"));
		groupAccountMatching.add(griglia);

		return groupAccountMatching;
	}

	private Component createSecurityComponent() {
		// The grid holds the token validity label and field, with its second column fixed at 200
		// pixels.
		Grid griglia = new Grid(2);
		griglia.setColumnWidth(1, new Extent(200, Extent.PX));

		Label lblSecurity = new Label("    ");
		lblSecurity.setStyleName("display-label-bold");
		checkSecurity = new CheckBox(
				Messages.getString("setup.security.token.abilita"));
		checkSecurity.setStyleName("display-label-bold");

		Label lblToken = new Label(
				Messages.getString("setup.security.token.validita"));
		lblToken.setStyleName("display-label-bold");
		griglia.add(lblToken);
		fieldToken = new RegexTextField();
		fieldToken.setStyleName("Default.TextField");
		fieldToken.setWidthOverride(new Extent(400));
		// The whole text must be one or more digits, so "15" is accepted while "" and "1.5" are
		// not. init puts "15" here when no value is stored.
		fieldToken.setRegex("^[0-9]+$");
		griglia.add(fieldToken);

		AssignListenerUtil.addListeners(griglia);

		Group groupSecurity = new Group();
		groupSecurity.setStyleName("DefaultGroup");
		groupSecurity.setTitle(Messages.getString("setup.security.titolo"));
		groupSecurity.add(griglia);
		return groupSecurity;
	}

	private Component createAccessComponent() {

		// A two-column grid in which each row pairs a blank label with one login option. The
		// user-id row nests the checkbox, the account field with its search button, and the
		// attribute select in one horizontal layout.
		Grid griglia = new Grid(2);

		Label lblUserIdPwd = new Label("  ");
		lblUserIdPwd.setStyleName("display-label-bold");
		griglia.add(lblUserIdPwd);
		checkUserIdPwd = new CheckBox(
				Messages.getString("setup.security.accesso.login.useridpwd"));
		checkUserIdPwd.setStyleName("display-label-bold");
		griglia.add(checkUserIdPwd);
		griglia.setComponentAlignment(checkUserIdPwd,
				Alignment.MIDDLE_LEFT);

		Label lblUserId = new Label("  ");
		lblUserId.setStyleName("display-label-bold");
		griglia.add(lblUserId);
		checkUserId = new CheckBox(
				Messages.getString("setup.security.accesso.login.userid"));
		checkUserId.setStyleName("display-label-bold");
		checkUserId.setActionCommand(EVENT_LOGIN_USER_ID);
		checkUserId.addActionListener(this.mainActionProcessor);

		HorizontalLayout hlLoginUserId = new HorizontalLayout();
		hlLoginUserId.setSpacing(true);

		hlLoginUserId.addComponent(checkUserId);
		hlLoginUserId.addComponent(new Label("      "));
		hlLoginUserId.setComponentAlignment(checkUserId, Alignment.MIDDLE_LEFT);

		HorizontalLayout hlAccount = new HorizontalLayout();
		hlAccount.setSpacing(true);

		Label accountLabel = new Label(
				Messages.getString("setup.generale.userid.login.account"));
		accountLabel.setWidthUndefined();
		accountLabel.setStyleName("display-label-bold");
		hlAccount.addComponent(accountLabel);
		hlAccount.setComponentAlignment(accountLabel, Alignment.MIDDLE_LEFT);


		HorizontalLayout hlAccountInner = new HorizontalLayout();
		accountField = new TextField();
		accountField.setStyleName("Default.TextField");
		accountField.setWidth(new Extent(100, Extent.PERCENT));
		// The field is not editable. Its text comes only from the chosen account's name, set by
		// initSelectfield or by the search dialog's OK.
		accountField.setEnabled(false);
		hlAccountInner.addComponent(accountField);
		hlAccountInner
				.setComponentAlignment(accountField, Alignment.MIDDLE_LEFT);

		buttonAccount = new Button();
		buttonAccount.setStyleName("borderless v-button-borderless");
		buttonAccount.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonAccount.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonAccount.setDescription(Messages.getString("select.ricerca.titolo"));
		buttonAccount.setActionCommand(EVENT_LOGIN_USER_ID_ACCOUNT);
		buttonAccount.setDisableOnClick(true);
		buttonAccount.addActionListener(this.mainActionProcessor);
		hlAccountInner.addComponent(buttonAccount);
		hlAccountInner
				.setComponentAlignment(buttonAccount, Alignment.MIDDLE_LEFT);

		hlAccount.addComponent(hlAccountInner);

		hlAccount.setMargin(new MarginInfo(false, false, false, true));

		hlLoginUserId.addComponent(hlAccount);

		HorizontalLayout hlAttribute = new HorizontalLayout();
		hlAttribute.setSpacing(true);

		attributeLabel = new Label(
				Messages.getString("setup.generale.userid.login.attribute"));
		attributeLabel.setWidthUndefined();
		attributeLabel.setStyleName("display-label-bold");
		hlAttribute.addComponent(attributeLabel);
		hlAttribute.setComponentAlignment(attributeLabel, Alignment.MIDDLE_LEFT);

		attributeSelect = new SelectField();
		attributeSelect.setTrackEdits(true);
		attributeSelect.setStyleName("Default.SelectField");
		attributeSelect.setWidth(new Extent(100, Extent.PERCENT));
		attributeSelect.addActionListener(mainActionProcessor);

		hlAttribute.addComponent(attributeSelect);
		hlAttribute.setComponentAlignment(attributeSelect, Alignment.MIDDLE_LEFT);

		hlAttribute.setMargin(new MarginInfo(false, false, false, true));

		hlLoginUserId.addComponent(hlAttribute);
		griglia.add(hlLoginUserId);

		Label lblDN = new Label("  ");
		lblDN.setStyleName("display-label-bold");
		griglia.add(lblDN);
		checkDN = new CheckBox(
				Messages.getString("setup.security.accesso.login.dn"));
		checkDN.setStyleName("display-label-bold");
		griglia.add(checkDN);
		griglia.setComponentAlignment(checkDN, Alignment.MIDDLE_LEFT);


		Label lblSaml = new Label("   ");
		lblSaml.setStyleName("display-label-bold");
		griglia.add(lblSaml);
		checkSaml = new CheckBox(
				Messages.getString("setup.security.accesso.login.saml"));
		checkSaml.setStyleName("display-label-bold");
		griglia.add(checkSaml);
		griglia.setComponentAlignment(checkSaml, Alignment.MIDDLE_LEFT);

		Label lblInternalAuth = new Label("   ");
		lblInternalAuth.setStyleName("display-label-bold");
		griglia.add(lblInternalAuth);
		checkInternalAuth = new CheckBox(
				Messages.getString("setup.security.access.login.internal.auth"));
		checkInternalAuth.setStyleName("display-label-bold");
		griglia.add(checkInternalAuth);
		griglia.setComponentAlignment(checkInternalAuth, Alignment.MIDDLE_LEFT);

		AssignListenerUtil.addListeners(griglia);

		Group groupAccess = new Group();
		groupAccess.setStyleName("DefaultGroup");
		groupAccess.setTitle(Messages.getString("setup.security.accesso.titolo"));
		groupAccess.add(griglia);


		return groupAccess;
	}

	/**
	 * Restores the login account and attribute from cfg and returns early at the first missing
	 * piece: no id, an id that is not a number or is negative, no matching account, or no stored
	 * attribute. For example, LOGIN_ACCOUNTCFG "1" with LOGIN_USERATTR "EMAIL" enables the select
	 * and selects "email", since matching ignores case.
	 */
	private void initSelectfield() {
		String accountId = (String) cfg
				.getAttribute(ConfigurationBean.LOGIN_ACCOUNTCFG);
		String userAttr = (String) cfg
				.getAttribute(ConfigurationBean.LOGIN_USERATTR);

		if (accountId == null || accountId.equals(""))
			return;
		Long pwdcfgId = new Long(-1);
		try {
			pwdcfgId = Long.valueOf(accountId);
		} catch (NumberFormatException ex) {
			return;

		}

		if (pwdcfgId < 0)
			return;

		ModPwdCfg mdPwd = new ModPwdCfg();
		PwdCfgBean account = new PwdCfgBean();
		account.setId(pwdcfgId);
		BeanList<PwdCfgBean> blPwdCfgBeans = new BeanList<PwdCfgBean>();
		// A lookup failure is only printed. The list then stays empty, so the account is reported
		// as not found.
		try {
			blPwdCfgBeans = (BeanList<PwdCfgBean>) mdPwd.find(account,
					new Paging());
		} catch (ExceptionConsole e) {
			e.printStackTrace();
		}

		// Reset on every load, so the search dialog's warning reflects this lookup.
		accountNotFound = blPwdCfgBeans == null || blPwdCfgBeans.isEmpty();
		if (accountNotFound)
			return;

		accountBean = blPwdCfgBeans.get(0);

		// The name is shown before the attribute check, so an account with no stored attribute
		// still appears while the select keeps whatever model it had.
		this.accountField.setText(accountBean.getName());

		if (accountBean == null || accountBean.getId() == null)
			return;

		if (userAttr == null || userAttr.equals(""))
			return;

		// Same rule as the dialog's OK: only account id 1 may change the attribute.
		if (accountBean.getId().longValue() == 1) {
			this.attributeSelect.setEnabled(true);
		} else {
			this.attributeSelect.setEnabled(false);
		}

		this.attributeSelect.setModel(getAttributeList());

		Collection<?> itemids = this.attributeSelect.getItems();

		for (Iterator iterator = itemids.iterator(); iterator.hasNext();) {
			String attribute = (String) iterator.next();
			if (attribute.equalsIgnoreCase(userAttr)) {
				this.attributeSelect.setSelectedItem(attribute);
				break;
			}

		}

	}

	/**
	 * Builds a fresh model from the eight attribute names on each call, with CODE first.
	 */
	private DefaultListModel getAttributeList() {
		String[] attributeList = new String[] { CODE, EMAIL, DN, ATTR1, ATTR2,
				ATTR3, ATTR4, ATTR5 };

		return new DefaultListModel(attributeList);
	}

	public String getSelectedAttribute() {
		return (String) this.attributeSelect.getSelectedItem();
	}

	/**
	 * GridOrarioPane(false) supplies the four-element start, start value, repeat and row array.
	 * Save reads it through getCurrentValue and init writes it through setInitialValue.
	 */
	private Component createAccountingComponent() {
		accountingPane = new GridOrarioPane(false);
		Group groupAccess = new Group();
		groupAccess.setStyleName("DefaultGroup");
		groupAccess.setTitle(Messages.getString("setup.scheduler.accounting.titolo"));
		groupAccess.add(accountingPane);
		AssignListenerUtil.addListeners(accountingPane);
		return groupAccess;
	}

	/**
	 * Unticks the login checkboxes, empties the token field, deselects both SoD radios, disables
	 * their text fields and clears the scheduler pane. The other checkboxes, the log select and
	 * cfg keep their values.
	 */
	public void refresh() {
		boolean flag = false;
		checkSecurity.setSelected(flag);
		checkUserIdPwd.setSelected(flag);
		checkUserId.setSelected(flag, true);
		checkDN.setSelected(flag);
		checkSaml.setSelected(flag);
		radioRest.setSelected(flag);
		fieldRest.setEnabled(flag);
		radioClass.setSelected(flag);
		fieldClass.setEnabled(flag);
		fieldToken.setText("");
		accountingPane.refresh();
	}


	/**
	 * Loads the record with find(null, null) and uses the first element, then sets every control
	 * from it. A model failure shows an error dialog, and any other exception is printed and
	 * leaves the controls after the failing step as they were.
	 */
	public void init(AbstractBean ab) {

		try {
			BeanList ol = (BeanList) model.find(null, null);
			cfg = (ConfigurationBean) ol.get(0);
			String[] generalStr = { "0", "0", "0", "0", "0" };
			generalStr[0] = (String) cfg.getAttribute(LOG_LEVEL);
			generalStr[1] = (String) cfg.getAttribute(PROPAGATORE);
			generalStr[2] = (String) cfg.getAttribute(PROPAGATORE_BLOCKING);
			generalStr[3] = (String) cfg.getAttribute(ROLE_UNIQUE_DEFAULT);
			generalStr[4] = (String) cfg.getAttribute(ENABLE_ROLE_POLICY);
			// A missing or blank value becomes "0", so an unset log level selects debug and an
			// unset role policy leaves checkRpd unticked.
			for (int i = 0; i < generalStr.length; i++) {
				if (generalStr[i] == null || generalStr[i].trim().length() == 0)
					generalStr[i] = "0";
			}
			// A log value of "3" selects the fourth entry, error. The role-policy value ticks
			// checkRpd only when it parses to 1.
			int log = Integer.parseInt(generalStr[0]);
			selectLog.setSelectedIndex(log);

			log = Integer.parseInt(generalStr[4]);
			checkRpd.setSelected(log == 1);

			String tmp = (String) cfg
					.getAttribute(ConfigurationBean.PERSON_SENSIBLE_DATA_VIEW);

			// A missing person-data value ticks its box, while missing dashboard and progress
			// values below untick theirs.
			if (tmp != null) {

				checkPersonData
						.setSelected(tmp.equals("1") ? true : false);
			} else {
				checkPersonData.setSelected(true);
			}

			tmp = (String) cfg
					.getAttribute(ConfigurationBean.DISABLE_DASHBOARD);

			checkDisableCertificationDashboard
					.setSelected(tmp != null && tmp.equals("1") ? true : false);

			tmp = (String) cfg
					.getAttribute(ConfigurationBean.DISABLE_ARM_DASHBOARD);

			checkDisableArmDashboard
					.setSelected(tmp != null && tmp.equals("1") ? true : false);

			tmp = (String) cfg.getAttribute(
					ConfigurationBean.CERTIFICATION_PROGRESSBAR_VIEW);

			checkDisableProgressStatsDashboard
					.setSelected(tmp != null && tmp.equals("1") ? true : false);

			tmp = (String) cfg.getAttribute(ConfigurationBean.RC_LAYOUT);

			if(tmp.equalsIgnoreCase(RequestCenterLayout.TASK.getName())) taskButton.setSelected(true);
			else  roleButton.setSelected(true);

			tmp = (String) cfg.getAttribute(LOGIN_SAML);
			checkSaml.setSelected(tmp.equals("1") ? true : false);

			tmp = (String) cfg.getAttribute(LOGIN_SC);
			checkDN.setSelected(tmp.equals("1") ? true : false);


			tmp = (String) cfg.getAttribute(LOGIN_UP);
			checkUserIdPwd.setSelected(tmp.equals("1") ? true : false);

			tmp = (String) cfg.getAttribute(LOGIN_USERID);
			checkUserId.setSelected(tmp.equals("1") ? true : false, true);

			tmp = (String) cfg.getAttribute(CHECK_SECURITY);
			checkSecurity.setSelected(tmp.equals("1") ? true : false);

			tmp = (String) cfg.getAttribute("INTERNAL_AUTH");
			checkInternalAuth.setSelected(tmp.equals("1") ? true : false);

			// Without a stored validity, the field shows "15".
			tmp = (String) cfg.getAttribute(TOKEN_VALIDITY);
			if (tmp == null || tmp.equalsIgnoreCase("")) {
				tmp = "15";
			}
			fieldToken.setText(tmp);

			// A stored start of "0" or none gives {"0", "0", repeat, rows}. Any other value v
			// gives {"1", v, repeat, rows}, which is the shape save splits back apart.
			String[] accountingStr = { "0", "0", "0", "0" };
			tmp = (String) cfg.getAttribute(SC_ACCOUNTING_START);
			if (tmp != null && !tmp.equals("0")) {
				accountingStr[0] = "1";
				accountingStr[1] = (String) cfg.getAttribute(SC_ACCOUNTING_START);
			}

			accountingStr[2] = (String) cfg.getAttribute(SC_ACCOUNTING_REPEAT);
			accountingStr[3] = (String) cfg.getAttribute(SC_ACCOUNTING_RIGHE);
			accountingPane.setInitialValue(accountingStr);

			String sodEnable = (String) cfg.getAttribute("ENABLE_EXTERNAL_SOD");
			String sodSplit = (String) cfg
					.getAttribute("EXTERNAL_SOD_ROLE_SPLIT");
			String sodRest = (String) cfg.getAttribute("EXTERNAL_REST_SOD");
			String sodJava = (String) cfg.getAttribute("EXTERNAL_JAVA_SOD");
			// Order matters here. checkRpd must already be set because it decides whether the
			// external checkbox is enabled, and that checkbox's ticked state then enables the
			// split box, the radios and the fields.
			this.checkExternalSoD.setEnabled(checkRpd.isSelected());
			this.checkExternalSoD.setSelected(sodEnable != null
					&& sodEnable.equals("1"));
			this.checkSplit.setEnabled(this.checkExternalSoD.isSelected());
			this.checkSplit.setSelected(sodSplit != null
					&& sodSplit.equals("1"));

			// A target radio is selected and its field made editable only when external SoD is
			// ticked and the stored value is non-empty. The stored text is shown even when the
			// field is disabled.
			boolean enableRest = (sodRest != null &&  (!"".equalsIgnoreCase(sodRest)));
			this.radioRest.setSelected(this.checkExternalSoD.isSelected() && enableRest);
			this.fieldRest.setEnabled(this.checkExternalSoD.isSelected() && enableRest);
			this.fieldRest.setText(sodRest);

			boolean enableJava = (sodJava != null && (!"".equalsIgnoreCase(sodJava)));
			this.radioClass.setSelected(this.checkExternalSoD.isSelected() && enableJava);
			this.fieldClass.setEnabled(this.checkExternalSoD.isSelected() && enableJava);
			this.fieldClass.setText(sodJava);

			tmp = (String) cfg
					.getAttribute("ACCOUNT_AUTOMATIC_MATCH");
			checkAutomaticMatching.setSelected(tmp != null && tmp.equals("1") ? true : false);

			// Runs last because it needs cfg loaded and may replace the attribute select's model.
			initSelectfield();

		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void clear() {
		refresh();
	}

	/**
	 * Returns the five-slot array that save expects: slot 0 is the log select index as text, slot
	 * 4 is "1" when checkRpd is ticked, and slots 1 to 3 are always "0".
	 */
	public String[] getCurrentValue() {
		String[] str = { "0", "0", "0", "0", "0" };

		str[0] = "" + selectLog.getSelectedIndex();

		if (checkRpd.isSelected())
			str[4] = "1";
		return str;
	}

	/**
	 * An empty field becomes null so callers can test for presence with one null check. Any other
	 * text, including spaces only, is returned unchanged.
	 */
	private String getExternalSodJavaClass() {
		String aa = fieldClass.getText();
		if (aa != null && aa.equalsIgnoreCase(""))
			return null;
		return aa;
	}

	private String getExternalSodRestUrl() {
		String aa = fieldRest.getText();
		if (aa != null && aa.equalsIgnoreCase(""))
			return null;
		return aa;
	}

	private boolean isURL(String url) {

		if (url == null)
			return false;

		String urlPattern = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.:]*";
		boolean isUrl = url.matches(urlPattern);
		return isUrl;
	}

	/**
	 * Returns the displayed label of the chosen log level, not the index that save stores.
	 */
	public String getSelectedLog() {
		return (String) selectLog.getSelectedItem();
	}

	public boolean isPlaceButtonsOnTop() {
		return true;
	}

}
