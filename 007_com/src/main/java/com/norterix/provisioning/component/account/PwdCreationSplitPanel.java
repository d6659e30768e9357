/*
 * Builds a Vaadin horizontal split panel where an account password is typed, generated or shown
 * read-only, with the entry form on one side and a rules pane on the other. The caller sets the
 * behaviour flags through initRequiredData, then calls buildPanel, then reads results through
 * checkAndGetPassword, getPwd and getBeneficiaryEmailAddress. buildPanel first runs initPwdPolicy,
 * which loads the password configuration, checks for a password-sync group and fetches a merged
 * policy; the pane builders then read that shared state. While the user types, each keystroke is
 * checked locally against the policy. checkAndGetPassword runs the full check through the
 * challenge services.
 */
package com.norterix.provisioning.component.account;

import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.model.account.MdChangePwd;
import com.norterix.provisioning.model.account.MdUserAccount;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy.State;
import com.jaldefen.passwordservice.common.policies.PasswordPolicyUtil;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.jaldefen.pm.console.model.application.ModPwdCfg;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.login.internal.PwdRulePane;
import com.ibm.igi.toolkit.web.component.login.internal.PwdSyncAccountsUtils;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Table;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.interfaces.IChallengeServices;
import com.vaadin.data.HasValue;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.UserError;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Each masked field (pwd, confermaPwd) has a plain-text twin (pwdShow, confermaPwdShow). The
 * show-characters checkbox decides which pair is visible and which pair getters and checks read.
 */
