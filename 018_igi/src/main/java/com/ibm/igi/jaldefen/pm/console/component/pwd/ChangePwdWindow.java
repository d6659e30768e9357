/*
 * Builds a modal password-setting window that cannot be closed or resized. Each constructor stores
 * the controller, validation flag and optional policy, then calls initLW to build the layout. The
 * layout places the password input pane and the rule pane side by side, swapping them for
 * right-to-left locales, with a button row underneath. When validation is enabled and no policy
 * was passed in, getPasswordPolicy fetches a merged policy for the accounts' password
 * configurations over REST. Both buttons go through one listener, which turns them into the
 * controller commands "changePwd_OK" or "changePwd_KO".
 */
package com.ibm.igi.jaldefen.pm.console.component.pwd;

import com.jaldefen.logger.ILogger;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.passwordservice.common.policies.PasswordPolicyUtil;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.login.internal.CambioPwdPane;
import com.ibm.igi.toolkit.web.component.login.internal.PwdRulePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.interfaces.IAdminPasswordServices;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Questa classe rappresenta la finestra per il cambio password
 */

public class ChangePwdWindow extends WindowPane {

	private static final long serialVersionUID = 3545895596891697406L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	public CambioPwdPane changePwdPane;
	protected transient ILogger logger = LogConsole.getLogger();
	private String user;
	// pulsanti e messaggi
	private static final String COMMAND_OK = "OK";
	private static final String COMMAND_NO = "NO";
	private PasswordPolicy pwdPolicy;
	private List<AccountBean> accountList;
	private List<Map<String, String>> accountUserMapList;
	/**
	 * Error code for the BackendException thrown when the service does not return a merged policy.
	 */
	private int PASSWORD_RULES_CONFLICTING = 15700;
	private Ctrl ctrl;
	private HashMap<String, String> accountUserMap;
	/**
	 * When false, the policy is cleared in initLW and only the input pane, without the rule pane,
	 * is shown.
	 */
	private boolean isPasswordValidationEnabled = true;
	private String pwdButtonCaption;
	private static final String FIRST_COLUMN = "FIRST_COLUMN";
	private static final String SECOND_COLUMN = "SECOND_COLUMN";
	private static final String FIRST_COLUMN_KEY = "cambiapwdwin.table.affectedAccounts.header.accountcfg";
	private static final String SECOND_COLUMN_KEY = "cambiapwdwin.table.affectedAccounts.header.accountid";

	/**
	 * With an account list, the button reads "change" and the pane also shows a table of the
	 * affected accounts.
	 */
	public ChangePwdWindow(Ctrl ctrl, List<AccountBean> accountList, boolean isPasswordValidationEnabled,PasswordPolicy pwdPolicy) throws BackendException {
		super(IdeasMessages.getCommonString("cambiapwdwin.titolo.setpwd"), new Extent(1000), new Extent(500));
		setClosable(false);
		setResizable(false);
		this.ctrl = ctrl;
		this.accountList = accountList;
		this.isPasswordValidationEnabled = isPasswordValidationEnabled;
		initAccountUserMap();
		pwdButtonCaption = IdeasMessages.getCommonString("cambiapwdwin.button.changepwd");
		// Must be set before initLW, which fetches a policy only while this field is still null.
		this.pwdPolicy = pwdPolicy;
		initLW();
		setModal(true);
	}

	/**
	 * This constructor leaves accountList null, so getPasswordPolicy sends an empty configuration
	 * list and the pane has no affected-accounts table.
	 */
	public ChangePwdWindow(Ctrl ctrl, boolean isPasswordValidationEnabled,PasswordPolicy pwdPolicy) throws BackendException {
		super(IdeasMessages.getCommonString("cambiapwdwin.titolo.setpwd"), new Extent(1000), new Extent(500));
		setClosable(false);
		setResizable(false);
		this.ctrl = ctrl;
		this.isPasswordValidationEnabled = isPasswordValidationEnabled;
		this.pwdPolicy=pwdPolicy;
		pwdButtonCaption = IdeasMessages.getCommonString("cambiapwdwin.button.setpwd");
		initLW();
		setModal(true);

	}

	/**
	 * Keyed by password configuration name, with the account's CODE attribute as the value; when
	 * two accounts share a configuration name, the later one replaces the earlier.
	 */
	private void initAccountUserMap() {
		accountUserMap = new HashMap<String, String>();
		for (AccountBean acctBean : accountList) {
			accountUserMap.put(acctBean.getPwdcfg_name(), (String) acctBean.getAttribute("CODE"));
		}
	}

	/**
	 * Shared by both buttons and dispatched on the action command string each button was given.
	 */
	private ActionListener actionProcessor = new ActionListener() {

		private static final long serialVersionUID = -7431745993006490751L;

		@Override
		public void actionPerformed(ActionEvent e) {

			String sz_cmd = e.getActionCommand();

			if (sz_cmd.equals(COMMAND_OK)) {
				// Short-circuit: with validation disabled, checkPwd is never called and OK always
				// reaches the controller.
				if (!isPasswordValidationEnabled || changePwdPane.checkPwd()) {
					ctrl.execute("changePwd_OK");
				}
			} else if (sz_cmd.equals(COMMAND_NO)) {
				ctrl.execute("changePwd_KO");
			}

		}

	};

