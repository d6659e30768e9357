/*
 * Declares lookups and task links for an entitlement: find entitlements within one environment or,
 * through findAll, with no environment argument; list its domains and tasks; and add or remove
 * tasks passed as a raw BeanList.
 */
package com.jaldefen.rpd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;

public interface IEntitlement {

	/**
	 * Takes the environment slot as an Object named value, while findTaskDoveSiTrova takes a typed
	 * EnvironmentBean; both return BeanList<TaskBean>.
	 */
	BeanList<TaskBean> findTask(TaskBean taskBean, EntitlementBean entBean, Object value, Paging paging, String token, String clientInfo) throws BackendException;

	void addTask(BeanList beanList, EntitlementBean entitlementBean, EnvironmentBean environmentBean, String token, String realm) throws BackendException;

	BeanList find(EntitlementBean entitlementBean, EnvironmentBean environmentBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList findAll(EntitlementBean entitlementBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<DomainBean> findDomain(DomainBean domainBean, EntitlementBean entitlementBean, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;

	BeanList<TaskBean> findTaskDoveSiTrova(TaskBean taskBean, EntitlementBean entitlementBean, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;

	void removeTask(BeanList beanList, EntitlementBean entitlementBean, EnvironmentBean environmentBean, String token, String realm) throws BackendException;
}
