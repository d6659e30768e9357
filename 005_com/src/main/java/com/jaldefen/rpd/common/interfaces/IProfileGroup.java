/*
 * Declares profile-group operations: create a group from a bean or from a task, add and remove
 * profiles, change its condition and name, remove it, and search groups and their children. The
 * last string is clientInfo only for find and findChild, and realm everywhere else.
 */
package com.jaldefen.rpd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.ProfileGroupBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "rpd.ProfileGroupEJB": the profile group.
 */
public interface IProfileGroup {

	void removeGroup(ProfileGroupBean pgb, String token, String realm) throws BackendException;

	BeanList<ProfileGroupBean> findProfileGroup4Analisys(ProfileGroupBean profileGroup, Paging p, String token, String realm) throws BackendException;

	ProfileGroupBean createEntity(ProfileGroupBean pgb, String token, String realm) throws BackendException;

	/**
	 * condition is a primitive long, so it can never be null.
	 */
	void addProfile(ProfileGroupBean pgb, BeanList<EntitlementBean> bl, long condition, String token, String realm) throws BackendException;

	void modifyCondition(ProfileGroupBean profileGroup, String token, String realm) throws BackendException;

	void removeProfile(EntitlementBean entitlement, TaskBean taskBean, EnvironmentBean envBean, String token, String realm) throws BackendException;

	BeanList<ProfileGroupBean> find(ProfileGroupBean pgBeanRoot, EnvironmentBean envBean, Paging singleElement, String token, String clientInfo) throws BackendException;

	/**
	 * Returns BeanList<AbstractBean>, so the element type is not fixed and callers must check each
	 * element before casting.
	 */
	BeanList<AbstractBean> findChild(ProfileGroupBean profileGroup, EnvironmentBean envBean, Paging p, String token, String clientInfo) throws BackendException;

	/**
	 * Takes the same arguments as createAndReturnProfileGroup below; only that one hands back the
	 * created ProfileGroupBean.
	 */
	void createProfileGroup(TaskBean taskBean, EnvironmentBean envBean, long value, String token, String realm) throws BackendException;

	ProfileGroupBean createAndReturnProfileGroup(TaskBean taskBean, EnvironmentBean envBean, long value, String token, String realm) throws BackendException;

	void updateNameGroup(ProfileGroupBean profileGroup, String token, String realm) throws BackendException;
}