	public void initLW() throws BackendException {
		setStyleName("Window.Desk");
		user = Console.getApp().getAuth().getUserParameter("CODE");
		// Validation on: a policy passed in is kept, otherwise one is fetched (which may throw).
		// Validation off: the rule pane is built with a null policy.
		if (isPasswordValidationEnabled) {
			if (pwdPolicy == null)
				pwdPolicy = getPasswordPolicy();
		} else {
			pwdPolicy = null;
		}
		PwdRulePane pwdRulePane = new PwdRulePane(pwdPolicy);
		// One single-entry map per account (configuration name to account code), so accounts
		// sharing a configuration still get separate rows.
		if (accountList != null && accountList.size() > 0) {
			accountUserMapList = new ArrayList<Map<String, String>>();
			for (AccountBean acctBean : accountList) {
				Map<String, String> map = new HashMap<String, String>();
				map.put(acctBean.getPwdcfg_name(), acctBean.getCode());
				accountUserMapList.add(map);
			}
			// Maps the pane's column identifiers to message keys for the table headers.
			HashMap<String, String> affectedAccountsColumns = new HashMap<String, String>();
			affectedAccountsColumns.put(FIRST_COLUMN, FIRST_COLUMN_KEY);
			affectedAccountsColumns.put(SECOND_COLUMN, SECOND_COLUMN_KEY);
			changePwdPane = new CambioPwdPane(false, pwdPolicy, pwdRulePane, "", accountUserMapList, isPasswordValidationEnabled,
					affectedAccountsColumns);
		} else {
			changePwdPane = new CambioPwdPane(false, pwdPolicy, pwdRulePane, "", isPasswordValidationEnabled);
		}
		VerticalSplitPanel splitPane = new VerticalSplitPanel();
		// Reverse is true, so 50 pixels are measured from the bottom: the button area is fixed at
		// 50 px and the divider is locked.
		splitPane.setSplitPosition(50, Sizeable.Unit.PIXELS, true);
		splitPane.setLocked(true);

		ContentPane cp = new ContentPane();
		cp.setSizeFull();

		Row controlsRow = new Row();
		controlsRow.setSpacing(true);
		cp.add(controlsRow);
		cp.setComponentAlignment(controlsRow, Alignment.MIDDLE_CENTER);
		splitPane.setSecondComponent(cp);

		Button bLogin = new Button(pwdButtonCaption);
		bLogin.setStyleName("Icon-Button-TextOnly");
		bLogin.addStyleName("security-primary-color");
		bLogin.setActionCommand(COMMAND_OK);
		bLogin.addActionListener(actionProcessor);
		controlsRow.add(bLogin);

		Button no = new Button(IdeasMessages.getCommonString("loginwin.button.annulla"));
		no.setStyleName("Icon-Button-TextOnly");
		no.addStyleName("security-secondary-color");
		no.setActionCommand(COMMAND_NO);
		no.addActionListener(actionProcessor);
		controlsRow.add(no);
		splitPane.setFirstComponent(changePwdPane);
		splitPane.setSizeFull();
		boolean isRtl = BIDIUtils.isRTLLocale(Console.getApp().getLocale());
		// In RTL the rule pane comes first. Setting 45 there and 55 otherwise gives the password
		// side 55% of the width either way.
		HorizontalSplitPanel mainLayout = new HorizontalSplitPanel(isRtl ? pwdRulePane : splitPane, isRtl ? splitPane : pwdRulePane);
		if (!isRtl) {
			mainLayout.setSplitPosition(55);
		} else {
			mainLayout.setSplitPosition(45);
		}
		mainLayout.setLocked(false);
		// Without validation the rule pane is left out and the window narrows from 1000 to 475.
		if (isPasswordValidationEnabled) {
			add(mainLayout);
		} else {
			setWidth(new Extent(475));
			add(splitPane);
		}

	}

	/**
	 * Sends one PwdCfgBean per account, holding only the configuration name, together with the
	 * session token and working realm. The result is also stored in the pwdPolicy field.
	 */
	public PasswordPolicy getPasswordPolicy() throws BackendException {
		String realm = Console.getApp().getAuth().getWorkingRealm();
		IAdminPasswordServices client = RestClientFactory.getClient(IAdminPasswordServices.class);
		ClientInfo clientInfo = new ClientInfo();
		clientInfo.setRealm(realm);
		pwdPolicy = new PasswordPolicy();
		List<PwdCfgBean> pwdCfgList = new ArrayList<PwdCfgBean>();
		String token = Console.getApp().getAuth().getToken();
		if (accountList != null) {
			Iterator<AccountBean> ite = accountList.iterator();
			while (ite.hasNext()) {
				AccountBean accountBean = ite.next();
				PwdCfgBean pwdCfgBean = new PwdCfgBean();
				pwdCfgBean.setName(accountBean.getPwdcfg_name());
				pwdCfgList.add(pwdCfgBean);
			}
		}
		RestResponse<?> passwordPolicy = client.getMergedPasswordPolicies(pwdCfgList, token, clientInfo);
		pwdPolicy = (PasswordPolicy) passwordPolicy.getResponse();
		// Accepted only when the label equals MERGED_LABEL, ignoring case. A null response, a
		// missing label or any other label raises code 15700.
		if (pwdPolicy != null && pwdPolicy.getLabel() != null && pwdPolicy.getLabel().equalsIgnoreCase(PasswordPolicyUtil.MERGED_LABEL))
			return pwdPolicy;
		else
			throw new BackendException(PASSWORD_RULES_CONFLICTING);
	}

	/**
	 * @return the changePwdPane
	 */
	public CambioPwdPane getChangePwdPane() {
		return changePwdPane;
	}

}
