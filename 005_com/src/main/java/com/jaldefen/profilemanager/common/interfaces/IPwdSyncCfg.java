/*
 * Declares backend operations on PwdPolicyBean: insert, update, delete and find, dictionary and
 * property changes, and attaching or detaching PwdCfgBean account configurations. Password lookups
 * return a PasswordPolicy, a synchronised password String, or a PasswordMergeResult for a policy
 * combined with a list of configurations. Every method ends with a token and a realm or
 * client-info string and throws BackendException.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.passwordservice.common.bean.PwdPolicyWordBean;
import com.jaldefen.passwordservice.common.policies.PasswordMergeResult;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;

import com.jaldefen.pm.entity.Paging;

import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * Backend service "profilemanager.PwdSyncCfgEJB": the password synchronisation configurations
 * (password policies shared by several account configurations).
 */
public interface IPwdSyncCfg {

	/**
	 * Takes a PwdPolicyBean, whereas IPwdCfg.getPasswordPolicy takes a PwdCfgBean; both return
	 * PasswordPolicy.
	 */
	PasswordPolicy getPasswordPolicy(PwdPolicyBean pwdPolicy, String codOperation, String token, String clientInfoXml) throws BackendException;

	/**
	 * The password the user's account takes from the synchronisation.
	 */
	String getUserSyncPassword(AccountBean account, UserBean user, PwdPolicyBean pwdPolicy, String codOperation, String token, String clientInfoXml) throws BackendException;

	/**
	 * Both parameters are loosely typed, as AbstractBean and Object, so the signature does not
	 * restrict the kinds of bean passed.
	 */
	BeanList findPolicyProperties(AbstractBean abstractBean, Object pwdSyncPolicyBean, String token, String clientInfo) throws BackendException;

	void delete(PwdPolicyBean pwdSyncCfgBean, Object value, String token, String clientInfo) throws BackendException;

	BeanList find(PwdPolicyBean bean, Paging p, String token, String realm) throws BackendException;

	void insert(PwdPolicyBean pwdSyncCfgBean, Object value, String token, String clientInfo) throws BackendException;

	void update(PwdPolicyBean bean, Object value, String token, String realm) throws BackendException;

	/**
	 * removeAccountCfg takes a raw BeanList after the policy, while addAccountCfg takes
	 * BeanList<PwdCfgBean>.
	 */
	void removeAccountCfg(PwdPolicyBean pwdSyncCfgBean, BeanList beanList, Object value, String token, String clientInfo) throws BackendException;

	BeanList findDictionary(PwdPolicyWordBean dB, PwdPolicyBean pwdSyncPolicyBean, Paging p, String token, String clientInfo) throws BackendException;

	/**
	 * modifyDictionary, removeDictionary and addDictionary share one argument list: a raw
	 * BeanList, the policy and an untyped value.
	 */
	void modifyDictionary(BeanList blToUp, PwdPolicyBean pwdSyncPolicyBean, Object value, String token, String clientInfo) throws BackendException;

	void removeDictionary(BeanList bl, PwdPolicyBean pwdSyncPolicyBean, Object value, String token, String clientInfo) throws BackendException;

	void addDictionary(BeanList bl, PwdPolicyBean pwdSyncPolicyBean, Object value, String token, String clientInfo) throws BackendException;

	void modifyProperties(BeanList bl, PwdPolicyBean pwdSyncPolicyBean, Object value, String token, String clientInfo) throws BackendException;

	/**
	 * Takes a PwdCfgBean rather than a policy, together with Paging.
	 */
	BeanList findAvailAccountCfg(PwdCfgBean pwdCfg, Paging p, String token, String clientInfo) throws BackendException;

	void addAccountCfg(PwdPolicyBean pwdSyncCfgBean, BeanList<PwdCfgBean> pwdCfgBeanList, Object value, String token, String clientInfo) throws BackendException;

	/**
	 * Takes the same arguments as addAccountCfg but returns a PasswordMergeResult instead of void.
	 */
	PasswordMergeResult getMergedPasswordPolicy(PwdPolicyBean pwdSyncCfgBean, BeanList<PwdCfgBean> pwdCfgBeanList, Object value, String token, String clientInfo) throws BackendException;
}
