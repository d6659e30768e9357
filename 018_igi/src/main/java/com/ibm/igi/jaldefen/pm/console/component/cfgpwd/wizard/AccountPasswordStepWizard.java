/*
 * Builds the password step of an account wizard and checks the password entered there before the
 * wizard moves on. The constructor stores its inputs and builds the screen at once. When a synced
 * password is supplied, the step only shows it read-only. Otherwise it picks either a plain
 * password entry pane or a policy-driven split panel. The later methods read the password back,
 * validate it and clear it through whichever of these panes was built. A synced password
 * short-circuits validation and becomes the returned password.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.wizard;

import com.jaldefen.logger.ILogger;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.RestClientFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.pwd.PwdPolicySplitPanel;
import com.ibm.igi.jaldefen.pm.console.component.scelta.InsertPasswordPane;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AAccountUser;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.login.internal.PwdSyncAccountsUtils;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.interfaces.IAdminPasswordServices;
import com.vaadin.ui.Component;

import java.util.List;

public class AccountPasswordStepWizard extends WizardStepPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" + "5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + "\n";
	
	private static final long serialVersionUID = -4754985850077347762L;

	
	
	
	/**
	 * Transient, so this field is not part of the serialized state.
	 */
	protected transient ILogger logger = LogConsole.getLogger();

	private AccountBean accountBean;

	private UserBean userBean;

	private Column mainCompo;
	
	
	
	private InsertPasswordPane insertPwdPane;
	
	
	private PwdPolicySplitPanel pwdPolicySplitPane;
	
	
	
	
	/**
	 * Applied to whichever password pane gets built, so a read-only wizard shows the pane
	 * disabled.
	 */
	private boolean isEditable = false;
	
	/**
	 * When false, isValidForNextStep never validates the password.
	 */
	boolean isAccountCreation = false;
	
	private Ctrl ctrl;

	private AAccountUser mdUserAccount;

	/**
	 * A non-null, non-empty value switches the whole step to read-only display, and no password
	 * pane is created.
	 */
	private String userSyncPwd;
	
	

	public AccountPasswordStepWizard(String id, Ctrl ctrl, IModel obj, boolean isEditable, AccountBean accountBean, boolean isAccountCreation,
			final String userSyncPwd, UserBean userBean) {
		super(id, null, ctrl, obj);
		
		this.ctrl = ctrl;
		this.isEditable = isEditable;
		this.accountBean = accountBean;
		this.userBean = userBean;
		this.isAccountCreation = isAccountCreation;
		this.userSyncPwd = userSyncPwd;
		
		// The screen is built here, so the panes depend on the values assigned above and cannot
		// change later.
		setMainScreen(createMainScreen());
	}


	/**
	 * Returns a column holding one password group, filled in one of three ways: the synced
	 * password, an entry pane, or a policy split panel.
	 */
	private Component createMainScreen() {
		mainCompo = new Column();
		mainCompo.setSizeFull();
		mainCompo.setSpacing(true);

		
		Group groupPwd = new Group();
		groupPwd.setStyleName("DefaultGroup");
		groupPwd.setTitle(Messages.getString("cfgpwd.account.crea.group.password.titolo"));


		/* PASSWORD */
		




		
		if (userSyncPwd != null && userSyncPwd.length() > 0)
		{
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
			// Read-only, so the synced password is shown but cannot be edited here.
			pwd.setReadOnly(true);
			griglia.add(pwd);
			groupPwd.add(griglia);
		}
		else
		{
			try {
				String token = Console.getApp().getAuth().getToken();
				String realm = Console.getApp().getAuth().getWorkingRealm();
				boolean hasPwdSyncEnabled = false;
				
				// The policy may be null, in which case both policy flags below stay false.
				PasswordPolicy passwordPolicy = PwdSyncAccountsUtils.findPasswordPolicy(accountBean, token, realm);
				
				boolean adminPasswordCheckEnabled = false;
				boolean passwordCreationCheckEnabled = false;
				
				
				if (passwordPolicy != null)
				{
					adminPasswordCheckEnabled = passwordPolicy.isAdminPasswordPolicyCheckEnabled();
					passwordCreationCheckEnabled = passwordPolicy.isCheckPasswordBuild();
				}
				
				
				hasPwdSyncEnabled = PwdSyncAccountsUtils.hasPwdSyncGroup(accountBean, token, realm);
				
				// The plain pane is used only when the account has no password-sync group and the
				// policy does not enable both the build check and the admin check. For example, a
				// null policy with no sync group gives the plain pane. Sync enabled, or both
				// checks on, gives the split panel.
				if(!hasPwdSyncEnabled  && !(passwordCreationCheckEnabled && adminPasswordCheckEnabled)){
					insertPwdPane = new InsertPasswordPane();
					insertPwdPane.setEnabled(isEditable);
					groupPwd.add(insertPwdPane);
				}
				else{
					
					// Copies the owning user's code and id onto the account bean before the split
					// panel receives that bean.
					accountBean.setPerson_code(userBean.getCode());
					accountBean.setPerson_id(userBean.getId());
					
					pwdPolicySplitPane = new PwdPolicySplitPanel(ctrl, accountBean, passwordPolicy, hasPwdSyncEnabled);
					pwdPolicySplitPane.setEnabled(isEditable);
					
					
					
					groupPwd.add(pwdPolicySplitPane);
				}
				
				
				
			} catch (BackendException e) {
				// On a backend failure neither pane is created, so isValidForNextStep later
				// rejects an account creation.
				e.printStackTrace();
			}
		}

		mainCompo.addComponent(groupPwd);
		// 7/10f is 0.7.
		mainCompo.setExpandRatio(groupPwd, 7/10f);
		
		
		
		return mainCompo;
	}

	public AbstractBean getCurrentBean() {
		return accountBean;
	}


	public BeanList<AbstractBean> getCurrentBeanList() {
		return new BeanList<>();
	}


	/**
	 * Accepts at once when a synced password exists, and also whenever this is not an account
	 * creation. On creation it requires a pane, then runs checkPassword. Any failure clears the
	 * pane, shows the exception message as a warning and blocks the step.
	 */
	@Override
	public boolean isValidForNextStep() {
		if ((userSyncPwd != null && userSyncPwd.length() > 0))
		{
			return true;
		}
		
		if(isAccountCreation)
		{
			try
			{
				if(insertPwdPane == null && pwdPolicySplitPane == null) {
					throw new Exception(IdeasMessages.getCommonString("cambiapwdwin.msg.pwdrequirementsnotmet"));
				}
				checkPassword();
			}
			catch(Exception e)
			{
				if(insertPwdPane != null) {
					insertPwdPane.clear();
				}
				else if(pwdPolicySplitPane != null) {
					pwdPolicySplitPane.clear();
				}
				Util.showWarningDialog(e.getMessage());
				return false;
			}
		}
		 

		return true;
	}


	public void onload() {
		logger.info("onload "+ getClass());
		ctrl.execute("AccountPasswordStepWizard_onload");
	}


	public void onloadPrevious() {
		logger.debug("onload "+ getClass());
		ctrl.execute("AccountPasswordStepWizard_onloadPrevious");
	}


	public void refresh() {
	}


	/**
	 * A null argument keeps the current bean. A non-null bean that is not an AccountBean fails the
	 * cast with a ClassCastException.
	 */
	public void init(AbstractBean account) {
		if (account != null){
			this.accountBean = AccountBean.class.cast(account);
		}
	}


	public void clear() {
		if(insertPwdPane!=null){
			insertPwdPane.clear();
		}
		
		if(pwdPolicySplitPane != null) {
			pwdPolicySplitPane.clear();
		}
	}

	/**
	 * Returns the synced password when one is set. Otherwise it returns the value from the pane
	 * that exists, or an empty string when neither pane was built.
	 */
	public String getPassword() {
		String pwd = "";
		if (userSyncPwd != null && userSyncPwd.length() > 0)
		{
			return userSyncPwd;
		}
		else
		{
			if(insertPwdPane != null)
			{
				pwd = insertPwdPane.getPwd();
			}
			if(pwdPolicySplitPane != null) {
				pwd = pwdPolicySplitPane.getPwd();
			}
		}
		return pwd;
	}


	/**
	 * Runs the pane's own check first; that call can throw. It then fetches the merged policy for
	 * the account's single password configuration name. The password is rejected when the admin
	 * check is enabled and validate reports any state. With no pane, password stays null and the
	 * policy validation is skipped.
	 */
	public void checkPassword() throws Exception {
		String password = null;
		if(pwdPolicySplitPane!=null){
			pwdPolicySplitPane.checkPwd();

			password = pwdPolicySplitPane.getPwd();

		}
		if(insertPwdPane!=null){
			insertPwdPane.checkPwd();
			password = insertPwdPane.getPwd();
		}

		IAdminPasswordServices service = RestClientFactory.getClient(IAdminPasswordServices.class);
		
		
		
		
		BeanList<PwdCfgBean> passwordCfgList = new BeanList<>();
		PwdCfgBean pwdCfgBean = new PwdCfgBean();
		pwdCfgBean.setName(accountBean.getPwdcfg_name());
		passwordCfgList.add(pwdCfgBean);

		PasswordPolicy passwordPolicy = service.getMergedPasswordPolicies(passwordCfgList, 
				Console.getApp().getAuth().getToken(),
				Console.getApp().getAuth().getClientInfo()).getResponse();
		if(passwordPolicy!=null && passwordPolicy.isAdminPasswordPolicyCheckEnabled() && password != null){
			List<PasswordPolicy.State> state = passwordPolicy.validate(password);
			if(!state.isEmpty()){
				throw new Exception(IdeasMessages.getCommonString("cambiapwdwin.msg.pwdrequirementsnotmet"));
			}
		}
	}

}
