/*
 * Builds a self-service screen that lists a user's accounts in a multi-select table and runs a
 * password change for the selected accounts. The constructor empties the given container and
 * builds the model. It then puts an empty top pane and the account table into a bordered two-pane
 * layout. changePassword_execute widens the selection to every account whose password changes
 * along with it, then opens a ChangePwdWindow. changePwd_OK and changePwd_KO are that window's
 * callbacks and use the changePwd field it sets, so they must run after it. Both logout callbacks
 * return to the desk.
 */
package com.ibm.igi.selfcare.console.ctrl.pwd.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.selfcare.console.component.pwd.user.ChangePwdWindow;
import com.ibm.igi.selfcare.console.component.pwd.user.UserAccountTablePane;
import com.ibm.igi.selfcare.console.model.pwd.user.MdUserAccount;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.login.internal.PwdSyncAccountsUtils;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.Window;

import java.util.HashSet;
import java.util.Set;

public class UserAccountCtrl extends Ctrl  
{
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	private static final long serialVersionUID = -8162850653596625236L;
	
	// Local variables
	private ContentPane comp;
	private TwoHorizontalPane twoHorizontalPane;

	// Model
	private transient MdUserAccount userAccountModel;
	
	// View
	protected Window window;
	protected ChangePwdWindow changePwd;
		
	
	/**
	 * If the model cannot be created, an error dialog is shown and the constructor returns early,
	 * leaving the container empty and no layout built.
	 */
	public UserAccountCtrl(ContentPane c,
			               String accountName) 
	{
		c.removeAll();
		this.comp = c;
		setLocale(c.getLocale());
		
		try 
		{
			userAccountModel = new MdUserAccount();
		} 
		catch (Exception e) 
		{
			logger.error("Error during "+getClass()+" creation", e);
			Util.showExceptionDialog(new BackendException(0));
			return;
		}

		try
		{
			// getBottomPane initialises userAccountModel, so the model must already exist when
			// this line runs.
			twoHorizontalPane = new TwoHorizontalPane(getTopPane(), getBottomPane(accountName));
			twoHorizontalPane.setSeparatorPosition(0);
			twoHorizontalPane.setSeparatorVisible(false);
			twoHorizontalPane.setSizeFull();

			BorderPane bp = new BorderPane();
			bp.setStyleName("DefaultBorder.Black");
			bp.add(twoHorizontalPane);
			comp.addComponent(bp);
		}
		catch(Exception e)
		{
			logger.error("Error during "+getClass()+" creation", e);
			Util.showExceptionDialog(new BackendException(0));
		}
	}
	public UserAccountCtrl(ContentPane c) 
	{
		this(c,null);
	}
	
	/**
	 * Cancelling logout behaves exactly like confirming it: both go back to the desk.
	 */
	public void logout_KO() {
		logout_OK();
	}
	
	public void logout_OK() {
		try {
			ChangeApplication.goToDesk();
		} catch (Exception e1) {
			logger.error("Error during switching to home ", e1);
			Util.showExceptionDialog("Error switching home");
		}
	}
	
	
	
	@SuppressWarnings("unchecked")
	public void changePassword_execute()
	{
		// The cast holds only when an account name was given at construction; with a null name the
		// bottom pane is a plain ContentPane and the cast throws ClassCastException.
		UserAccountTablePane userAccountTablePane = UserAccountTablePane.class.cast(twoHorizontalPane.getBottomPane());
		
		BeanList<AccountBean> accountList = userAccountTablePane.getSelectedBeans();
		BeanList<AccountBean> affectedAccounts = new BeanList<AccountBean>();
		
		/*
		 * Accounts sharing a password configuration already collected are skipped.
		 */
		Set<Long> pwdCfgSet = new HashSet<>();
		for(AccountBean accountBean : accountList)
		{
			
			// The check is against the configuration ids of accounts already expanded. For
			// example, if A and B are selected and both have configuration 5, then expanding A
			// records 5 and B is skipped.
			if(pwdCfgSet.contains(accountBean.getPwdcfg_id()))
				continue;
			
			// fetch the accounts affected by the password change
			BeanList<AccountBean> temp = getAffectedAccounts(accountBean);
			
			// A null result adds nothing and records no configuration id, so a later account with
			// the same configuration is expanded again.
			if(temp != null)
			{
				for(AccountBean affectedBean : temp)
				{
					affectedAccounts.add(affectedBean);
					pwdCfgSet.add(affectedBean.getPwdcfg_id());
				}
			}
		}
		
		int oidOption = Console.getApp().getAuth().getOidcEndUser();
		boolean isExternalAuth = Console.getApp().isExternalAuth();
		String isLTPAEnabled  = IdeasEnvironments.LTPA_ENABLED.getValue().toLowerCase();
		// The current password is asked for only when the login is not external, the OIDC end-user
		// option is not 2, and the LTPA setting is not "true" in any letter case.
		boolean isCurrentPwdRequired = ((!isExternalAuth) && (oidOption != 2) && (!"true".equals(isLTPAEnabled)) ? true:false);
		try {
			// The window gets both the user's own selection and the widened list of affected
			// accounts.
			changePwd = new ChangePwdWindow(this, window, isCurrentPwdRequired, accountList, affectedAccounts);
			changePwd.show();
		} catch (BackendException e) {
			Util.showExceptionDialog(e);
		}
		
	}

	/**
	 * A failure to read the token is only logged, and a null token is passed on to the lookup.
	 */
	private BeanList<AccountBean> getAffectedAccounts(AccountBean accountBean) {
		
		String token = null;
		try {
			token = Console.getApp().getAuth().getToken();
		} catch ( BackendException e ) {
			logger.error(e);
		}
		String realm = Console.getApp().getAuth().getLoginRealm();
		
		return PwdSyncAccountsUtils.getAffectedAccounts(accountBean, token, realm);
	}
	
	/**
	 * The window is closed only after the submission succeeds, so a failed submission shows the
	 * error and leaves the window open. The table is refreshed afterwards so it shows the new
	 * state.
	 */
	public void changePwd_OK() 
	{
		try 
		{
			changePwd.submitChangePasswordRequest();
			changePwd.close();
			
			Util.showMessageDialog(
					IdeasMessages.getCommonString("cambiapwdwin.titolo"),
					IdeasMessages.getCommonString("pwdchange.submittedsuccessfully.msg.taketime"));
			
			UserAccountTablePane userAccountTablePane = UserAccountTablePane.class.cast(twoHorizontalPane.getBottomPane());
			userAccountTablePane.refresh();
		} 
		catch (Exception e) 
		{
			Util.showExceptionDialog(e);
		}
	}

	public void changePwd_KO()
	{
		changePwd.close();
	}

	@SuppressWarnings( { "unchecked", "rawtypes" })
	private Component getBottomPane(String accountName) 
	{
		if (accountName == null)
		{
			return new ContentPane();
		}

		// An empty AccountBean serves as the search key for both the model and the table.
		AccountBean accountBean = new AccountBean();
		userAccountModel.init(accountBean);
		
		UserAccountTablePane userAccountTablePane = new UserAccountTablePane(this, userAccountModel);
		userAccountTablePane.setSelezioneMultipla(true);
		userAccountTablePane.setTrackNavigationTableEdits(false);
		userAccountTablePane.init(accountBean);
		userAccountTablePane.refresh();

		return userAccountTablePane;
	}

	private ContentPane getTopPane() 
	{
		return new ContentPane();
	}

	
	MDTransient popup = null;
	
	

}
