/*
 * Static helpers that look up an account's password configuration through MdUserAccount and act on
 * whether its policy is synchronized, meaning getPwdPolicy_isPwdSync is non-null and above zero.
 * findPwdCfg is the shared lookup behind hasPwdSyncGroup, findPasswordPolicy and
 * getUserSyncPassword, while getAffectedAccounts does its own lookup by id alone. Lookup failures
 * are logged and turned into null, false or an empty list; only getPasswordSyncAccounts lets its
 * exception reach the caller.
 */
package com.ibm.igi.toolkit.web.component.login.internal;

import com.jaldefen.logger.ILogger;
import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.interfaces.IUserInfoServices;

public class PwdSyncAccountsUtils {
	
	/**
	 * Shared by every helper to log lookup failures and configuration counts.
	 */
	protected static transient ILogger logger = LogConsole.getLogger();
	
	/**
	 * Returns the accounts a password change would reach: for a synchronized policy, the person's
	 * accounts under that policy id; otherwise just the given account. Null input gives null. A
	 * missing configuration id, no matching configuration, or a failed lookup gives an empty list.
	 */
	public static BeanList<AccountBean> getAffectedAccounts(AccountBean accountBean, String token, String realm) {
		if (accountBean == null) return null;
		
		BeanList<AccountBean> affectedAccounts = new BeanList<AccountBean>();
		if (accountBean.getPwdcfg_id() != null) {
			PwdCfgBean pwdCfgBean = new PwdCfgBean();
			pwdCfgBean.setId(accountBean.getPwdcfg_id());
			MdUserAccount mdUserAccount = new MdUserAccount();
		
			try {
				BeanList<PwdCfgBean> pwdCfgBeans = mdUserAccount.findPwdCfg(pwdCfgBean, null, token, realm);
				logger.debug("Configuration found : "+pwdCfgBeans.size()); 
				if (pwdCfgBeans != null && pwdCfgBeans.size() > 0) {
					// Only the first matching configuration is used.
					PwdCfgBean pBean = pwdCfgBeans.get(0);
					if (pBean.getPwdPolicy_isPwdSync() != null && pBean.getPwdPolicy_isPwdSync() >  0) {
						PwdPolicyBean pwdPolicyBean  = new PwdPolicyBean();
						pwdPolicyBean.setId(pBean.getPwdPolicy_id());
						AccountBean filterBean = new AccountBean();
						filterBean.setPwdcfg_name("");
						filterBean.setCode("");
						filterBean.setAccountType_name("");
						// The account query is narrowed to the synchronized policy's id and,
						// below, to the account's person id and code.
						filterBean.setPwdPolicyBean(pwdPolicyBean);
						UserBean userBean = new UserBean();
						if (accountBean != null) {
							userBean.setId(accountBean.getPerson_id());
							userBean.setCode(accountBean.getPerson_code());
						}
						affectedAccounts = mdUserAccount.findUserAccount(filterBean, userBean, null, token, realm);
					} else {
						affectedAccounts.add(accountBean);
					}
				}	
			} catch (Exception ex) {
				logger.error(ex);
			}
		}
		
		return affectedAccounts;
	}
	
	/**
	 * Asks the user-info REST service for the synchronized accounts; exceptions from the client
	 * reach the caller.
	 */
	public static BeanList<AccountBean> getPasswordSyncAccounts(String userId, String accountCfgName, String token, String realm) throws BackendException {
		IUserInfoServices client = RestClientFactory.getClient(IUserInfoServices.class);

    RestResponse<BeanList<AccountBean>> resp  = client.getPasswordSyncAccounts(userId, accountCfgName, token, realm);

		return resp.getResponse();
	}
	
	/**
	 * Check if the accountBean has a policy for password synchronization
	 */
	public static boolean hasPwdSyncGroup(AccountBean accountBean, String token, String realm) {
		if (accountBean == null) return false;
		
		PwdCfgBean pwdCfgBean = findPwdCfg(accountBean, token, realm);
		
		if (pwdCfgBean != null && pwdCfgBean.getPwdPolicy_isPwdSync() != null && pwdCfgBean.getPwdPolicy_isPwdSync() >  0) {
			return true;
		} 
		return false;
	}
	
	/**
	 * Looks up by id and name and needs at least one of them. Returns the first match, or null
	 * when nothing is found or the lookup fails.
	 */
	public static PwdCfgBean findPwdCfg(AccountBean accountBean, String token, String realm) {
		if (accountBean == null) return null;
		
		if (accountBean.getPwdcfg_id() != null || accountBean.getPwdcfg_name() != null) {
			PwdCfgBean pwdCfgBean = new PwdCfgBean();
			pwdCfgBean.setId(accountBean.getPwdcfg_id());
			pwdCfgBean.setName(accountBean.getPwdcfg_name());
			MdUserAccount mdUserAccount = new MdUserAccount();
			
			try {
				BeanList<PwdCfgBean> pwdCfgBeans = mdUserAccount.findPwdCfg(pwdCfgBean, null, token, realm);
				logger.debug("Configuration found : "+pwdCfgBeans.size()); 
				if (pwdCfgBeans != null && pwdCfgBeans.size() > 0) 
					return pwdCfgBeans.get(0);
			} catch (Exception ex) {
				logger.error(ex);
			}
		}
		return null;
	}
	
	/**
	 * Only ExceptionConsole is caught; returns null when the account resolves to no configuration. A
	 * synchronized policy is loaded by its id; otherwise the account configuration's own policy is
	 * used.
	 */
	public static PasswordPolicy findPasswordPolicy(AccountBean accountBean, String token, String realm) {
		PwdCfgBean pwdCfgBean = findPwdCfg(accountBean, token, realm);
		MdUserAccount mdUserAccount = new MdUserAccount();

		if (pwdCfgBean == null) return null;
		try {
			if (pwdCfgBean.getPwdPolicy_isPwdSync() != null && pwdCfgBean.getPwdPolicy_isPwdSync() >  0) {
				PwdPolicyBean pwdPolicyBean = new PwdPolicyBean();
				pwdPolicyBean.setId(pwdCfgBean.getPwdPolicy_id());
				return mdUserAccount.getPasswordPolicy(pwdPolicyBean);
			} else {
				return mdUserAccount.findAccountCfgPwdPolicy(pwdCfgBean);
			}
		} catch (ExceptionConsole e) {
			logger.error(e);
			return null;
		}
	}
	
	/**
	 * Returns the person's synchronized password only when the account's configuration has a
	 * synchronized policy; in every other case, including a failed lookup, it returns null.
	 */
	public static String getUserSyncPassword(AccountBean accountBean, UserBean userBean, String token, String realm) {
		String userSyncPassword = null;
		
		PwdCfgBean pwdCfgBean = findPwdCfg(accountBean, token, realm);
		MdUserAccount mdUserAccount = new MdUserAccount();

		try {
			if (pwdCfgBean != null && pwdCfgBean.getPwdPolicy_isPwdSync() != null && pwdCfgBean.getPwdPolicy_isPwdSync() >  0) {
				PwdPolicyBean pwdPolicyBean = new PwdPolicyBean();
				pwdPolicyBean.setId(pwdCfgBean.getPwdPolicy_id());
				userSyncPassword = mdUserAccount.getUserSyncPassword(accountBean, userBean, pwdPolicyBean);
			}
			return userSyncPassword;
		} catch (ExceptionConsole e) {
			logger.error(e);
			return null;
		}
	}
}
