/*
 * Remote contract of the SAP entitlement service that links entitlements to tasks within an
 * environment: add tasks, find them page by page, and remove them.
 */
package com.jaldefen.ccs.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "ccs.EntitlementEJB": the SAP entitlements.
 */
public interface IEntitlement {

	/**
	 * addTask takes a raw list and names its last argument clientInfo, while findTask and
	 * removeTask name it realm.
	 */
	void addTask(BeanList beanList, EntitlementBean entitlementBean, EnvironmentBean environmentBean, String token, String clientInfo) throws BackendException;

	BeanList<TaskBean> findTask(Object value, EntitlementBean entitlementBean, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;

	void removeTask(BeanList<TaskBean> beanList, EntitlementBean entitlementBean, EnvironmentBean environmentBean, String token, String realm) throws BackendException;
}
