/*
 * Shows one account's details and gives a toolbar of actions on it. Every button sends its action
 * command to the one shared listener. The listener mostly opens a popup, edits the shared
 * accountBean, saves it through model, and asks ctrl to run the refresh command. The content area
 * is a UserAccountManagementPane built from the same bean. The enabled state of each button is
 * worked out once, in the constructor, from fields of the bean.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.Block;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.UserAccountAttributesPane;
import com.ibm.igi.jaldefen.pm.console.component.login.ResetAccountPane;
import com.ibm.igi.jaldefen.pm.console.component.pwd.ChangePwdWindow;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdAccountUser;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserAccount;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.login.internal.CambioPwdPane;
import com.ibm.igi.toolkit.web.component.login.internal.PwdSyncAccountsUtils;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.Date;

public  class DetailsAccountPane extends DefaultCustomPane 
{
	private static final long serialVersionUID = 4938781847894581122L;
	

	/**
	 * Action commands for the toolbar buttons. The listener compares them with equals in
	 * independent if blocks, so the values must stay distinct or one click would run two actions.
	 */
	private static final String EVENT_EXPIRATION_DATE = "expiration_date";
	private static final String EVENT_FORCE_CHANGE_PWD = "force_change_pwd";
	private static final String EVENT_LOCK = "lock";
	private static final String EVENT_CHANGE_PWD = "cambio_pwd";
	private static final String EVENT_RESET_LOGIN = "reset_login";
	/**
	 * Used by the listener for saves. The password branch casts it to MdUserAccount or else to
	 * MdAccountUser, so a model of any other type fails with a ClassCastException there.
	 */
	IModel model;
	AccountBean accountBean;
	Ctrl ctrl;
	private boolean isEditable;
	/**
	 * Content pane; refresh and the two pane getters delegate to it.
	 */
	private UserAccountManagementPane userAccountManagementPane;


    /**
     * Set only by the password-change branch that uses a sync group or password policy; until then
     * it stays null.
     */
    public ChangePwdWindow changePwdWindow;
	

	/**
	 * Same as the full constructor with isEditable false.
	 */
	public DetailsAccountPane(Ctrl ctrl, AccountBean  accountBean,IModel model)
	{
		this(ctrl, accountBean, model, false);
	}
	
	public DetailsAccountPane(Ctrl ctrl,AccountBean accountBean, IModel model, boolean isEditable)
	{
		super();
		this.ctrl=ctrl;

		this.model = model;
		this.accountBean = accountBean;
		this.isEditable = isEditable;
		// Its command is the literal "edit", which must match the literal the listener checks.
		Button btnSave=new Button();
		btnSave.setText( Messages.getCommonString("button.edit"));
		btnSave.setActionCommand("edit");
		btnSave.addActionListener(mainActionProcessor);
		btnSave.setToolTipText(Messages.getCommonString("button.edit"));
		addButton(btnSave,true);
		
		Button btnAccountDate=new Button();
		btnAccountDate.setText( Messages.getString("button.utente.account.expiration.date"));
		btnAccountDate.setActionCommand(EVENT_EXPIRATION_DATE);
		btnAccountDate.addActionListener(mainActionProcessor);
		btnAccountDate.setToolTipText(Messages.getString("button.details"));
		addButton(btnAccountDate,true);
		
		Button btnForceChangePwd=new Button();
		btnForceChangePwd.setText( Messages.getString("button.utente.account.force.pwd"));
		btnForceChangePwd.setActionCommand(EVENT_FORCE_CHANGE_PWD);
		btnForceChangePwd.addActionListener(mainActionProcessor);
		btnForceChangePwd.setToolTipText(Messages.getString("button.tooltip.utente.account.force.pwd"));
		addButton(btnForceChangePwd,true);
		
		
		// Force-change is enabled only when pwdcfg_id equals 1. This is checked once here, so a
		// later change to the bean does not update the button.
		if (accountBean.getPwdcfg_id() == 1L){
			btnForceChangePwd.setEnabled(true);
		}else{
			btnForceChangePwd.setEnabled(false);
		}
		
		Button btnLock=new Button();
		btnLock.setText( Messages.getString("button.utente.account.lock"));
		btnLock.setActionCommand(EVENT_LOCK);
		btnLock.addActionListener(mainActionProcessor);
		btnLock.setToolTipText(Messages.getString("button.tooltip.utente.account.lock"));
		addButton(btnLock,true);
		
		
		Button btnChangePwd=new Button();
		btnChangePwd.setText( Messages.getString("button.changepwd"));
		btnChangePwd.setActionCommand(EVENT_CHANGE_PWD);
		btnChangePwd.addActionListener(mainActionProcessor);
		btnChangePwd.setToolTipText(Messages.getString("button.tooltip.changepwd"));
		addButton(btnChangePwd,true);
		
		
		// Password change needs an account linked to a person.
		if(accountBean.getPerson_id() != null)
			btnChangePwd.setEnabled(true);
		else
			btnChangePwd.setEnabled(false);
		
	
		
		Button btnResetLogin=new Button();
		btnResetLogin.setText( Messages.getString("button.utente.account.reset"));
		btnResetLogin.setActionCommand(EVENT_RESET_LOGIN);
		btnResetLogin.addActionListener(mainActionProcessor);
		btnResetLogin.setToolTipText(Messages.getString("button.tooltip.utente.account.reset"));
		addButton(btnResetLogin,true);
		
		
		if (accountBean.getPwdcfg_id() == 1L){
			btnResetLogin.setEnabled(true);
		}else{
			btnResetLogin.setEnabled(false);
		}
		
		setBottonRow(mainActionProcessor, 150, false);

		setMainScreen(null);
		
		// The content pane gets the same ctrl and isEditable flag. It must be initialised with the
		// bean before it is set as the custom component.
		userAccountManagementPane = new UserAccountManagementPane(ctrl, isEditable);

		userAccountManagementPane.init(accountBean);
		
		setCustomComponent(userAccountManagementPane);
	}
	
	
	/**
	 * The listener is a field initialiser, so it is already assigned after super() returns and
	 * before the constructor body registers it on the buttons. It reads the outer accountBean,
	 * model and ctrl when the event fires, not when it is created.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 782315464614134800L;

		public void actionPerformed(ActionEvent e)
		{
			String command=e.getActionCommand();
						
			BeanList<AccountBean> affectedAccountsList;
			
			if (command.equals(EVENT_EXPIRATION_DATE))
			{
				// This is the only branch that checks for a missing bean; the others dereference
				// accountBean directly.
				if (accountBean == null)
				{
					Util.showMessageDialog(Messages.getString("utente.account.notSelected"));
					return;
				}
				Grid grid=new Grid(2);
				
				Label label=new Label();
				label.setText(Messages.getString("account.scadenza.data.modify"));
				label.setStyleName("display-label-bold");
				grid.add(label);
				final EngiDateField dateField = new EngiDateField();
				dateField.setEditable(false);
				dateField.setDate(accountBean.getExpire());
				grid.add(dateField);
				Column col=new Column();
				col.add(grid);
				MD2 md = new MD2(Messages.getString("account.scadenza.data"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,col)
				{
					private static final long serialVersionUID = 3527550673810625422L;

					public void OK()
					{
						//Controllo se la data di scadenza inserita è futura rispetto alla data sistema
						if(dateField.getDate()!=null && dateField.getDate().getTime() < System.currentTimeMillis()){
							Util.showMessageDialog(Messages.getString("utente.account.expiration.invalid"));
							return;
						}
							
						// The bean is updated before saving; on a save error the previous date is
						// restored and the popup stays open.
						Date previousExpire = accountBean.getExpire();
						// A null date passes the check above and is saved as a cleared expiry.
						accountBean.setExpire(dateField.getDate());
						
						try{
							model.modify(accountBean);
							ctrl.execute("DettagliAccountPane_Refresh");
						}catch (ExceptionConsole e1){
							accountBean.setExpire(previousExpire);
							Util.showExceptionDialog(e1);
							return;
						}
						// The popup closes only after both the save and the refresh succeed.
						close();
					}
				};
				md.setWidth(300);
				md.setHeight(170);
				md.setResizable(false);
				md.show();
			}
			
			if (command.equals(EVENT_FORCE_CHANGE_PWD))
			{
				// Toggles the flag with no popup and saves at once: 1 becomes 0, and any other
				// value, such as 0 or 2, becomes 1.
				Boolean force=null;
				if(accountBean.getForceChangePwd()==1L)
					force=true;
				else force = false;
				
				if(force==null)
					accountBean.setForceChangePwd(1L);
				else accountBean.setForceChangePwd((force.booleanValue()?0L:1L));
				
				try {
					model.modify(accountBean);
					ctrl.execute("DettagliAccountPane_Refresh");
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
					return;
				}
			}
			
			if (command.equals(EVENT_LOCK))
			{
				// The lock dialog starts from the current block, and OK writes the chosen Block
				// back before saving.
				final LockAccountPane lockPane=new LockAccountPane(accountBean.getBlock());
				MD2 md = new MD2(Messages.getString("account.blocco.codice"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,lockPane)
				{
					private static final long serialVersionUID = 4681440820115547114L;

					public void OK()
					{
						Block block=lockPane.getBlockCode();
						accountBean.setBlock(block);
						try{
							model.modify(accountBean);
							ctrl.execute("DettagliAccountPane_Refresh");
						}catch (ExceptionConsole e1){
							Util.showExceptionDialog(e1);
							return;
						}
						close();
						Util.showOperazioneOKDialog();
					}
				};
				md.setWidth(400);
				md.setHeight(220);
				md.setResizable(false);
				md.show();
			}
			
			if (command.equals(EVENT_CHANGE_PWD))
			{
				String userid;
				
				// The login id is CODE, or PERSON_CODE when CODE is null or empty. It is only
				// passed to the simple change dialog.
				userid=(String) accountBean.getAttribute("CODE");
				if(userid==null || userid.equals(""))
					userid=(String) accountBean.getAttribute("PERSON_CODE");
			
				String pwdSyncCfg_name = accountBean.getPwdpolicy_name();
				
				PasswordPolicy passwordPolicy = null;
				affectedAccountsList = null;
				
				try {
					// Looks up the policy with the session token and working realm. A backend
					// failure shows the error and stops before any dialog opens.
					passwordPolicy = PwdSyncAccountsUtils.findPasswordPolicy(accountBean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm()
					);
				} catch (BackendException e1) {
					Util.showExceptionDialog(e1);
					return;
				}
				
				// With no policy, both checks count as disabled.
				boolean isPasswordValidationEnabled = false;
				boolean passwordCreationCheckEnabled = false;
				if(passwordPolicy != null) {
					isPasswordValidationEnabled = passwordPolicy.isAdminPasswordPolicyCheckEnabled();
					passwordCreationCheckEnabled =  passwordPolicy.isCheckPasswordBuild();;
				}
				
				// The simple dialog is used when there is no sync group and at least one check is
				// off. Example: no group, validation on, build check off gives the simple dialog.
				// No group with both checks on gives ChangePwdWindow(ctrl, true, policy). Any
				// group name gives the affected-accounts window.
				if((pwdSyncCfg_name == null || pwdSyncCfg_name.length() <= 0 ) && (!(passwordCreationCheckEnabled) || !(isPasswordValidationEnabled))){
					
					final CambioPwdPane cambio = new CambioPwdPane(userid, false);

					MD2 md = new MD2(Messages.getString("button.tooltip.changepwd"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,cambio)
					{
						private static final long serialVersionUID = -370056678026507383L;

						public void OK()
						{
							try {
								// Any failure in validating the new password shows the error and
								// keeps the popup open.
								cambio.checkPwd_new();
							}
							catch (Exception e) {
								Util.showExceptionDialog(e);
								return;
							}
							String pwd=cambio.getPwd();
							// The new password travels to changePwd as the PASSWORD attribute of
							// the bean.
							accountBean.setAttribute("PASSWORD", pwd);
							try {
								if (model instanceof MdUserAccount)
									((MdUserAccount) model).changePwd(accountBean);
								else
									((MdAccountUser) model).changePwd(accountBean);
							} catch (ExceptionConsole e) {
								Util.showExceptionDialog(e);
								return;
							}
							close();
							Util.showOperazioneOKDialog();
							// Here the refresh runs after the popup closes, and a refresh failure
							// is not caught in this block.
							ctrl.execute("DettagliAccountPane_Refresh");
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.setResizable(false);
					md.show();
					
				}else{
					try{
						if(pwdSyncCfg_name != null && pwdSyncCfg_name.length() > 0)
						{
							affectedAccountsList = PwdSyncAccountsUtils.getAffectedAccounts(accountBean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
							// The window validates only when both policy checks are on; the
							// affected accounts are those sharing the sync group.
							changePwdWindow = new ChangePwdWindow(ctrl, affectedAccountsList, isPasswordValidationEnabled && passwordCreationCheckEnabled, passwordPolicy);
						}
						else
						{
							// Reached only with no sync group, which by the condition above means
							// both checks are enabled.
							changePwdWindow = new ChangePwdWindow(ctrl, true, passwordPolicy);
						}
						changePwdWindow.show();
					}catch (BackendException ibme) {
						Util.showExceptionDialog(ibme);
						return;
					}
				}
			}
			
			if(command.equals(EVENT_RESET_LOGIN)){
				final ResetAccountPane resetWin = new ResetAccountPane();
				MD2 md = new MD2(Messages.getString("utente.account.dettaglio.reset.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,resetWin)
				{
					private static final long serialVersionUID = -2192885529187748582L;

					public void OK(){
						boolean resetLastLogin = resetWin.getResetLogin();
						boolean resetLoginError = resetWin.getResetErrorLogin();
						logger.debug("resetlogin=" + resetWin.getResetLogin());
						logger.debug("reseterror=" + resetWin.getResetErrorLogin());
						
						// Resetting errors sets the failed-login count to 0, and resetting last
						// login stamps the current time. The bean is saved even when neither box
						// is ticked.
						if(resetLoginError){
							accountBean.setNumberLoginError(new Long(0l));
						}
						if(resetLastLogin){
							accountBean.setLastlogin(new Date());
						}
						
						try {
							model.modify(accountBean);
							ctrl.execute("DettagliAccountPane_Refresh");
						} catch (ExceptionConsole e1) {
							Util.showExceptionDialog(e1);
							return;
						}
						
						close();
						Util.showOperazioneOKDialog();
					}
				};
				md.setWidth(220);
				md.setHeight(150);
				md.setResizable(false);
				md.show();
			}
			
			if (command.equals("edit"))
			{
				// Editing is handed to the controller, which opens the wizard.
				ctrl.execute("DettagliAccountPane_Wizard");	
			}			
		}
	};



	/**
	 * Only redraws the content pane; it does not reload accountBean or recompute the button
	 * states.
	 */
	public void refresh()
	{
		userAccountManagementPane.refresh();
	}



	/**
	 * Does nothing: the bean is supplied through the constructor.
	 */
	public void init(AbstractBean ab) {
	}

	public AccountBean getAccountBean() {
		return accountBean;
	}

	public IModel getModel() {
		return model;
	}


	/**
	 * Both getters reach into the content pane created by the constructor.
	 */
	public UserAccountDetailsPane getUserAccountDetailsPane() {
		return userAccountManagementPane.getUserAccountDetailsPane();
	}

	public UserAccountAttributesPane getUserAccountAttributesPane(){
		return userAccountManagementPane.getUserAccountAttributesPane();
	}
}
