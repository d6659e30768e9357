/*
 * Declares the account operations the backend offers: search, create, modify, remove, password
 * change and syntax check, matching accounts to users, attribute-value lookups, and searches of
 * applications and entitlements reached through an account. Every method ends with a session token
 * and a client or realm string, and reports failure as BackendException. Several methods also take
 * an untyped Object argument.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import java.util.Map;

import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import java.util.List;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.profilemanager.common.enumerations.AccountType;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import java.util.HashMap;

/**
 * Backend service "profilemanager.AccountEJB": the accounts.
 */
public interface IAccount {

	BeanList<AccountBean> find(AccountBean filter, Paging paging, String token, String clientInfoXml) throws BackendException;

	void modify(AccountBean accountBean, String name, String token, String clientInfo) throws BackendException;

	String resolvePlaceHolder(Long personId, String placeHolder, String token, String clientInfo) throws BackendException;

	/**
	 * Checks a password against a configuration and a user, and returns a list of Integer codes
	 * rather than a boolean.
	 */
	List<Integer> validatePasswordSyntax(PwdCfgBean pwdCfgBean, UserBean userBean, String password, String token, String clientInfo) throws BackendException;

	void remove(AccountBean account, Object value, String token, String clientInfo) throws BackendException;

	void removeAndRefreshSOD(AccountBean account, Object value, String token, String clientInfo) throws BackendException;

	void add(AccountBean aB, Object value, String token, String clientInfo) throws BackendException;

	void changePwd(AccountBean account, Object value, String pwd, Object value2, String token, String clientInfo) throws BackendException;

	void consolidateAccount(AccountBean accountBean, boolean removeOtherAccounts, String token, String clientInfo) throws BackendException;

	/**
	 * Paged overload returning a raw BeanList. The overload below takes no Paging and returns the
	 * values grouped in a map keyed by String.
	 */
	BeanList findAttrValue(PwdCfgAttrKeyBean attrKey, AccountBean accountBean, Paging paging, String token, String clientInfo) throws BackendException;

	Map<String, List<PwdManagementAttrValBean>> findAttrValue(PwdCfgAttrKeyBean attrKey, AccountBean accountBean, String token, String clientInfo) throws BackendException;

	void updateAccount(BeanList<AccountBean> blAccount, AccountBean account, Object value, String token, String clientInfo) throws BackendException;

	/**
	 * Links an account to a user and returns a BeanList of entitlements; unMatchAccount takes no
	 * user.
	 */
	BeanList<EntitlementBean> matchAccount(UserBean userBean, AccountBean accountBean, boolean riexecuteTargetEvent, Object value, String token, String realm) throws BackendException;

	BeanList<EntitlementBean> unMatchAccount(AccountBean accountBean, Object value, String token, String realm) throws BackendException;

	/**
	 * Counts for one configuration keyed by AccountType (MATCHED, ORPHANS, UNKNOW). A type absent
	 * from the map gives null from get, not zero.
	 */
	HashMap<AccountType, Long> countInfoAccount(PwdCfgBean pwdCfgBean, String token, String realm) throws BackendException;

	BeanList<ApplicationBean> findApplication(ApplicationBean application, AccountBean accountBean, Paging page, String value, String token, String clientInfo) throws BackendException;

	/**
	 * Takes entitlement, application and account filters together with Paging and a String.
	 */
	BeanList<EntitlementBean> findEntitlement(EntitlementBean entitlementBean, ApplicationBean applicationBean, AccountBean accountBean, Paging paging, String value, String token, String clientInfo) throws BackendException;
}
