/*
 * Shows a modal, non-closable window that makes the signed-in user set a new password and then
 * sends the change to the backend. On construction, initLW fetches the password policy and the
 * accounts whose passwords are synchronized with the base account. It then lays out the password
 * pane, the rule pane and the OK/cancel buttons. Clicks go to actionProcessor, which only
 * validates and forwards a command string to the Ctrl. submitChangePasswordRequest reads the
 * entered passwords back from changePwdPane and builds the request. The shared fields user, token,
 * realm and isCRAuth decide which backend services each step calls.
 */
package com.ibm.igi.toolkit.web.component.login;

import com.norterix.ap.common.bean.SwimRequestBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.Block;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.login.internal.CambioPwdPane;
import com.ibm.igi.toolkit.web.component.login.internal.MdUserAccount;
import com.ibm.igi.toolkit.web.component.login.internal.PwdRulePane;
import com.ibm.igi.toolkit.web.component.login.internal.PwdSyncAccountsUtils;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.delegation.ArraysUtility;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.interfaces.IAdminPasswordServices;
import com.ibm.interfaces.IChallengeServices;
import com.ibm.interfaces.IRequestServices;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.VerticalSplitPanel;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ForceChangePwdWindow extends WindowPane {

	private static final long serialVersionUID = 1403708157499041769L;

	public final static String COPYRIGHT = 
				"Licensed Materials - Property of Acme\n" +
				"5725-T18\n" +
				"(C)Copyright Acme Corp. 2014-2016.\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	
	/**
	 * Built by initLW; it holds the new and old passwords that both the OK handler and
	 * submitChangePasswordRequest read.
	 */
	private CambioPwdPane changePwdPane;
	protected transient ILogger logger = LogConsole.getLogger();
	private Ctrl ctrl;
	/**
	 * When true, the cancel button logs the user out instead of only aborting the change, and its
	 * caption is switched to say so.
	 */
	private boolean isReq;
	/**
	 * Passed to the pane and also decides whether the old password is copied into each account
	 * bean on submit.
	 */
	private boolean isCurrentPwdRequired;
	private String pwdChangeInstruction;
	/**
	 * user, token and realm identify the caller on every backend lookup;
	 * submitChangePasswordRequest may replace token with the current session token.
	 */
	private String user;
	private String token;
	private String realm;
	

	/**
	 * Action commands set on the two buttons and matched in actionProcessor.
	 */
	private static final String COMMAND_OK = "OK";
	private static final String COMMAND_NO = "NO";
	
	
	private PasswordPolicy pwdPolicy;
	private AccountBean selectedBean;
	/**
	 * Stays false unless the second constructor passes true; when true, policy, sync-account and
	 * submit calls use the user name and realm instead of account beans.
	 */
	private boolean isCRAuth = false;
	/**
	 * Only the first constructor sets this to true, and only then does getPasswordPolicy look up
	 * the pwd config before fetching the policy.
	 */
	private boolean isForcedByAdmin = false;
	/** 
	 * 
	 * Browser locale 
	 * 
	 **/
	private Locale browserLocale = null;
	
	
	/**
	 * Password-config name used for the policy lookup, the base account bean and the sync-account
	 * lookup.
	 */
	private static final String PWDCFG_NAME="Ideas";
	private static final String PERMISSION_TYPE_SELFCARE ="SelfCare";
	private static final String SELFCARE_MODIFY_PASSWORD="SELFCARE/MODIFY_PASSWORD";

	/**
	 * Column ids mapped to the message keys used as headers of the affected-accounts table.
	 */
	private static final String FIRST_COLUMN="FIRST_COLUMN";
	private static final String SECOND_COLUMN="SECOND_COLUMN";
	private static final String FIRST_COLUMN_KEY="cambiapwdwin.table.affectedAccounts.header.name";
	private static final String SECOND_COLUMN_KEY="cambiapwdwin.table.affectedAccounts.header.userid";
	
	
	MdUserAccount mdUserAccount = new MdUserAccount();
	
	/**
	 * Filled by initLW; null or empty means the submit changes only the base account.
	 */
	BeanList<AccountBean> affectedAccountBeans = null;
	
	/**
	 * Used when a session already exists: user, token and realm are taken from the current
	 * application's auth object rather than passed in.
	 */
	public ForceChangePwdWindow(Ctrl ctrl, boolean isReq, Window window,
			boolean isCurrentPwdRequired, String pwdChangeInstruction) {
		
		super(IdeasMessages.getCommonString("cambiapwdwin.titolo"), 
				new Extent(860),
				new Extent(460));
		//	definizione dei parametri di sistema
		// the current zone of the user
		
		this.browserLocale = ctrl.getLocale();
		
		setClosable(false);
		setResizable(false);
		
		this.ctrl = ctrl;
		this.isReq = isReq;
		this.isCurrentPwdRequired = isCurrentPwdRequired;
		this.pwdChangeInstruction = pwdChangeInstruction;
		
		// Read outside the try block, so realm is set even if the user or token lookup fails.
		this.realm = Console.getApp().getAuth().getLoginRealm();
		
		// Must be set before initLW, because getPasswordPolicy checks it.
		this.isForcedByAdmin = true;
		
		
		// On BackendException, user and token stay null and an error dialog is shown, but initLW
		// still runs with those values.
		try {
			this.user = Console.getApp().getAuth().getUserParameter("CODE");
			this.token = Console.getApp().getAuth().getToken();
			logger.debug("ForceChangePwdWindow Console.getApp().getAuth().getUserParameter(CODE)"+this.user);
			// Logs only whether a token exists, never its value.
			logger.debug("ForceChangePwdWindow Console.getApp().getAuth().getToken()"+(this.token != null ? "<redacted>" : "null"));
		}  catch (BackendException e) {
			logger.error(e.getMessage(),e);
			Util.showExceptionDialog(e);
		} 

		// initLW needs user, token and realm to be set already, because it queries the backend
		// with them.
		initLW(isCurrentPwdRequired);
		
		setModal(true);
	}
	
	
	/**
	 * The caller supplies identity and locale directly; isForcedByAdmin keeps its default of
	 * false, so the policy lookup skips findPwdCfg.
	 */
	public ForceChangePwdWindow(Ctrl ctrl, boolean isReq, Window window, boolean isCurrentPwdRequired, String pwdChangeInstruction,
			String user, String realm, String token, boolean isCRAuth, Locale browserLocale) {
		super(IdeasMessages.getCommonString("cambiapwdwin.titolo"), 
				new Extent(860),
				new Extent(460));
		setClosable(false);
		setResizable(false);
		
		this.ctrl = ctrl;
		this.isReq = isReq;
		this.isCurrentPwdRequired = isCurrentPwdRequired;
		this.pwdChangeInstruction = pwdChangeInstruction;
		this.user = user;
		this.realm = realm;
		this.token = token;
		this.isCRAuth = isCRAuth;
		this.browserLocale = browserLocale;
		

		initLW(isCurrentPwdRequired);
		
		setModal(true);
	}

	/**
	 * Builds the whole layout; the policy and the affected accounts are fetched here because both
	 * panes need them at construction.
	 */
	public void initLW(boolean isCurrentPwdRequired) {
		setStyleName("Window.Desk");

		
		// Also stores the policy in pwdPolicy; on a backend error an empty PasswordPolicy is
		// returned.
		this.pwdPolicy = getPasswordPolicy();
		
		PwdRulePane pwdRulePane = new PwdRulePane(this.pwdPolicy);
		affectedAccountBeans = getAffectedAccounts();
		
		// Each synchronized account becomes a single-entry map from its pwd config name to its
		// account code, so two accounts give two maps; the pane then shows them in a table with
		// the two header keys.
		if(affectedAccountBeans != null && affectedAccountBeans.size()>0) {
			
			List<Map<String,String>> accountUserMapList = new ArrayList<Map<String,String>>();
			
			for (AccountBean acctBean : affectedAccountBeans) {
				Map<String,String> map = new HashMap<String,String>();
				map.put(acctBean.getPwdcfg_name(), acctBean.getCode());
				accountUserMapList.add(map);
			}
			
			HashMap<String, String> affectedAccountsColumns = new HashMap<String, String>();
			affectedAccountsColumns.put(FIRST_COLUMN, FIRST_COLUMN_KEY);
			affectedAccountsColumns.put(SECOND_COLUMN, SECOND_COLUMN_KEY);
			changePwdPane = new CambioPwdPane(isCurrentPwdRequired, pwdPolicy, pwdRulePane, pwdChangeInstruction,accountUserMapList,true,affectedAccountsColumns);
		} else {
			changePwdPane = new CambioPwdPane(isCurrentPwdRequired, pwdPolicy, pwdRulePane, pwdChangeInstruction);
		}
		// Split Panel Principale		
		VerticalSplitPanel splitPane = new VerticalSplitPanel();

		// The trailing flag measures the 40 px from the far end, so the bottom area holding the
		// buttons is 40 px high, and the split is locked.
		splitPane.setSplitPosition(40, Sizeable.Unit.PIXELS, true);
		splitPane.setLocked(true);


		// ControlsRow
		ContentPane cp = new ContentPane();

		cp.setSizeFull();

		Row controlsRow = new Row();
		controlsRow.setSpacing(true);
		cp.add(controlsRow);
		cp.setComponentAlignment(controlsRow, Alignment.MIDDLE_CENTER);
		
		splitPane.setSecondComponent(cp);
		
		Button bLogin = new Button(IdeasMessages.getCommonString("cambiapwdwin.button.changepwd"));
		bLogin.setStyleName("Icon-Button-TextOnly");
		bLogin.addStyleName("security-primary-color");
		bLogin.setActionCommand(COMMAND_OK);
		bLogin.addActionListener(this.actionProcessor);
		controlsRow.add(bLogin);


		Button no = new Button(IdeasMessages.getCommonString("loginwin.button.annulla"));
		
		// Makes it clear that cancelling also ends the session, which matches the logout command
		// sent in actionProcessor.
		if(isReq)
			no.setCaption(IdeasMessages.getCommonString("loginwin.button.cancelandlogout"));
		
		
		no.setStyleName("Icon-Button-TextOnly");
		no.addStyleName("security-secondary-color");
		no.setActionCommand(COMMAND_NO);
		no.addActionListener(this.actionProcessor);
		controlsRow.add(no);

		
		splitPane.setFirstComponent(changePwdPane);
		splitPane.setSizeFull();
		
		// For right-to-left locales the rule pane goes on the left and the form on the right;
		// otherwise the order is reversed.
		boolean isRtl = BIDIUtils.isRTLLocale(browserLocale);
		
		HorizontalSplitPanel mainLayout = new HorizontalSplitPanel(isRtl? pwdRulePane :splitPane ,isRtl? splitPane : pwdRulePane );
		// Starts at half the width and stays unlocked, so the user can drag the divider.
		mainLayout.setSplitPosition(50f);
		mainLayout.setLocked(false);
		
		add(mainLayout);
	}

	// EVENT PROCESSOR
	private ActionListener actionProcessor = new ActionListener() {
		
		private static final long serialVersionUID = -7431745993006490751L;

		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			// If the pane's checkPwd fails, nothing is forwarded and the window stays open.
			if (command.equals(COMMAND_OK)) {
				if (!changePwdPane.checkPwd())
					return;

				ctrl.execute("changePwd_" + ForceChangePwdWindow.COMMAND_OK);
			} else if (command.equals(COMMAND_NO)) {
				
				// Cancel becomes "logout_OK" when isReq is set, otherwise "changePwd_KO".
				if(isReq)
					ctrl.execute("logout_" + ForceChangePwdWindow.COMMAND_OK);
				else
					ctrl.execute("changePwd_KO");

			} 
		}
	};
	
	
	/**
	 * Looks up accounts matching the given bean and returns the first whose person code equals
	 * user, also storing it in selectedBean. Returns null when the lookup throws (the error is
	 * only logged), finds nothing or has no match.
	 */
	private AccountBean getAccountBean(AccountBean accountBean) {

		BeanList<AccountBean> temp = null;
		try {

			temp = this.mdUserAccount.findAccount(accountBean, null, this.token,this.realm);

		} catch (ExceptionConsole ex) {

			this.logger.error(ex);

		}

		if (temp != null && temp.size() > 0) {

			for (AccountBean aBean : temp) {
				

				if(aBean.getPerson_code().equals(this.user))
				{
					this.selectedBean = aBean;
					return aBean;
				}
					

			}
		}
		return null;

	}
	
	/**
	 * Builds one SwimRequestBean for the entered password and sends it through one of three
	 * routes. Every failure is logged and rethrown as ExceptionConsole.
	 */
	public void submitChangePasswordRequest() throws ExceptionConsole {

		try {

			IRequestServices client = RestClientFactory.getClient(IRequestServices.class);
			ClientInfo clientInfo = null;
			
			// A known browser locale yields a ClientInfo with this realm and the locale's language
			// tag; otherwise the session's own ClientInfo is used.
			if(this.browserLocale != null) {
				clientInfo = new ClientInfo();
				clientInfo.setRealm(this.realm);
				clientInfo.setClientLocale(this.browserLocale.toLanguageTag());
				
			} else
				clientInfo = Console.getApp().getAuth().getClientInfo();

			//gestione degli account per dei quali si vuole modificare la password
			BeanList<AccountBean> accountToChangePwdList = new BeanList<AccountBean>();

			//se ci sono affected account
			if(this.affectedAccountBeans != null && !this.affectedAccountBeans.isEmpty()){
				
				// Changes the beans held in affectedAccountBeans in place: each gets a new Block,
				// the new password and, if required, the old one.
				for (AccountBean accountBean : this.affectedAccountBeans) {
					
					AccountBean acctBean = accountBean;
					acctBean.setBlock(new Block());
					acctBean.setPassword(changePwdPane.getPwd());

					if (this.isCurrentPwdRequired) {
						acctBean.setOldPassword(changePwdPane.getOldPwd());
					}

					accountToChangePwdList.add(acctBean);
					
				}

			}else{ // altrimenti si tratta del change password sul principal che si sta trattando

				// With no synchronized accounts, a single bean is built for the base config, using
				// user as the account code.
				AccountBean accountBean = new AccountBean();
				accountBean.setBlock(new Block());
				accountBean.setPwdcfg_name(PWDCFG_NAME);
				accountBean.setPassword(changePwdPane.getPwd());
				
				accountBean.setCode(this.user);

				if (this.isCurrentPwdRequired) {
					accountBean.setOldPassword(changePwdPane.getOldPwd());
				}

				accountToChangePwdList.add(accountBean);


			}
	
			// Applicant and beneficiary are both the current user, so this is a request on the
			// user's own behalf.
			SwimRequestBean requestForGeneration = new SwimRequestBean();
			requestForGeneration.setApplicant_userid(this.user);
			requestForGeneration.setBeneficiary_userid(this.user);
			
			// Set browser locale
			requestForGeneration.setLocale(this.browserLocale);
			
			if(accountToChangePwdList != null && !accountToChangePwdList.isEmpty()){
				requestForGeneration.setToChangePwd(accountToChangePwdList);
			}
			
			// Without isCRAuth, the SELFCARE permission decides between a workflow request and a
			// direct password change.
			if(!isCRAuth){
				
				boolean submitToWorkflow=false;
                
				//verificare se lo user Ã¨ autorizzato ad agire su Idetity
				List<String> pmApplicationList = Console.getApp().getAuth().getSecCtx().getApplicationsByRealm(Console.getApp().getAuth().getWorkingRealm());

				ArraysUtility.toLowerCase(pmApplicationList);
				//se applicatiion selfcare ( see IdeasApplications.java Enum )
				if (pmApplicationList.contains(IdeasApplications.SELFCARE.getName().toLowerCase())) {

					//set current appliation to selfCare
					Console.getApp().getAuth().getSecCtx().setCurrentApplication(IdeasApplications.SELFCARE);
					
					//get functionalities for working realm logged User
					ArrayList<String> permissions = Console.getApp().getAuth().getSecCtx().getFunctionalities(PERMISSION_TYPE_SELFCARE);

					// The first permission equal to SELFCARE/MODIFY_PASSWORD, ignoring case,
					// enables the workflow route.
					if(!permissions.isEmpty()){
						for (String s : permissions) {

							String permission = s.toUpperCase();
							if(permission.equalsIgnoreCase(SELFCARE_MODIFY_PASSWORD)){

								//get token per il realm di lavoro through Console
								this.token = Console.getApp().getAuth().getToken();

								//settare la variabile per decidere l'azione successiva
								submitToWorkflow=true;
								break;
							}
						}
					}
				} 

				// With the permission, a SelfCare request is generated; without it, the security
				// context changes the password directly from the pane's new and old values.
				if(submitToWorkflow){
					//invocare questo servizio per SelfCare se ha il permesso
					// token per il realm di lavoro
					client.generateRequest("SelfCare/MODIFY_PASSWORD", requestForGeneration, this.token,clientInfo);
				}else{

					// modifica della propria passowrd sull'item base
					Console.getApp().getAuth().getSecCtx().changePassword(changePwdPane.getPwd(), changePwdPane.getOldPwd());
				}


			} else {

				// cambio password della propria password_base
				// anche qui utilizzare le request client-side

				client.generateRequestTL(this.user,PWDCFG_NAME,"SelfCare/MODIFY_PASSWORD",requestForGeneration, this.token,clientInfo);

			}

		} catch (BackendException e) {
			logger.error(e.getMessage(), e);
			throw new ExceptionConsole(e);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new ExceptionConsole(e);
		}

	}
	
	
	/**
	 * Fetches the policy through one of three routes and stores it in pwdPolicy as well as
	 * returning it.
	 */
	public PasswordPolicy getPasswordPolicy() {

		IAdminPasswordServices client = RestClientFactory.getClient(IAdminPasswordServices.class);
		IChallengeServices challengeClient = RestClientFactory.getClient(IChallengeServices.class);

		PwdCfgBean pwdCfgBean = new PwdCfgBean();
		pwdCfgBean.setName(PWDCFG_NAME);
		
		BeanList<PwdCfgBean> pwdCfgBeans = null;
		
		// A failed config lookup is only logged and leaves pwdCfgBeans null, which selects the
		// lookup by name below.
		if(this.isForcedByAdmin){
			try {
				pwdCfgBeans = this.mdUserAccount.findPwdCfg(pwdCfgBean, null, this.token,this.realm);
			} catch (ExceptionConsole e1) {
				this.logger.error(e1.getMessage(),e1);
			}			
		}


		ClientInfo clientInfo = new ClientInfo();
		clientInfo.setRealm(this.realm);


		// Reset first, so a BackendException below leaves an empty policy rather than an earlier
		// one.
		this.pwdPolicy = new PasswordPolicy();

		RestResponse<?> getPasswordPolicy = null;

		try {

			// If a matching config has a policy id, that config is sent to getPwdPolicy; otherwise
			// the policy is requested by config name. With isCRAuth, the challenge service is
			// queried by config name and realm.
			if (!this.isCRAuth) {

				//controllo se la pwd cfg ha una politica associata
				if(pwdCfgBeans != null && pwdCfgBeans.size()> 0 && pwdCfgBeans.get(0).getPwdPolicy_id() != null) {  

					//se ha una policy associata usare questo servizio
					getPasswordPolicy = client.getPwdPolicy(pwdCfgBeans.get(0), this.token, clientInfo);

				} else {

					//se non ha una policy associata
					getPasswordPolicy = client.getPasswordPolicy(pwdCfgBean, this.token, clientInfo);

				}

			} else {
				
				// servizio client side implementato statico passando 
				//il pwdcfg_name ed il realm
				getPasswordPolicy = challengeClient.getPasswordPolicy(PWDCFG_NAME,clientInfo.getRealm());	
			}

			this.pwdPolicy = (PasswordPolicy) getPasswordPolicy.getResponse();

		} catch (BackendException e) {
			logger.error(e.getMessage(), e);
			Util.showExceptionDialog(e);
		}

		return this.pwdPolicy;
	}
	
	/**
	 * Returns the accounts synchronized with the user's base account. On BackendException it shows
	 * a dialog and returns null, which initLW treats as having no synchronized accounts.
	 */
	private BeanList<AccountBean> getAffectedAccounts() {

		try {

			if(!this.isCRAuth) {
				
				AccountBean accountBean = new AccountBean();
				accountBean.setCode(user);
				accountBean.setPwdcfg_name(PWDCFG_NAME);
				// This may be null when no account matches user, and it is passed on as is.
				accountBean = getAccountBean(accountBean);

				return PwdSyncAccountsUtils
						.getAffectedAccounts(accountBean, token,realm);

			} else {
				return PwdSyncAccountsUtils.getPasswordSyncAccounts(user,PWDCFG_NAME, token, realm);
			}

		} catch (BackendException e) {
			logger.error(e.getMessage(), e);
			Util.showExceptionDialog(e);
		}

		return null;
	}
}
