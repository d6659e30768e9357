/*
 * Declares operations on tasks within an environment: insert, update and delete, walk parents and
 * the hierarchy, link and unlink applications, profiles and properties, and search tasks by
 * entitlement, group, user or the user's groups, along with their domains, risks and properties.
 * calculateEntitlementImpact maps Long keys to TaskBean for a user, given entitlements to add and
 * to remove. Most methods take the environment as EnvironmentBean, though several search methods
 * take it as Object.
 */
package com.jaldefen.rpd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;
import java.util.Map;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.TaskPropertyBean;

public interface ITask {

	/**
	 * addApplication and removeApplication take a single ApplicationBean, while addProfiles and
	 * removeProfiles take a raw BeanList; all four carry the isInHierarchy flag and an Object
	 * value.
	 */
	void addApplication(ApplicationBean abstractbean, TaskBean taskAB, EnvironmentBean envBean, boolean isInHierarchy, Object value, String token, String clientInfo) throws BackendException;

	void addProfiles(BeanList bean, TaskBean taskAB, EnvironmentBean envBean, boolean isInHierarchy, Object value, String token, String clientInfo) throws BackendException;

	/**
	 * Both entitlement lists are typed BeanList<EntitlementBean>; the result is a Map keyed by
	 * Long, and callers look tasks up by that key.
	 */
	Map<Long,TaskBean> calculateEntitlementImpact(UserBean userBean, EnvironmentBean environment, Object value, BeanList<EntitlementBean> entitlementToAddList, BeanList<EntitlementBean> entitlementToRemoveList, String token, String clientInfo) throws BackendException;

	/**
	 * Takes a primitive boolean cancellaInGerarchia that insert and update lack, so every delete
	 * call must pass an explicit value.
	 */
	void delete(TaskBean task, EnvironmentBean environment, boolean cancellaInGerarchia, Object value, String token, String realm) throws BackendException;

	/**
	 * find, insert and update each pass a parent TaskBean beside the task itself.
	 */
	BeanList<TaskBean> find(TaskBean taskBean, TaskBean parent, EnvironmentBean environment, Paging p, String token, String realm) throws BackendException;

	/**
	 * Takes only the task, with no environment or Paging, unlike findProfile, which adds both plus
	 * isInHierarchy.
	 */
	BeanList<EntitlementBean> findEntitlement(TaskBean taskBean, String token, String clientInfo) throws BackendException;

	/**
	 * The boolean named value here is primitive and separate from the Object value slots elsewhere
	 * in this interface.
	 */
	BeanList<TaskBean> findInHier(TaskBean parent, EnvironmentBean environment, boolean value, Paging p, String token, String realm) throws BackendException;

	/**
	 * Takes no Paging argument and returns a raw BeanList.
	 */
	BeanList findParent(TaskBean taskBean, EnvironmentBean environment, String token, String realm) throws BackendException;

	BeanList<EntitlementBean> findProfile(EntitlementBean profile, TaskBean taskAB, EnvironmentBean envBean, boolean isInHierarchy, Paging p, String token, String clientInfo) throws BackendException;

	/**
	 * findTaskByEntitlement and findTaskByGroup take the environment as Object; findTaskByUser and
	 * findTasksOfUserGroups put an Object named value in that slot.
	 */
	BeanList findTaskByEntitlement(TaskBean taskBean, Object environment, EntitlementBean entBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList findTaskByGroup(TaskBean bean, Object environment, HierarchyBean hBean, GroupBean group, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<TaskBean> findTaskByUser(TaskBean bean, Object value, UserBean userBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<TaskBean> findTasksOfUserGroups(TaskBean taskBean, Object value, UserBean user, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * Returns the stored TaskBean, whereas update returns nothing.
	 */
	TaskBean insert(TaskBean taskBean, TaskBean parent, EnvironmentBean environment, Object value, String token, String realm) throws BackendException;

	void removeApplication(ApplicationBean abstractbean, TaskBean taskAB, EnvironmentBean envBean, boolean isInHierarchy, Object value, String token, String clientInfo) throws BackendException;

	void removeProfiles(BeanList bean, TaskBean taskAB, EnvironmentBean envBean, boolean isInHierarchy, Object value, String token, String clientInfo) throws BackendException;

	void update(TaskBean taskBean, TaskBean parent, EnvironmentBean environment, Object value, String token, String realm) throws BackendException;

	void addProperties(BeanList beanList, TaskBean taskBean, EnvironmentBean environmentBean, Object value, String token, String realm) throws BackendException;

	BeanList<DomainBean> findDomain(DomainBean domainBean, TaskBean taskBean, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Puts Paging before EnvironmentBean and takes value as a String; removeProperties also takes
	 * a String value, while addProperties takes an Object.
	 */
	BeanList findProperties(TaskPropertyBean taskPropertyBean, TaskBean taskBean, Paging paging, EnvironmentBean environmentBean, String value, String token, String realm) throws BackendException;

	BeanList findRisk(RiskBean riskBean, TaskBean taskBean, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;

	void removeProperties(BeanList beanList, TaskBean taskBean, EnvironmentBean environmentBean, String value, String token, String realm) throws BackendException;
}
