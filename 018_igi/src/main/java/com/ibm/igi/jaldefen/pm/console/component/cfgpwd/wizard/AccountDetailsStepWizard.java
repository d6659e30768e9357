package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.wizard;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.scelta.InsertPasswordPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.account.UserAccountDetailsPane;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AAccountUser;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.ui.Component;

import java.util.HashMap;

public class AccountDetailsStepWizard extends WizardStepPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	    "5725-T18\n" +
	    "(C)Copyright IBM Corp. 2014-2016.\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -4754985850077347762L;

	protected transient ILogger logger = LogConsole.getLogger();

	private AccountBean accountBean;

	//Creazione account
	private Column mainCompo;
	private InsertPasswordPane inserPwdPane;
	private UserAccountDetailsPane userAccountDetailsPane;
	private boolean isEditable = false;
	boolean isAccountCreation=false;

	//sincronizzazione password utente
	private String userSyncPwd=null;

	private Ctrl ctrl;

	private AAccountUser mdUserAccount;
	
	
	private UserBean userBean;

	public AccountDetailsStepWizard(String title, Ctrl ctrl, IModel model,
			boolean isEditable, AccountBean accountBean,boolean isAccountCreation) {
		this(title, ctrl, model, isEditable,accountBean,null,isAccountCreation);
	}
	public AccountDetailsStepWizard(String title, Ctrl ctrl, IModel model,
			boolean isEditable, AccountBean accountBean,UserBean userBean,boolean isAccountCreation) {
		super(title, null, ctrl, model);
		// userBean is kept only on creation and stays null otherwise, even when one is passed.
		if(isAccountCreation)
			this.userBean=userBean;
		this.ctrl = ctrl;
		// Throws ClassCastException if the model is not an AAccountUser.
		this.mdUserAccount = AAccountUser.class.cast(model);
		this.isEditable = isEditable;
		this.accountBean = accountBean;
		this.isAccountCreation = isAccountCreation;
		// createMainScreen reads the fields set above, so it must run last.
		setMainScreen(createMainScreen());
	}

	private Component createMainScreen() {
		//account
		userAccountDetailsPane = new UserAccountDetailsPane(accountBean,userBean,ctrl,isAccountCreation);
		//crea o modifica account
		userAccountDetailsPane.enableAccountDetails(isEditable);

		mainCompo = new Column();
		mainCompo.setSizeFull();
		mainCompo.setSpacing(true);

		mainCompo.addComponent(userAccountDetailsPane);
		// This ratio is relative to the 0.7 or 0.2 of a password group added later. With 0.7, the
		// details pane gets 2/2.7, about 74%, of the extra space.
		mainCompo.setExpandRatio(userAccountDetailsPane,2);
		return mainCompo;
	}
	/**
	 * Configura un'esteticamente la pagina in base al numero di account di default esistenti per la configurazione della master policy e
	 * solo in fase di creazione dell'account.<p>
	 * La configurazione definisce il messaggio di account di default richiesto e il box relativo.
	 * Se non viene trovato nessun account impostato come default, viene definito nessun
	 * account default e non viene creato come default l'account.
	 *
	 * @throws ExceptionConsole
	 */
	public void configureAccountCreationView() throws ExceptionConsole{
		int numberOfDefaultAccounts = mdUserAccount.countDefaultAccounts(accountBean.getPwdcfg_name());
		if (numberOfDefaultAccounts == 0)
		{
			//initial task, default account is required
			userAccountDetailsPane.setDefaultIndex(0);
			userAccountDetailsPane.setDefaultMessage(Messages.getString("account.default.required.message"));
		}
		//Enable select default box if number of default account is greater than 0
		userAccountDetailsPane.enableSelectDefault((numberOfDefaultAccounts > 0));

	}

	/**
	 * Configura un'esteticamente la pagina in base al numero di account esistenti per la configurazione della master policy
	 * e solo in fase di modifica dei dati dell'account.<p>
	 * La configurazione definisce il messaggio di account di default richiesto e il box relativo.<p>
	 * Nel caso di modifica viene controllato: <p>
	 * -Nessun account di default esiste e l'account non verra' impostato default -> mostra messaggio di default richiesto<p>
	 * -Un account di default esiste e l'account attuale e' di default -> mostra messaggio di default richiesto<p>
	 * -Se l'account attuale e' di default viene abilitata la casella di default(impedisce di disabilitarla)<p>
	 *
	 * @throws ExceptionConsole
	 */
	public void configureAccountModificationView() throws ExceptionConsole{
		int numberOfDefaultAccounts = mdUserAccount.countDefaultAccounts(accountBean.getPwdcfg_name());
		int numberOfAccounts = mdUserAccount.countAccounts(accountBean.getPwdcfg_name());

		boolean isCurrentlyDefault;
		// A null flag counts as not default. Only the value 1 does.
		isCurrentlyDefault = accountBean.getIsDefault() != null && accountBean.getIsDefault().longValue() == 1L;

		// With no accounts at all, no message is set. The second branch applies only when this
		// account is the sole default.
		if (numberOfAccounts > 0 && numberOfDefaultAccounts < 1)
		{
			//the modified account is not default and no other default accounts exist
			userAccountDetailsPane.setDefaultMessage(Messages.getString("account.default.missing.message"));
		}
		else if (numberOfDefaultAccounts == 1 && isCurrentlyDefault)
		{
			//the modified account is default and it's the only default one;
			userAccountDetailsPane.setDefaultMessage(Messages.getString("account.default.required.message"));
		}
		// A non-default account never calls enableSelectDefault here, so the box keeps the pane's
		// own state. For the only default account (count 1) the box is disabled so the last
		// default cannot be cleared. With two or more defaults it stays enabled.
		if (isCurrentlyDefault)
		{
			//Button is unclickable if one default account left, but the user has to be able to change different default
			//account from the current one..
			userAccountDetailsPane.enableSelectDefault((numberOfDefaultAccounts != 1));
		}

	}
	/**
	 * @return the userAccountDetailsPane
	 */
	public UserAccountDetailsPane getUserAccountDetailsPane() {
		return userAccountDetailsPane;
	}

	public AbstractBean getCurrentBean() {
		//no data is ever changed in the first step. Fields would have to be copied into accountBean
		return accountBean;
	}

	public HashMap<String, String> getUpdateAttributes() {
		return userAccountDetailsPane.getUpdateAttributes();
	}

	public AccountBean getModifiedBean() {
		return userAccountDetailsPane.getModifiedBean();
	}

	public BeanList<AbstractBean> getCurrentBeanList() {
		return new BeanList<AbstractBean>();
	}

	@Override
	public boolean isValidForNextStep() {
		// Checks run in order: master UID, default flag, selected bean, configuration id, then the
		// default count. The first failure shows a warning and blocks the step.
		String masterUID = userAccountDetailsPane.getMasterUID();
		// Comparing with "" treats only the empty string as empty, so a UID of blanks passes.
		if (masterUID==null || "".equalsIgnoreCase(masterUID)) {
			Util.showWarningDialog(Messages.getString("account.masteruid.empty"));
			return false;
		}

		Long isDefault = userAccountDetailsPane.getIsDefault();
		if (isDefault == null) {
			Util.showWarningDialog(Messages.getString("account.default.empty"));
			return false;
		}
		// leggo account selezionato
		AccountBean modifiedBean = userAccountDetailsPane.getModifiedBean();
		if (modifiedBean == null) {
			Util.showWarningDialog(Messages.getString("utente.account.notSelected") );
			return false;
		}
		// leggo dettaglio
		if (modifiedBean.getPwdcfg_id() == null ) {
			Util.showWarningDialog(Messages.getString("cfgpwd.dettagli.notSelected") );
			return false;
		}

        boolean missingDefaults = true;
        try
        {
            // A model error shows the exception dialog and blocks the step. The initial true above
            // is never used.
            missingDefaults = checkMissingDefault(modifiedBean);
        }
        catch (ExceptionConsole e)
        {
            Util.showExceptionDialog(e);
            return false;
        }
        if (missingDefaults)
        {
            //default account is required when there is none
            Util.showWarningDialog(Messages.getString("account.default.required.message"));
            return false;
        }

		return true;
	}

	public void onload() {
		logger.info("onload " + this.getClass());
		ctrl.execute("AccountDetailsStepWizard_onload");

	}

	public void onloadPrevious() {
		logger.debug("onload " + this.getClass());
		ctrl.execute("AccountDetailsStepWizard_onloadPrevious");
	}

	public void refresh() {
	}

	public void init(AbstractBean ab) {
		// A null argument keeps the previous bean. Only the field is replaced; the details pane
		// built in the constructor keeps the bean it was given.
		if(ab!=null)
			accountBean = AccountBean.class.cast(ab);
	}

	public void initUser(UserBean ab) {
		if(ab!=null)
			userBean = UserBean.class.cast(ab);
	}

	public void clear() {
	}

	/**
	 * Each call adds another group and replaces inserPwdPane.
	 */
	public void createNewPasswordPane() {
		inserPwdPane = new InsertPasswordPane();
		inserPwdPane.setEnabled(isEditable);
		Group groupPwd = new Group();
		groupPwd.setStyleName("DefaultGroup");
		groupPwd.setTitle(Messages.getString("cfgpwd.account.crea.group.password.titolo"));
		groupPwd.add(inserPwdPane);
		mainCompo.addComponent(groupPwd);
		mainCompo.setExpandRatio(groupPwd, 0.7f);
	}


	//utilizzo la password dell'utente se il target ha l'attributo pwd_sync differente da null
	public void createSyncPasswordPane(String syncPwd) {
		//se l'attributo è settato
		if(syncPwd!=null && syncPwd.length()>0) {
			userSyncPwd=syncPwd;
			CheckBox useSync = new CheckBox(Messages.getString("cfgpwd.account.crea.pwd.sync"));
			useSync.setStyleName("display-label-bold");
			useSync.setSelected(true);
			// Shown checked and read-only, only to signal that the user's password is used.
			useSync.setReadOnly(true);

			Group groupPwd = new Group();
			groupPwd.setStyleName("DefaultGroup");
			groupPwd.setTitle(Messages.getString("cfgpwd.account.crea.group.password.titolo"));
			groupPwd.add(useSync);
			mainCompo.addComponent(groupPwd);
			mainCompo.setExpandRatio(groupPwd, 0.2f);
		}
	}


	public String getPassword() {
		// A sync password takes precedence over a typed one. With neither, this returns "".
		if (userSyncPwd!=null && userSyncPwd.length()>0)
			return userSyncPwd;

		String pwd = "";
		if (inserPwdPane!=null)
			pwd = inserPwdPane.getPwd();

		return pwd;
	}

	public void checkPassword() throws Exception{
		// Does nothing when no password pane exists, so a sync password is never checked here.
		if (inserPwdPane!=null)
			inserPwdPane.checkPwd();
	}

	/**
	 *  Verifies if it's not default account but there are no default account defined for
	 *  password configuration.
	 * @param accountBean
	 * @return
	 * @throws ExceptionConsole
	 */
    private boolean checkMissingDefault(AccountBean accountBean) throws ExceptionConsole{
        boolean noDefaults = false;
        // Only an explicit 0 counts as non-default. A null flag never reports a missing default.
        boolean isNotDefaultToSave = (accountBean.getIsDefault() != null && accountBean.getIsDefault().longValue() == 0L);
        int numberOfDefaultAccounts = mdUserAccount.countDefaultAccounts(accountBean.getPwdcfg_name());
        if (numberOfDefaultAccounts == 0)
        {
            if (isNotDefaultToSave)
            {
                noDefaults = true;
            }
        }
        return noDefaults;
    }
}