public class PwdCreationSplitPanel extends HorizontalSplitPanel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" + "5725-T18\n"
			+ "(C)Copyright Examplesoft Inc. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";
	private static final long serialVersionUID = 8710506057301870523L;

	/**
	 * Action commands that the checkbox and the generate button send to pwdAction, which branches
	 * on them.
	 */
	private static final String EVENT_SHOW_PWD = "EVENT_SHOW_PWD";
	private static final String EVENT_PWD_RANDOM = "EVENT_PWD_RANDOM";

	private PasswordPolicy pwdPolicy;
	private PasswordField oldPwd;
	private PasswordField confermaPwd;
	private PasswordField pwd;
	private PwdRulePane pwdRulePane;
	private VerticalLayout ruleLayout;
	/**
	 * Pixel width given to every input field. buildPanel sets it to 400 when a negative width is
	 * passed.
	 */
	int fieldWidth;
	private SwimUserBean userBean;
	private TextField pwdShow;
	private Label lblConfermaPwd;
	private TextField confermaPwdShow;
	private TextField emailAddress;
	private CheckBox ckShowCharacters;
	private Button buttonRandom;
	/**
	 * Behaviour flags filled by initRequiredData. They are read while the panes are built, so
	 * changing them after buildPanel does not change the layout.
	 */
	Boolean showPassword = false;
	Boolean pwdByApplicant = false;
	Boolean pwdByApplicantNoOption = false;
	/**
	 * When either pwdBySystem flag is set, the password is generated on build, the entry fields
	 * are disabled and the rules pane is not attached. With the NoOption variant the generate
	 * button is also hidden.
	 */
	Boolean pwdBySystem = false;
	Boolean pwdBySystemNoOption = false;
	Boolean emailToExisting = true;
	Boolean emailToEditable = false;
	Boolean doNotEmail = false;
	boolean hasPwdSyncGroup = false;
	/**
	 * Set only by the constructor. It lists the affected accounts only when hasPwdSyncGroup is
	 * also true.
	 */
	boolean shouldSynchronizePassword = false;

	/**
	 * Upper bound on the visible rows of the affected-accounts table.
	 */
	private static final int MAX_ROWS = 10;

	BeanList<AccountBean> affectedAccounts = null;

	/**
	 * Password fetched for a sync-group account. When it is non-empty, the panel shows it
	 * read-only and checkAndGetPassword returns it without any check.
	 */
	String userSyncPwd = null;

	/**
	 * Last list of policy violations. Both value-change listeners and checkPwd overwrite it, and
	 * an empty list means every rule is met.
	 */
	private List<State> state = new ArrayList<State>();
	/**
	 * Template account built by initPwdPolicy with the configuration id and person id. It is used
	 * for sync lookups and password generation, and validatePassword uses it to fill missing ids.
	 */
	private AccountBean accountBean;
	/**
	 * Created lazily by getChallengeServices and then reused for the life of the panel.
	 */
	private IChallengeServices iChallengeServices;

	public PwdCreationSplitPanel() {
	}

	/**
	 * Passing true asks for the affected-accounts list, which appears only if initPwdPolicy also
	 * finds a sync group.
	 */
	public PwdCreationSplitPanel(boolean shouldSynchronizePassword) {
		this.shouldSynchronizePassword = shouldSynchronizePassword;
	}

	/**
	 * Call this before buildPanel. The arguments are unboxed in if-tests during building, so they
	 * should be non-null.
	 */
	public void initRequiredData(Boolean showPassword, Boolean pwdByApplicant, Boolean pwdByApplicantNoOption, Boolean pwdBySystem, Boolean pwdBySystemNoOption, Boolean emailToExisting, Boolean emailToEditable,
								 Boolean doNotEmail) {
		this.showPassword = showPassword;
		this.pwdByApplicant = pwdByApplicant;
		this.pwdByApplicantNoOption = pwdByApplicantNoOption;
		this.pwdBySystem = pwdBySystem;
		this.pwdBySystemNoOption = pwdBySystemNoOption;
		this.emailToExisting = emailToExisting;
		this.emailToEditable = emailToEditable;
		this.doNotEmail = doNotEmail;
	}

	/**
	 * A split position or width of -1 selects the defaults in the full overload: a 500 px split
	 * and 400 px fields.
	 */
	public void buildPanel(String pwdCfgName, SwimUserBean userBean) {
		buildPanel(pwdCfgName, userBean, -1, Unit.PIXELS, -1, null);
	}

	public void buildPanel(String pwdCfgName, SwimUserBean userBean, Locale locale) {
		buildPanel(pwdCfgName, userBean, -1, Unit.PIXELS, -1, locale);
	}

	public void buildPanel(String pwdCfgName, SwimUserBean userBean, int splitPosition, int fieldWidth) {
		buildPanel(pwdCfgName, userBean, splitPosition, Unit.PIXELS, fieldWidth, null);
	}

	/**
	 * With a left-to-right locale, reverse is true, so the position is measured from the right and
	 * the rules pane on the right gets the 500 px. With a right-to-left locale, the rules pane
	 * moves to the left and the unreversed position again gives it the 500 px.
	 */
	public void buildPanel(String pwdCfgName, SwimUserBean userBean, int splitPosition, Unit unit, int fieldWidth, Locale locale) {
		boolean isRtl = BIDIUtils.isRTLLocale(locale);
		if (splitPosition < 0) {
			this.setSplitPosition((float) 500, Unit.PIXELS, !isRtl);
		} else {
			this.setSplitPosition(splitPosition, unit, !isRtl);
		}
		// Generated-password modes set only a first component, so a 100 percent split lets the
		// form fill the whole panel.
		if (pwdBySystem || pwdBySystemNoOption) {
			this.setSplitPosition((float) 100, Unit.PERCENTAGE, false);
		}

		if (fieldWidth < 0) {
			this.fieldWidth = 400;
		} else {
			this.fieldWidth = fieldWidth;
		}

		this.userBean = userBean;
		// The field is cleared because initPwdPolicy assigns it only when a merged policy comes
		// back. If none does, it stays null and the keystroke listeners skip validation.
		pwdPolicy = null;

		// This must run before any pane is built. It sets accountBean, hasPwdSyncGroup,
		// userSyncPwd and pwdPolicy, which the pane builders read.
		initPwdPolicy(pwdCfgName);

		// A non-empty synchronized password replaces the whole form with a read-only pane.
		if (userSyncPwd != null && userSyncPwd.length() > 0) {
			Component syncPwdComponent = createSyncPwdPane();
			this.addComponent(syncPwdComponent);
			// Reversed 0 percent leaves the second area with no width, so the sync pane added as
			// the first component fills the panel.
			this.setSplitPosition((float) 0, Unit.PERCENTAGE, true);
		} else {
			// The form pane must be built before the rules pane. createRulePwdPane attaches a
			// validator to oldPwd, fills emailAddress and may write a generated password, all of
			// which exist only after createPwdChangePane.
			Component pwdChangeComponent = createPwdChangePane();
			Component rulePwdComponent = createRulePwdPane();
			if (pwdBySystemNoOption || pwdBySystem) {
				this.setFirstComponent(pwdChangeComponent);
			} else {
				// Right-to-left locales swap the sides, so the rules pane sits on the left.
				this.setFirstComponent(isRtl ? rulePwdComponent : pwdChangeComponent);
				this.setSecondComponent(isRtl ? pwdChangeComponent : rulePwdComponent);
			}
		}
	}

	/**
	 * Shows a finished password in the plain field and locks the panel. The rules pane and
	 * confirmation are hidden, and the generate button is removed.
	 */
	public void setClearPasswordView(String newPassword) {
		// Ticking the checkbox makes getPwd read pwdShow, which receives the password below.
		ckShowCharacters.setSelected(true);
		ckShowCharacters.setVisible(true);
		pwdShow.setText(newPassword);
		buttonRandom.setVisible(false);
		lblConfermaPwd.setVisible(false);
		confermaPwdShow.setVisible(false);
		this.setEnabled(false);
		ruleLayout.setVisible(false);
	}

	/**
	 * Resolves the password configuration by name, builds the template account and queries the
	 * password-sync helpers. It then asks for one policy merged over that single account.
	 */
	private void initPwdPolicy(String pwdCfgName) {
		PwdCfgBean pwdCfgBean = new PwdCfgBean();
		pwdCfgBean.setName(pwdCfgName);
		BeanList<PwdCfgBean> bl = null;
		try {
			ModPwdCfg modPwdCfg = new ModPwdCfg();
			bl = modPwdCfg.find(pwdCfgBean, new Paging(1));
			// Takes the first configuration returned for the name.
			pwdCfgBean = bl.get(0);
		} catch (ExceptionConsole e) {
			e.printStackTrace();
		}

		accountBean = new AccountBean();
		accountBean.setPwdcfg_id(pwdCfgBean.getId());
		accountBean.setPerson_id(userBean.getId());

		// This local copy carries only the person id and shadows the field of the same name for
		// the sync-password lookup.
		UserBean userBean = new UserBean();
		userBean.setId(this.userBean.getId());

		List<AccountBean> accounts = new ArrayList<AccountBean>();
		accounts.add(accountBean);
		PwdPolicyBean pwdPolicyBean = new PwdPolicyBean();
		pwdPolicyBean.setId(pwdCfgBean.getPwdPolicy_id());
		PasswordPolicy pwdPolicy = null;
		try {
			String token = Console.getApp().getAuth().getToken();
			String realm = Console.getApp().getAuth().getLoginRealm();

			// Token and login realm of the current console session authorise both sync lookups.
			hasPwdSyncGroup = PwdSyncAccountsUtils.hasPwdSyncGroup(accountBean, token, realm);

			if (hasPwdSyncGroup) {
				userSyncPwd = PwdSyncAccountsUtils.getUserSyncPassword(accountBean, userBean, token, realm);
			}

			MdChangePwd mdChangePwd = new MdChangePwd();
			// The merged policy is computed over a one-account list holding just the template
			// account.
			pwdPolicy = mdChangePwd.getMergedPasswordPolicy(accounts);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		} catch (BackendException e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
		}
		// A policy is kept only when its label is exactly "MERGED". Any other result, including a
		// failed call, leaves pwdPolicy null.
		if (pwdPolicy != null && pwdPolicy.getLabel() != null && pwdPolicy.getLabel().equals("MERGED")) {
			this.pwdPolicy = pwdPolicy;
		}
	}

	/**
	 * Two-column grid split 20/80. It holds a checked read-only box and a masked read-only field
	 * holding the synchronized password.
	 */
	private Component createSyncPwdPane() {
		VerticalLayout vL = new VerticalLayout();
		Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(100, Extent.PERCENT));

		griglia.setColumnWidth(0, new Extent(20, Extent.PERCENT));
		griglia.setColumnWidth(1, new Extent(80, Extent.PERCENT));

		Label lblOption = new Label(Messages.getString("cfgpwd.account.crea.pwd.sync"));
		lblOption.setStyleName("display-label-bold");
		griglia.add(lblOption);
		CheckBox useSync = new CheckBox();
		useSync.setStyleName("display-label-bold");
		useSync.setSelected(true);
		useSync.setReadOnly(true);
		griglia.add(useSync);

		Label lblPwd = new Label(Messages.getString("cfgpwd.account.crea.pwd"));
		lblPwd.setStyleName("display-label-bold");
		griglia.add(lblPwd);
		PasswordField pwd = new PasswordField();
		pwd.setStyleName("Default.TextField");
		pwd.setWidth(new Extent(40, Extent.PERCENT));
		pwd.setValue(userSyncPwd);
		pwd.setReadOnly(true);
		griglia.add(pwd);

		vL.addComponent(griglia);

		return vL;
	}

	/**
	 * The main grid has three columns, so each row is label, field and a third cell. Empty Labels
	 * pad rows that have no third item.
	 */
	private Component createPwdChangePane() {
		VerticalLayout vL = new VerticalLayout();
		vL.setMargin(new MarginInfo(true, false, false, true));
		// The grid is final because it is referenced again after the optional rows are added.
		final Grid gridMain = new Grid(3);
		gridMain.setSizeUndefined();
		gridMain.setMargin(new MarginInfo(true, false, false, false));
		vL.addComponent(gridMain);
		vL.setComponentAlignment(gridMain, Alignment.MIDDLE_LEFT);
		vL.setExpandRatio(gridMain, 1);

		// An extra first row asks for the applicant's own password. createRulePwdPane gives it a
		// validator, and checkAndGetPassword verifies it.
		if (showPassword) {
			Label labelIdeasPwd = new Label(Messages.getString("account.manage.pwd.applicant") + " *");
			labelIdeasPwd.setStyleName("display-label-bold");
			gridMain.add(labelIdeasPwd);
			oldPwd = new PasswordField();
			oldPwd.setStyleName("Default.TextField");
			oldPwd.setWidth(new Extent(fieldWidth, Extent.PX));
			oldPwd.setPlaceholder(Messages.getString("account.manage.pwd.applicant.hint"));
			oldPwd.setDescription(Messages.getString("account.manage.pwd.applicant.hint"));
			gridMain.add(oldPwd);
			gridMain.add(new Label());
		}

		Label lblPwd = new Label(Messages.getString("account.manage.pwd") + " *");
		lblPwd.setStyleName("display-label-bold");
		gridMain.add(lblPwd);
		// This row holds both the masked and the plain new-password fields. Only one of them is
		// visible at a time.
		gridMain.add(createNewPasswordRow());
		buttonRandom = new Button();
		buttonRandom.setText(Messages.getString("account.pwd.generate"));
		buttonRandom.setStyleName("Icon-Button-TextOnly");
		buttonRandom.setActionCommand(EVENT_PWD_RANDOM);
		buttonRandom.addActionListener(pwdAction);
		buttonRandom.setVisible(true);
		// In the NoOption system mode, no regeneration is offered.
		if (pwdBySystemNoOption) {
			buttonRandom.setVisible(false);
		}
		gridMain.add(buttonRandom);

		lblConfermaPwd = new Label(Messages.getString("account.manage.pwd.confirm") + " *");
		lblConfermaPwd.setStyleName("display-label-bold");
		gridMain.add(lblConfermaPwd);
		Row rowConfermaPwd = new Row();
		rowConfermaPwd.setSizeUndefined();
		confermaPwd = new PasswordField();
		
		confermaPwd.setWidth(new Extent(fieldWidth, Extent.PX));

		confermaPwd.addValidator(new ConfirmPasswordValidator(confermaPwd));

		confermaPwd.setImmediate(true);
		// The masked confirmation shows unless pwdBySystem is set, and its plain twin shows only
		// when pwdBySystem is set. The system-mode block at the end of this method hides both
		// anyway.
		confermaPwd.setVisible(!pwdBySystem);
		if (!pwdBySystem && !pwdBySystemNoOption) {
			confermaPwd.setEnabled(true);
		} else
			confermaPwd.setEnabled(false);
		rowConfermaPwd.add(confermaPwd);

		confermaPwdShow = new TextField();
		confermaPwdShow.setWidth(new Extent(fieldWidth, Extent.PX));
		confermaPwdShow.addValidator(new ConfirmPlainTextPasswordValidator(confermaPwdShow));
		confermaPwdShow.setImmediate(true);
		confermaPwdShow.setEnabled(!pwdBySystem);
		confermaPwdShow.setVisible(pwdBySystem);
		rowConfermaPwd.add(confermaPwdShow);

		gridMain.add(rowConfermaPwd);
		gridMain.add(new Label());

		ckShowCharacters = new CheckBox(Messages.getString("account.changepwd.show.characters"));
		ckShowCharacters.setStyleName("display-label-bold");
		ckShowCharacters.addActionListener(pwdAction, true);
		ckShowCharacters.setActionCommand(EVENT_SHOW_PWD);
		ckShowCharacters.setSelected(false);

		// The checkbox is always created, but it is attached only when the applicant chooses the
		// password. Unattached, it stays unselected, so the masked fields are the ones read.
		if (pwdByApplicant) {
			vL.addComponent(ckShowCharacters);
			vL.setComponentAlignment(gridMain, Alignment.MIDDLE_LEFT);
			vL.setExpandRatio(ckShowCharacters, 7.0f);
		}

		// The label is added unless doNotEmail is set. The field exists only when emailToExisting
		// or emailToEditable is true; otherwise emailAddress stays null.
		if (!doNotEmail) {
			Label lblEmailAddress = new Label();
			lblEmailAddress.setValue(Messages.getString("account.changepwd.email.address"));
			lblEmailAddress.setStyleName("display-label-bold");
			gridMain.add(lblEmailAddress);
		}

		if (emailToExisting || emailToEditable) {
			emailAddress = new TextField();
			emailAddress.setStyleName("Default.TextField");
			emailAddress.setWidth(new Extent(fieldWidth, Extent.PX));
			if (emailToExisting || emailToEditable) {
				gridMain.add(emailAddress);
			}
			
		}

		// The list appears only when the account is in a sync group and the constructor asked for
		// it. The expand ratios give the list twice the height share of the form.
		if (hasPwdSyncGroup && shouldSynchronizePassword) {
			Grid gridAffectedAccounts = new Grid(1);
			gridAffectedAccounts.setStyleName("Default.LayoutGrid");
			gridAffectedAccounts.setWidth("80%");
			vL.addComponent(gridAffectedAccounts);

			displayAffectedAccountsList(gridAffectedAccounts);

			vL.setExpandRatio(gridMain, 1.0f);
			vL.setExpandRatio(gridAffectedAccounts, 2.0f);
		}

		// System modes end with only the new-password row shown and disabled. pwdBySystem shows
		// the plain field, while pwdBySystemNoOption leaves the masked one visible.
		if (pwdBySystemNoOption || pwdBySystem) {
			confermaPwd.setVisible(false);
			confermaPwdShow.setVisible(false);
			ckShowCharacters.setVisible(false);
			lblConfermaPwd.setVisible(false);
		}

		return vL;

	}

	/**
	 * Looks up the accounts sharing the sync group using the working realm. If none are found or
	 * the call fails, the grid stays empty.
	 */
	private void displayAffectedAccountsList(Grid gridAffectedAccounts) {

		try {
			BeanList<AccountBean> affectedAccountsList = PwdSyncAccountsUtils.getAffectedAccounts(accountBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());

			// A header and table are added only when at least one affected account comes back.
			if (affectedAccountsList != null && affectedAccountsList.size() > 0) {
				Label lblTable = new Label(IdeasMessages.getCommonString("cambiapwdwin.table.affectedAccounts.label.newlabel"));
				lblTable.setStyleName("display-label-bold");
				gridAffectedAccounts.add(new Label());
				gridAffectedAccounts.add(lblTable);

				addTable(gridAffectedAccounts, affectedAccountsList);
			}
		} catch (BackendException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills a two-column table of configuration name and account code, one row per affected
	 * account, and sizes it to the row count.
	 */
	private void addTable(Grid gridAffectedAccounts, BeanList<AccountBean> affectedAccountsList) {
		Table table = new Table();
		table.setWidth("100%");
		table.setHeight("120px");
		table.addColumn(new ColValueProvider(0)).setId("AccountCfg").setCaption(IdeasMessages.getCommonString("cambiapwdwin.table.affectedAccounts.header.accountcfg"));
		table.addColumn(new ColValueProvider(1)).setId("AccountId").setCaption(IdeasMessages.getCommonString("cambiapwdwin.table.affectedAccounts.header.accountid"));

		List<Map<String, String>> accountUserMapList = new ArrayList<Map<String, String>>();
		// Each account becomes its own single-entry map from configuration name to account code.
		// Accounts sharing a configuration name therefore each keep their own row.
		for (AccountBean accountBean : affectedAccountsList) {
			Map<String, String> map = new HashMap<String, String>();
			String accountID = accountBean.getCode();
			String accountName = accountBean.getPwdcfg_name();
			map.put(accountName, accountID);
			accountUserMapList.add(map);
		}

		// i - 1 always equals the current list size, so each entry is appended and i ends at entry
		// count plus one.
		List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>();
		int i = 1;
		for (Map<String, String> map : accountUserMapList) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				entries.add(i - 1, entry);
				i++;
			}
		}
		table.setDataProvider(new DefaultListModel<Map.Entry<String, String>>(entries));
		// The page length is entries plus one, capped at MAX_ROWS. For example, 3 accounts give i
		// = 4 and 4 rows, while 9 or more accounts give i ≥ 10 and 10 rows.
		if (i < MAX_ROWS) {
			table.setPageLength(i);
		} else {
			table.setPageLength(MAX_ROWS);
		}
		gridAffectedAccounts.add(table);
	}

	/**
	 * PwdRulePane receives pwdPolicy, which is null when initPwdPolicy found no merged policy.
	 */
	private Component createRulePwdPane() {

		pwdRulePane = new PwdRulePane(pwdPolicy);
		pwdRulePane.setMargin(false);
		ruleLayout = new VerticalLayout();
		ruleLayout.addComponent(pwdRulePane);
		// oldPwd exists only when showPassword built the applicant row.
		if (oldPwd != null) {
			oldPwd.addValidator(new CurrentPasswordValidator());
			oldPwd.setImmediate(true);
		}
		// Editing is switched on while the user's address, or an empty string, is written.
		// Afterwards the field is editable only under emailToEditable.
		if (emailToExisting || emailToEditable) {
			emailAddress.setEditable(true);
			emailAddress.setText(userBean.getEmail() != null ? userBean.getEmail() : "");
			emailAddress.setEditable(emailToEditable);
		}

		// Generated-password modes fill the fields at build time, which is why the form pane must
		// exist first.
		if (pwdBySystem || pwdBySystemNoOption) {
			generateRandomPwd();
		}

		return ruleLayout;
	}

	/**
	 * Asks the challenge services for a password, sending a user reduced to id and code plus the
	 * template account. The result is read from the "password" entry of the response map.
	 */
	private void generateRandomPwd() {
		try {
			List<AccountBean> accountList = new ArrayList<AccountBean>(1);
			accountList.add(accountBean);
			RestResponse<Map<String, String>> response = getChallengeServices().generatePassword(toUserBean(userBean), accountList, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfo());
			String pwdRandom = response.getResponse().get("password");
			this.setRandomPwd(pwdRandom);

		} catch (Exception ex) {
			// Any failure, including a missing response, leaves the fields unchanged and shows a
			// generic error.
			Util.showExceptionDialog(Messages.getString("account.changepwd.pwd.generate.error"));
		}
	}

	/**
	 * All four fields receive the same text, so whichever pair is visible matches and the
	 * confirmation equals the new password.
	 */
	private void setRandomPwd(String randomPwd) {
		pwdShow.setText(randomPwd);
		pwd.setText(randomPwd);
		confermaPwd.setText(randomPwd);
		confermaPwdShow.setText(randomPwd);

		// A quick local check refreshes the rules pane. Its boolean result is not used.
		this.checkPwd(accountBean, false);
	}

	/**
	 * The public check always runs the full server-side validation.
	 */
	public boolean checkPwd(AccountBean accountBean) {
		return this.checkPwd(accountBean, true);
	}

	/**
	 * Picks the visible pair from the checkbox, validates locally or through the server, updates
	 * the rules pane and field error, and then validates the confirmation. The two branches are
	 * the same apart from the fields they read.
	 */
	private boolean checkPwd(AccountBean accountBean, boolean fullValidation) {
		Map<State, String> errorMap = null;

		// The masked fields are read when the checkbox is clear; the else branch reads the plain
		// fields.
		if (!ckShowCharacters.isSelected()) {

			// Quick mode validates with the local policy only, and errorMap stays null.
			if (!fullValidation) {
				state = pwdPolicy.validate(pwd.getText());
			} else {
				// The keys of the server error map become the violation list.
				errorMap = validatePassword(accountBean, pwd.getText());
				// A null map means the server call failed and a dialog was already shown, so false
				// is returned without touching the rules pane.
				if (errorMap == null) {
					return false;
				}
				state = new ArrayList<State>(errorMap.keySet());
			}
			pwd.setComponentError(null);
			// When no rule fails, the confirmation validator decides the result. Its exception is
			// caught to show the validation message and return false.
			if (state.isEmpty()) {
				pwdRulePane.updateRulesCriteriaMet();
				try {
					confermaPwd.setValidationVisible(false);
					confermaPwd.validate();
					return true;
				} catch (Exception e) {
					// A thrown validation error means the confirmation does not satisfy its
					// validator.
					confermaPwd.setValidationVisible(true);
					return false;
				}
			} else {
				// All failing rules are marked, but at most one dialog follows, for the first of
				// the five server-side states in list order.
				pwdRulePane.setRulesState(state);
				pwd.setComponentError(new UserError(Messages.getString("account.manage.pwdrequirementsnotmet")));
				for (State currState : state) {
					// Check if the errors originate from server validation. If that's
					// the case, show the error
					if (currState == State.DICTIONARY_CONTAINS || currState == State.DICTIONARY_EXACT || currState == State.PASSWORD_RULE || currState == State.LAST_N_PASSWORD
							|| currState == State.USER_PERSONAL_DATA) {
						// A one-element set is converted to error codes, and its first code
						// selects the "ERROR_" message.
						Set<State> tmpStateSet = new HashSet<State>(1);
						tmpStateSet.add(currState);
						Set<Integer> errorCode = PasswordPolicyUtil.toErrorCodes(tmpStateSet);
						String errorMsg = null;
						// PASSWORD_RULE uses the text the server sent in errorMap instead of a
						// fixed message.
						if (currState != State.PASSWORD_RULE) {
							errorMsg = IdeasMessages.getCommonString("ERROR_" + errorCode.iterator().next());
						} else {
							errorMsg = errorMap.get(State.PASSWORD_RULE);
						}
						Util.showWarningDialog(errorMsg);
						// The break stops after one dialog, so several server errors never stack
						// dialogs.
						break;
					}
				}
				return false;
			}
		} else {

			// Same flow as above, applied to the plain-text fields.
			if (!fullValidation) {
				state = pwdPolicy.validate(pwdShow.getText());
			} else {
				errorMap = validatePassword(accountBean, pwdShow.getText());
				if (errorMap == null) {
					return false;
				}
				state = new ArrayList<State>(errorMap.keySet());
			}
			pwdShow.setComponentError(null);
			if (state.isEmpty()) {
				pwdRulePane.updateRulesCriteriaMet();
				try {
					confermaPwdShow.setValidationVisible(false);
					confermaPwdShow.validate();
					return true;
				} catch (Exception e) {
					confermaPwdShow.setValidationVisible(true);
					return false;
				}
			} else {
				pwdRulePane.setRulesState(state);
				pwdShow.setComponentError(new UserError(Messages.getString("account.manage.pwdrequirementsnotmet")));
				for (State currState : state) {
					// Check if the errors originate from server validation. If that's
					// the case, show the error
					if (currState == State.DICTIONARY_CONTAINS || currState == State.DICTIONARY_EXACT || currState == State.PASSWORD_RULE || currState == State.LAST_N_PASSWORD
							|| currState == State.USER_PERSONAL_DATA) {
						Set<State> tmpStateSet = new HashSet<State>(1);
						tmpStateSet.add(currState);
						Set<Integer> errorCode = PasswordPolicyUtil.toErrorCodes(tmpStateSet);
						String errorMsg = null;
						if (currState != State.PASSWORD_RULE) {
							errorMsg = IdeasMessages.getCommonString("ERROR_" + errorCode.iterator().next());
						} else {
							errorMsg = errorMap.get(State.PASSWORD_RULE);
						}
						Util.showWarningDialog(errorMsg);
						break;
					}
				}
				return false;
			}

		}
	}

	/**
	 * Builds one row with the masked and plain new-password fields. Each field re-validates
	 * locally on every value change.
	 */
	private Component createNewPasswordRow() {
		Row row = new Row();
		row.setSizeUndefined();
		pwd = new PasswordField();

		pwd.setWidth(new Extent(fieldWidth, Extent.PX));
		// Each keystroke refreshes the shared state and the rules pane. When no merged policy was
		// loaded, nothing is checked.
		pwd.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
			if (pwdPolicy == null) {
				return;
			}
			state = pwdPolicy.validate((String) event.getValue());

			if (state.isEmpty()) {
				pwdRulePane.updateRulesCriteriaMet();
				pwd.setComponentError(null);
			} else {
				pwdRulePane.setRulesState(state);
				pwd.setComponentError(new UserError(Messages.getString("account.manage.pwdrequirementsnotmet")));
			}
		});

		// Input is disabled in both system modes because the text comes from generateRandomPwd.
		if (!pwdBySystem && !pwdBySystemNoOption) {
			pwd.setEnabled(true);

		} else {
			pwd.setEnabled(false);
		}

		// The two visibility lines are opposites: pwdBySystem shows the plain field and every
		// other mode shows the masked one.
		pwd.setVisible(!pwdBySystem);

		row.add(pwd);

		pwdShow = new TextField();

		pwdShow.setWidth(new Extent(fieldWidth, Extent.PX));
		pwdShow.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
			if (pwdPolicy == null) {
				return;
			}
			state = pwdPolicy.validate((String) event.getValue());
			if (state.isEmpty()) {
				pwdRulePane.updateRulesCriteriaMet();
				pwdShow.setComponentError(null);
			} else {
				pwdRulePane.setRulesState(state);
				pwdShow.setComponentError(new UserError(Messages.getString("account.manage.pwdrequirementsnotmet")));
			}
		});
		if (!pwdBySystem && !pwdBySystemNoOption) {
			pwdShow.setEnabled(true);

		} else
			pwdShow.setEnabled(false);

		pwdShow.setVisible(pwdBySystem);
		row.add(pwdShow);
		return row;
	}

	/**
	 * Handles the show-characters toggle and the generate button for the whole panel.
	 */
	ActionListener pwdAction = new ActionListener() {
		private static final long serialVersionUID = 5604623967430733926L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Toggling copies both values into the pair that becomes visible. Without this, getPwd
			// and checkPwd, which follow the checkbox, would read stale text.
			if (command.equals(EVENT_SHOW_PWD)) {
				if (ckShowCharacters.isSelected()) {

					pwd.setVisible(false);
					confermaPwd.setVisible(false);

					pwdShow.setText(pwd.getText());
					pwdShow.setVisible(true);

					confermaPwdShow.setText(confermaPwd.getText());
					confermaPwdShow.setVisible(true);

				} else {

					pwdShow.setVisible(false);
					confermaPwdShow.setVisible(false);

					pwd.setText(pwdShow.getText());
					pwd.setVisible(true);

					confermaPwd.setText(confermaPwdShow.getText());
					confermaPwd.setVisible(true);
				}
			} else if (command.equals(EVENT_PWD_RANDOM)) {
				// Regenerating overwrites both pairs through setRandomPwd.
				generateRandomPwd();
			}
		}
	};

	/**
	 * Returns true when validateISIGPassword raises no ExceptionConsole. Other exceptions
	 * propagate to the caller.
	 */
	public boolean verifyIsigPassword(String isigPwd) {
		try {
			MdUserAccount mdUserAccount = new MdUserAccount();
			mdUserAccount.validateISIGPassword(isigPwd);
			return true;
		} catch (ExceptionConsole e) {
			return false;
		}
	}

	/**
	 * oldPwd is built only when showPassword is true.
	 */
	public String getOldPwd() {
		return oldPwd.getText();
	}

	/**
	 * Reads whichever field the checkbox currently shows.
	 */
	public String getPwd() {
		if (ckShowCharacters.isSelected()) {
			return pwdShow.getText();
		} else {
			return pwd.getText();
		}
	}

	public String getConfirmPwd() {
		if (ckShowCharacters.isSelected()) {
			return confermaPwdShow.getText();
		} else {
			return confermaPwd.getText();
		}
	}

	/**
	 * Returns the password to use, or null after showing a dialog. The checks run in order: sync
	 * password, applicant password, emptiness, confirmation match, then full policy check.
	 */
	public String checkAndGetPassword(AccountBean accountBean) {

		// A synchronized password is returned as is, with no policy or confirmation check.
		if (userSyncPwd != null && userSyncPwd.length() > 0) {
			return userSyncPwd;
		}

		// When showPassword is set, the applicant's own password must pass verification before the
		// new one is examined.
		if (showPassword) {
			boolean isigPasswordCompliant = verifyIsigPassword(getOldPwd());
			if (!isigPasswordCompliant) {
				Util.showMessageDialog(Messages.getString("account.manage.pwd.applicant.notcompliant"));
				return null;
			}
		}

		// Both values come from the visible pair.
		String password = getPwd();
		String confermaPwd = getConfirmPwd();
		// The empty-field message appears only when both entries are empty. For "" and "x", this
		// test fails and the mismatch branch reports it.
		if ((password == null || "".equalsIgnoreCase(password)) && (confermaPwd == null || "".equalsIgnoreCase(confermaPwd))) {
			Util.showMessageDialog(Messages.getString("account.manage.pwd.empty"));
			return null;
		} else if (!confermaPwd.equalsIgnoreCase(password)) {
			// The match is case-insensitive, so "Abc1" and "aBC1" pass this step.
			Util.showMessageDialog(Messages.getString("account.manage.pwddiverse"));
			return null;
		} else if (!checkPwd(accountBean)) {
			// checkPwd has already shown its own dialogs when it fails.
			return null;
		} else
			return password;
	}

	/**
	 * Returns "" when email is disabled. Returns null with a dialog when an editable address is
	 * blank. Otherwise returns the field text.
	 */
	public String getBeneficiaryEmailAddress() {
		String emailBeneficiary = "";
		if (!doNotEmail) {
			emailBeneficiary = emailAddress.getText();
			if (emailToEditable) {
				// A blank address is rejected only when the user may edit it. A blank existing
				// address is returned as is.
				if (emailBeneficiary == null || emailBeneficiary.equalsIgnoreCase("")) {
					Util.showMessageDialog(Messages.getString("account.changepwd.email.beneficiary.notnull"));
					return null;
				}
			}
		}
		return emailBeneficiary;
	}

	public Boolean getShowPassword() {
		return showPassword;
	}

	// Validate Password against the defined Password policy
	// return : Map containing error code and error description in case any of
	// the policy rules validations did not succeed, or null if the validation
	// could not be performed
	@SuppressWarnings("rawtypes")
	private Map<State, String> validatePassword(AccountBean acctBean, String password) {

		// Missing person or configuration ids are copied from the template account into the
		// caller's bean, so that bean is changed in place.
		if (acctBean.getPerson_id() == null) {
			acctBean.setPerson_id(accountBean.getPerson_id());
		}
		if (acctBean.getPwdcfg_id() == null) {
			acctBean.setPwdcfg_id(accountBean.getPwdcfg_id());
		}

		List<AccountBean> accountList = new ArrayList<AccountBean>();
		accountList.add(acctBean);
		try {

			// Password validation is performed by the challenge services,
			// which return the error map
			RestResponse<Map<State, String>> errorMapResponse = getChallengeServices().validatePassword(toUserBean(userBean), password, accountList, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfo());
			// An empty map means the password met every rule. The null returned below marks a
			// failed call.
			Map<State, String> errorMap = errorMapResponse.getResponse();
			return errorMap;
		} catch (BackendException e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			// Null, unlike an empty map, tells checkPwd that no validation took place.
			return null;
		}
	}

	/**
	 * The REST client is created on first use and cached in the field for later calls.
	 */
	private IChallengeServices getChallengeServices() throws BackendException {
		if (iChallengeServices == null) {
			iChallengeServices = RestClientFactory.getClient(IChallengeServices.class);
		}
		return iChallengeServices;
	}

	/**
	 * Only id and code are copied into the bean sent to the challenge services.
	 */
	private UserBean toUserBean(SwimUserBean suBean) {
		UserBean newbean = new UserBean();
		newbean.setId(suBean.getId());
		newbean.setCode(suBean.getCode());
		return newbean;
	}

	/**
	 * Column index 0 shows the entry key, the configuration name. Any other index shows the value,
	 * the account code.
	 */
	class ColValueProvider implements ValueProvider<Map.Entry<String, String>, Object> {
		private int col = 0;

		public ColValueProvider(int col) {
			this.col = col;
		}

		@Override
		public Object apply(Map.Entry<String, String> source) {
			// Every index other than 0 falls through to the value.
			if (col == 0) {
				return source.getKey();
			} else {
				return source.getValue();
			}
		}

	}

}
