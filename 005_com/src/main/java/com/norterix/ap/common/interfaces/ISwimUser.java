/*
 * Backend contract for user-centred lookups. It finds users, admins, delegants, delegated users
 * and redirect targets; accounts and assignable account settings; roles a user holds, can add or
 * holds by delegation, optionally within a group and hierarchy; and UsrErcBean records. Every
 * method pages its result, takes a token and client info, and may throw BackendException.
 */
package com.norterix.ap.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UsrErcBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import java.util.List;

public interface ISwimUser {

	BeanList<AccountBean> findAccount(AccountBean accountBean, SwimUserBean userBean, Paging paging, String selectedPermission, String token, String clientInfo) throws BackendException;

	/**
	 * Adds the boolean excludeIdeasCfg, before the paging argument, to the overload above.
	 */
	BeanList<AccountBean> findAccount(AccountBean bean, SwimUserBean userBean, boolean excludeIdeasCfg, Paging paging, String permission, String token, String clientInfo) throws BackendException;

	/**
	 * Takes its first two arguments as Object, so the compiler cannot check them; the overload
	 * below takes typed beans plus a list of entitlements.
	 */
	BeanList<PwdCfgBean> findAssignableAccounts(Object value, Object value2, Paging paging, String selectedPermission, String token, String clientInfo) throws BackendException;

	BeanList<PwdCfgBean> findAssignableAccounts(AccountBean bean, SwimUserBean swimUserBean, BeanList<SwimEntitlementBean> swimEntitlementBeans, Paging p, String selectedPermission, String token, String clientInfo) throws BackendException;

	BeanList<SwimEntitlementBean> findDelegatedRoles(SwimEntitlementBean bean, SwimUserBean swimUserBean, BeanList<SwimUserBean> delegated, Paging paging, String selectedPermission, String token, String clientInfo) throws BackendException;

	/**
	 * Extends findDelegatedRoles with a GroupBean filter and a HierarchyBean filter.
	 */
	BeanList<SwimEntitlementBean> findDelegatedRolesInGroup(SwimEntitlementBean filterBean, SwimUserBean swimUserBean, BeanList<SwimUserBean> delegated, GroupBean filterGroup, HierarchyBean filterHierarchy, Paging paging, String selectedPermission, String token, String clientInfo) throws BackendException;

	BeanList<SwimUserBean> findDelegatedUsers(SwimUserBean bean, SwimEntitlementBean fiterEntBean, SwimUserBean swimUserBean, Paging paging, String selectedPermission, String token, String clientInfo) throws BackendException;

	BeanList<UsrErcBean> findErcUser(UsrErcBean bean, Paging paging, String selectedPermission, String token, String clientInfo) throws BackendException;

	/**
	 * value is typed Object, so callers get no compile-time check on it.
	 */
	BeanList<SwimUserBean> findRedirectUser(SwimUserBean bean, Object value, boolean value2, Paging p, String permission, String token, String clientInfo) throws BackendException;

	BeanList<SwimEntitlementBean> findRoles(SwimEntitlementBean filter, BeanList<SwimUserBean> userList, Paging paging, String selectedPermission, String token, String clientInfo) throws BackendException;

	/**
	 * Differs from the overload above by a List<Long> entTypes placed after the filter.
	 */
	BeanList<SwimEntitlementBean> findRoles(SwimEntitlementBean filterBean, List<Long> entTypes, BeanList<SwimUserBean> blUserBean, Paging paging, String selectedPermission, String token, String clientInfo) throws BackendException;

	/**
	 * userList is a raw BeanList, so any element type compiles. TaskBean and taskHier appear here
	 * as in the second findUser overload.
	 */
	BeanList<SwimEntitlementBean> findRolesToAdd(SwimEntitlementBean filterBean, BeanList userList, TaskBean taskBean, boolean taskHier, Paging paging, String selectedPermission, String token, String clientInfo) throws BackendException;

	BeanList<SwimUserBean> findUser(SwimUserBean bean, Paging paging, String selectedPermission, String token, String clientInfo) throws BackendException;

	BeanList<SwimUserBean> findUser(SwimUserBean bean, TaskBean taskBean, boolean taskHier, Paging paging, String selectedPermission, String token, String clientInfo) throws BackendException;

	BeanList<SwimUserBean> findUserAdmin(SwimUserBean bean, Paging paging, String selectedPermission, String token, String clientInfo) throws BackendException;

	BeanList<SwimUserBean> findUserDelegant(SwimUserBean bean, Paging paging, String selectedPermission, String token, String clientInfo) throws BackendException;
}
