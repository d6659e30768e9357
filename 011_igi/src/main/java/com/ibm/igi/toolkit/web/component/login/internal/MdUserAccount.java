/*
 * Wraps profile-manager service calls used during login and password handling. Each method looks
 * up a named service through InterfaceFactory, makes one call and returns the result. Any
 * Exception thrown inside the try block, whether from the lookup or from the call, is rethrown
 * wrapped in ExceptionConsole. The class keeps no state and performs a new lookup on every call.
 * The find methods take the token and client info from their arguments. The policy and
 * sync-password methods read them from Console.getApp().getAuth(), so those need an application
 * with an auth object.
 */
package com.ibm.igi.toolkit.web.component.login.internal;

import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IAccount;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.profilemanager.common.interfaces.IPwdSyncCfg;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdUserAccount {

	
	/**
	 * @param pwdCfgBean
	 * @param pagingBeanList
	 * @param token
	 * @param clientInfoXml
	 * @return BeanList<PwdCfgBean>
	 * @throws ExceptionConsole
	 */
	public BeanList<PwdCfgBean> findPwdCfg(PwdCfgBean pwdCfgBean, Paging pagingBeanList, String token, String clientInfoXml) throws ExceptionConsole {
		BeanList<PwdCfgBean> pwdCfgBeans = null;
		try {
			// The service is resolved by name on each call, and a failed lookup is wrapped in
			// ExceptionConsole just like a failed find.
			IPwdCfg theSrv = (IPwdCfg)InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			pwdCfgBeans = theSrv.find(pwdCfgBean, null, token, clientInfoXml);
			return pwdCfgBeans;
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}


	/**
	 * @param accreditedAccountBean
	 * @param userBean
	 * @param paging
	 * @param token
	 * @param clientInfoXml
	 * @return BeanList<AccountBean>
	 * @throws ExceptionConsole
	 */
	public BeanList<AccountBean> findUserAccount(AccountBean accreditedAccountBean, UserBean userBean, Paging paging, String token, String clientInfoXml) throws ExceptionConsole {
		BeanList<AccountBean> affectedAccounts = null;
		try {
			IUser theSrv = (IUser)InterfaceFactory.getInterface("profilemanager.UserEJB");	   
			// Asks the user service for the accounts that match the accredited account bean and
			// the user bean, with the caller's token and client info.
			affectedAccounts = theSrv.findAccount(accreditedAccountBean, userBean, null, token, clientInfoXml);
			return affectedAccounts;
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}  

    public BeanList<AccountBean> findAccount(AccountBean accountBean, Paging pagingBeanList, String token, String clientInfoXml) throws ExceptionConsole {
        BeanList<AccountBean> accountBeans = null;
        try {
            IAccount theSrv = (IAccount)InterfaceFactory.getInterface("profilemanager.AccountEJB");
            // Looks up accounts by example bean through the account service, and any failure
            // reaches the caller as ExceptionConsole.
            accountBeans = theSrv.find(accountBean, null, token, clientInfoXml);
            return accountBeans;
        } catch (Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }  
	
	/**
	 * @param bean
	 * @return PasswordPolicy
	 * @throws ExceptionConsole
	 */
	public PasswordPolicy getPasswordPolicy(AbstractBean bean ) throws ExceptionConsole {
		PasswordPolicy passwordPolicy = null;

		// The cast is outside the try block, so a bean of another AbstractBean type raises
		// ClassCastException unwrapped. A null bean casts without error and is caught by the check
		// below.
		PwdPolicyBean pwdSyncCfgBean = (PwdPolicyBean) bean;
		
	    // A null bean returns null without contacting any service.
	    if (pwdSyncCfgBean==null) {return passwordPolicy;}
	    
		try{
			IPwdSyncCfg theSrv = (IPwdSyncCfg)InterfaceFactory.getInterface("profilemanager.PwdSyncCfgEJB");	   
			// The token and client info come from the current application's auth object, and a
			// failure there is also wrapped in ExceptionConsole.
			passwordPolicy = theSrv.getPasswordPolicy(pwdSyncCfgBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return passwordPolicy;
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * @param bean
	 * @return PasswordPolicy
	 * @throws ExceptionConsole
	 */
	public PasswordPolicy findAccountCfgPwdPolicy(AbstractBean bean ) throws ExceptionConsole {
		PasswordPolicy passwordPolicy = null;

		// The cast happens before the try block. A non-PwdCfgBean argument throws
		// ClassCastException directly, while null passes through to the null check.
		PwdCfgBean pwdCfgBean = (PwdCfgBean) bean;
		
	    // With no bean there is nothing to query, so null is returned and no service lookup takes
	    // place.
	    if (pwdCfgBean==null) {return passwordPolicy;}
	    
		try{
			IPwdCfg theSrv = (IPwdCfg)InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			// Fetches the policy from the password-config service, using the credentials of the
			// current application session.
			passwordPolicy = theSrv.getPasswordPolicy(pwdCfgBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			
			return passwordPolicy;
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * @param accreditedAccountBean
	 * @param userBean
	 * @param pwdPolicyBean
	 * @return String
	 * @throws ExceptionConsole
	 */
	public String getUserSyncPassword (AccountBean accreditedAccountBean, UserBean userBean, PwdPolicyBean pwdPolicyBean) throws ExceptionConsole {
		String pwd = null;
		try {
			IPwdSyncCfg theSrv = (IPwdSyncCfg)InterfaceFactory.getInterface("profilemanager.PwdSyncCfgEJB");
			// Requests the sync password for the account, user and policy, with credentials taken
			// from the application's auth object. The result is returned as the service gave it,
			// which may be null.
			pwd = theSrv.getUserSyncPassword(accreditedAccountBean, userBean, pwdPolicyBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		} 
		return pwd;
	}
	
	
}
