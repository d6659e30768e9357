/*
 * Modal window where the logged-in user sets a new password for a list of accounts, or for a
 * chosen subset when a non-empty affected list is given. That subset then drives the account
 * table, the policy lookup and the request alike. Building the window fetches each account's
 * password configuration, asks the admin password service for one merged policy, and lays out the
 * change form beside the policy rules. The buttons only validate and pass changePwd_OK or
 * changePwd_KO to the controller, while submitChangePasswordRequest turns the entered passwords
 * into a SelfCare/MODIFY_PASSWORD request for the user.
 */
package com.ibm.igi.selfcare.console.component.pwd.user;

import com.norterix.ap.common.bean.SwimRequestBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.passwordservice.common.policies.PasswordPolicyUtil;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.Block;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.AuthorizationException;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.login.internal.CambioPwdPane;
import com.ibm.igi.toolkit.web.component.login.internal.MdUserAccount;
import com.ibm.igi.toolkit.web.component.login.internal.PwdRulePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.interfaces.IAdminPasswordServices;
import com.ibm.interfaces.IRequestServices;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.VerticalSplitPanel;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChangePwdWindow extends WindowPane {

	private static final long serialVersionUID = -2905096943184875467L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Sample Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	/**
	 * Column keys for the affected-accounts table, each mapped below to the message key of its
	 * header.
	 */
	private static final String FIRST_COLUMN = "FIRST_COLUMN";
	private static final String SECOND_COLUMN = "SECOND_COLUMN";
	private static final String FIRST_COLUMN_KEY = "cambiapwdwin.table.affectedAccounts.header.name";
	private static final String SECOND_COLUMN_KEY = "cambiapwdwin.table.affectedAccounts.header.userid";

	private CambioPwdPane changePwdPane;

	protected transient ILogger logger = LogConsole.getLogger();

	private Ctrl ctrl;

	/**
	 * Decides whether the pane asks for the current password and whether it is sent as the old
	 * password with each account.
	 */
	private boolean isCurrentPwdRequired;

	/**
	 * Login user code, read in initLW and used as both applicant and beneficiary of the request.
	 */
	private String user;

	private static final String COMMAND_OK = "OK";
	private static final String COMMAND_NO = "NO";

	private PasswordPolicy pwdPolicy;

	private List<AccountBean> accountList;
	
	/**
	 * Optional subset of accountList; when non-empty it replaces accountList everywhere the
	 * accounts are read.
	 */
	private BeanList<AccountBean> affectedAccountBeans;
	
	/**
	 * One single-entry map per account, from password configuration name to account code.
	 */
	private List<Map<String, String>>  accountUserMapList;

	/**
	 * Leaves affectedAccountBeans null, so every account in accountList is shown, checked against
	 * the policy and changed.
	 */
	public ChangePwdWindow(Ctrl ctrl, Window window,
			boolean isCurrentPwdRequired, List<AccountBean> accountList) throws BackendException {
		super(IdeasMessages.getCommonString("cambiapwdwin.titolo.setpwd"), new Extent(1000),
				new Extent(460));
		setClosable(false);
		setResizable(false);
		this.ctrl = ctrl;
		this.isCurrentPwdRequired = isCurrentPwdRequired;
		this.accountList = accountList;
		initLW(isCurrentPwdRequired);
		setModal(true);
	}

	/**
	 * Both lists are set before initLW runs, because the policy lookup and the table inside it
	 * read them.
	 */
	public ChangePwdWindow(Ctrl ctrl, Window window, boolean isCurrentPwdRequired,
			List<AccountBean> accountList, BeanList<AccountBean> affectedAccountBeans) throws BackendException {
		super(IdeasMessages.getCommonString("cambiapwdwin.titolo.setpwd"), new Extent(1000),
				new Extent(460));
		setClosable(false);
		setResizable(false);
		this.ctrl = ctrl;
		this.isCurrentPwdRequired = isCurrentPwdRequired;
		this.accountList = accountList;
		this.affectedAccountBeans = affectedAccountBeans;
		initLW(isCurrentPwdRequired);
		setModal(true);	
	}

	/**
	 * Reads the user code and the merged policy first, since the rule pane and the change pane are
	 * both built from that policy. A BackendException from the policy lookup propagates, so no
	 * layout is built when no merged policy comes back.
	 */
	public void initLW(boolean isCurrentPwdRequired) throws BackendException {

		setStyleName("Window.Desk");

		user = Console.getApp().getAuth().getUserParameter("CODE");

		pwdPolicy = getPasswordPolicy();

		PwdRulePane pwdRulePane = new PwdRulePane(pwdPolicy);
		
		if (accountList != null && accountList.size() > 0) {
			
			BeanList<AccountBean> temp = null;
			// See if the affected accounts are NOT ALL the accounts for the given user.
			if (affectedAccountBeans != null && affectedAccountBeans.size() > 0) {
				temp = affectedAccountBeans;
			} else {
				// accountList must really be a BeanList here, or this cast throws
				// ClassCastException.
				temp = (BeanList<AccountBean>)accountList;
			}
			// A list of single-entry maps keeps two accounts on the same configuration apart,
			// where one shared map would keep only the last. Example: accounts u1 and u2 both on
			// configuration cfgA give [{cfgA=u1}, {cfgA=u2}].
			accountUserMapList = new ArrayList<Map<String, String>>();
			for (AccountBean acctBean: temp) {
				Map<String, String> map = new HashMap<String, String>();
				map.put(acctBean.getPwdcfg_name(), acctBean.getCode());
				accountUserMapList.add(map);
			}
		    HashMap<String, String> affectedAccountsColumns = new HashMap<String, String>(); 
		    affectedAccountsColumns.put(FIRST_COLUMN, FIRST_COLUMN_KEY);
		    affectedAccountsColumns.put(SECOND_COLUMN, SECOND_COLUMN_KEY);
			changePwdPane = new CambioPwdPane(isCurrentPwdRequired, pwdPolicy, pwdRulePane, "", accountUserMapList, true, affectedAccountsColumns);

		} else {
			// Without accounts the pane is built with no affected-accounts table.
			changePwdPane = new CambioPwdPane(isCurrentPwdRequired, pwdPolicy,
					pwdRulePane, "");
		}
		
		VerticalSplitPanel splitPane = new VerticalSplitPanel();
		// The reversed flag measures the 50 pixels from the bottom, so the locked lower part is a
		// fixed-height button row under the form.
		splitPane.setSplitPosition(50, Sizeable.Unit.PIXELS, true);
		splitPane.setLocked(true);
		ContentPane cp = new ContentPane();
		cp.setSizeFull();
		Row controlsRow = new Row();
		controlsRow.setSpacing(true);
		cp.add(controlsRow);
		cp.setComponentAlignment(controlsRow, Alignment.MIDDLE_CENTER);

		splitPane.setSecondComponent(cp);

		Button bLogin = new Button(
				IdeasMessages.getCommonString("cambiapwdwin.button.changepwd"));
		bLogin.setStyleName("Icon-Button-TextOnly");
		bLogin.addStyleName("security-primary-color");
		// Both buttons share actionProcessor, which tells them apart only by these command
		// strings.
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

		boolean isRtl = BIDIUtils.isRTLLocale(ctrl.getLocale());

		// In a right-to-left locale the rule pane goes on the left. The positions 55 and 45
		// percent both give the form 55 percent of the width.
		HorizontalSplitPanel mainLayout = new HorizontalSplitPanel(isRtl ? (Component) pwdRulePane : splitPane,
				isRtl ? splitPane : (Component) pwdRulePane);
		if (!isRtl) {
			mainLayout.setSplitPosition(55f);
		} else {
			mainLayout.setSplitPosition(45f);
		}
		// Left unlocked so the user can drag the divider between the form and the rules.
		mainLayout.setLocked(false);
		add(mainLayout);
	}

	private ActionListener actionProcessor = new ActionListener() {

		private static final long serialVersionUID = -7431745993006490751L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(COMMAND_OK)) {
				// When the pane's password checks fail, the window stays open and the controller
				// is not called.
				if (!changePwdPane.checkPwd())
					return;
				ctrl.execute("changePwd_OK");
			} else if (command.equals(COMMAND_NO)) {
				// Cancel hands changePwd_KO to the controller; any other command does nothing.
				ctrl.execute("changePwd_KO");
				return;
			} else {
				return;
			}
		}
	};

	/**
	 * Builds one new AccountBean per target account. Each holds only the code, the configuration
	 * name, an empty Block, the new password and, when required, the old password, so other fields
	 * of the source beans are not sent. The request names the logged-in user as both applicant and
	 * beneficiary and carries the session locale.
	 */
	public void submitChangePasswordRequest() throws ExceptionConsole {

		try {
			IRequestServices client = RestClientFactory
					.getClient(IRequestServices.class);

			String token = Console.getApp().getAuth().getToken();
			ClientInfo clientInfo = Console.getApp().getAuth()
					.getClientInfo();

			BeanList<AccountBean> accountToChangePwdList = new BeanList<AccountBean>();
			// Same precedence as in initLW: a non-empty affected list wins, otherwise the full
			// list is used; with neither, the list stays empty.
			if (affectedAccountBeans != null && !affectedAccountBeans.isEmpty()) {
					Iterator<AccountBean> ite = affectedAccountBeans.iterator();
					while (ite.hasNext()) {
						AccountBean selectedBean = ite.next();
						AccountBean accountBean = new AccountBean();
						accountBean.setBlock(new Block());
						accountBean.setCode(selectedBean.getCode());
						accountBean.setPwdcfg_name(selectedBean
								.getPwdcfg_name());
						accountBean.setPassword(changePwdPane.getPwd());
						if (isCurrentPwdRequired)
							accountBean.setOldPassword(changePwdPane
									.getOldPwd());
						accountToChangePwdList.add(accountBean);
					}
			} else if (accountList != null) {
				
				Iterator<AccountBean> ite = accountList.iterator();
				while (ite.hasNext()) {
					AccountBean selectedBean = ite.next();
					AccountBean accountBean = new AccountBean();
					accountBean.setBlock(new Block());
					accountBean.setCode(selectedBean.getCode());
					accountBean.setPwdcfg_name(selectedBean.getPwdcfg_name());
					accountBean.setPassword(changePwdPane.getPwd());
					if (isCurrentPwdRequired)
						accountBean.setOldPassword(changePwdPane.getOldPwd());
					accountToChangePwdList.add(accountBean);
				}
			}
			
			SwimRequestBean requestForGeneration = new SwimRequestBean();
			requestForGeneration.setApplicant_userid(user);
			requestForGeneration.setBeneficiary_userid(user);
			requestForGeneration.setLocale(Console.getApp().getLocale());
			// An empty list is not attached, yet the request is still generated.
			if (accountToChangePwdList != null
					&& !accountToChangePwdList.isEmpty())
				requestForGeneration
						.setToChangePwd(accountToChangePwdList);

			RestResponse<SwimRequestBean> generateRequest = client
					.generateRequest("SelfCare/MODIFY_PASSWORD",
							requestForGeneration, token, clientInfo);
			SwimRequestBean requestCreated = generateRequest
					.getResponse();
			// A non-empty error message in the response becomes an ExceptionConsole named from its
			// code; for example, error code 42 gives "ERROR_42".
			if (generateRequest.getErrorMessage() != null
					&& generateRequest.getErrorMessage().length() > 0)
				throw new ExceptionConsole("ERROR_"
						+ generateRequest.getErrorCode());
		} catch (AuthorizationException e) {
			// Authorization failures are logged and mapped the same way from the exception's own
			// error code, while backend failures are wrapped whole after logging.
			logger.error(e.getMessage(),e);
			throw new ExceptionConsole("ERROR_" + e.getErrorCode());
		} catch (BackendException e) {
			logger.error(e.getMessage(),e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Also stores the fetched policy in pwdPolicy as a side effect. Each target account's
	 * configuration is looked up by name in the login realm and duplicates are dropped. The list
	 * then goes to getMergedPasswordPolicies with a ClientInfo carrying only the realm, unlike
	 * submitChangePasswordRequest, which sends the session ClientInfo.
	 */
	public PasswordPolicy getPasswordPolicy() throws BackendException {
		String realm = Console.getApp().getAuth().getLoginRealm();
		IAdminPasswordServices client = RestClientFactory
				.getClient(IAdminPasswordServices.class);
		MdUserAccount mdUserAccount = new MdUserAccount();
		ClientInfo clientInfo = new ClientInfo();
		clientInfo.setRealm(realm);
		pwdPolicy = new PasswordPolicy();
		List<PwdCfgBean> pwdCfgList = new ArrayList<PwdCfgBean>();
		String token = Console.getApp().getAuth().getToken();
		// With a null accountList an empty configuration list is sent to the merge call.
		if (accountList != null) {
			BeanList<AccountBean> temp = null;
			// See if the affected accounts are NOT ALL the accounts for the given
			// user.
			if (affectedAccountBeans != null && affectedAccountBeans.size() > 0) {
				temp = affectedAccountBeans;
			} else {
				temp = (BeanList<AccountBean>)accountList;
			}

			Iterator<AccountBean> ite = temp.iterator();
			while (ite.hasNext()) {
				AccountBean accountBean = ite.next();
				PwdCfgBean pwdCfgBean = new PwdCfgBean();
				pwdCfgBean.setName(accountBean.getPwdcfg_name());
				BeanList<PwdCfgBean> pwdCfgBeans = null;
				// A failed lookup is logged and the loop goes on with a bean holding only the
				// name, so one failing configuration does not stop the window from opening.
				try {
					pwdCfgBeans = mdUserAccount.findPwdCfg(pwdCfgBean, null,
							token, realm);
				} catch (ExceptionConsole e1) {
					logger.error(e1.getMessage(), e1);
				}
				if (pwdCfgBeans != null)
					pwdCfgBean = pwdCfgBeans.get(0);
				// Dropping duplicates relies on PwdCfgBean equality, so accounts that share one
				// configuration add it once.
				if (!pwdCfgList.contains(pwdCfgBean))
					pwdCfgList.add(pwdCfgBean);
			}
		}

		RestResponse<?> passwordPolicy = client.getMergedPasswordPolicies(pwdCfgList, token, clientInfo);
		pwdPolicy = (PasswordPolicy) passwordPolicy.getResponse();
		// Only a policy whose label equals MERGED_LABEL, ignoring case, is accepted; a null
		// response or any other label raises BackendException 15700.
		if (pwdPolicy != null
				&& pwdPolicy.getLabel() != null
				&& pwdPolicy.getLabel().equalsIgnoreCase(
						PasswordPolicyUtil.MERGED_LABEL)) {
			return pwdPolicy;
		} else
			throw new BackendException(15700);
	}

}
