/*
 * Declares the configuration operations a backend offers: a reminder on/off flag, priority details
 * read and update, adding and removing roles on a process activity, and lookups of accounts,
 * repositories, roles, activities, OUs and user types. Every method takes a token and a realm as
 * its last two arguments and declares BackendException, so callers pass the same pair throughout
 * and handle one checked failure type.
 */
package com.norterix.pd.common.interfaces;

import com.norterix.pd.common.bean.process.CfgProcessBean;

import com.norterix.pd.common.bean.activity.CfgActivityBean;

import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;

import com.jaldefen.profilemanager.common.bean.UserTypeBean;

import com.jaldefen.profilemanager.common.bean.RepositoryBean;

import com.jaldefen.profilemanager.common.bean.PwdCfgBean;

import com.jaldefen.profilemanager.common.bean.OUTypeBean;

import com.jaldefen.profilemanager.common.bean.GroupBean;

import com.jaldefen.pm.entity.Paging;

import com.jaldefen.pm.entity.BeanList;

import com.jaldefen.toolkit.common.BackendException;
import com.norterix.pd.common.bean.settings.CfgPriorityBean;

public interface ISystemConfig {

	/**
	 * Returns a primitive boolean, so an implementation cannot answer null and a caller needs no
	 * null check.
	 */
	boolean isReminderEnabled(String token, String realm) throws BackendException;

	void setReminderEnabled(boolean isEnabled, String token, String realm) throws BackendException;

	/**
	 * priority is a boxed Long, so the signature lets a caller pass null.
	 */
	CfgPriorityBean findPriorityDetails(Long priority, String token, String realm) throws BackendException;

	void updatePriority(CfgPriorityBean cfgPriorityBean, String token, String realm) throws BackendException;

	/**
	 * Has the same parameter list as removeRolesToActivity, so one process, activity and role list
	 * can be built once and passed to either.
	 */
	void assignRolesToActivity(CfgProcessBean cfgProcess, CfgActivityBean cfgActivity, BeanList<EntitlementBean> beanList, String token, String realm) throws BackendException;

	BeanList<PwdCfgBean> findAccounts(String token, String realm) throws BackendException;

	/**
	 * Returns plain strings rather than beans, unlike the role lookups. Paging selects the page.
	 */
	BeanList<String> findActivitiesByRole(CfgProcessBean cfgProcess, String roleName, Paging paging, String token, String realm) throws BackendException;

	BeanList<EntitlementBean> findAdminRoles(EntitlementBean entitlement, Paging paging, String token, String realm) throws BackendException;

	/**
	 * value1 is typed Object, so the compiler checks nothing about what is passed. findUserOUType
	 * and findUserType each take two such arguments.
	 */
	GroupBean findOU(GroupBean group, Object value1, String token, String realm) throws BackendException;

	BeanList<RepositoryBean> findRepository(String token, String realm) throws BackendException;

	/**
	 * Takes no Paging argument, unlike findRolesbyProcess, which is narrowed by process alone.
	 */
	BeanList<EntitlementBean> findRolesByActivityAndProcess(CfgProcessBean cfgProcess, CfgActivityBean cfgActivity, String token, String realm) throws BackendException;

	BeanList<EntitlementBean> findRolesbyProcess(CfgProcessBean cfgProcess, Paging paging, String token, String realm) throws BackendException;

	BeanList<OUTypeBean> findUserOUType(Object value1, Object value2, String token, String realm) throws BackendException;

	BeanList<UserTypeBean> findUserType(Object value1, Object value2, String token, String realm) throws BackendException;

	void removeRolesToActivity(CfgProcessBean cfgProcess, CfgActivityBean cfgActivity, BeanList<EntitlementBean> beanList, String token, String realm) throws BackendException;
}
