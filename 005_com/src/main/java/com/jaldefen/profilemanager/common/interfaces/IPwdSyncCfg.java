package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "profilemanager.PwdSyncCfgEJB": the password synchronisation configurations
 * (password policies shared by several account configurations).
 */
public interface IPwdSyncCfg {

	PasswordPolicy getPasswordPolicy(PwdPolicyBean pwdPolicy, String codOperation, String token, String clientInfoXml) throws BackendException;

	/**
	 * The password the user's account takes from the synchronisation.
	 */
	String getUserSyncPassword(AccountBean account, UserBean user, PwdPolicyBean pwdPolicy, String codOperation, String token, String clientInfoXml) throws BackendException;
}
