/*
 * Declares operations on domains within an environment: insert, update and delete a domain, search
 * domains, attach and detach applications, profiles and remediations, and list those plus tasks.
 * Add and remove methods take their members as a raw BeanList. Find methods take a query bean and
 * a Paging and, except findProfile, return a raw BeanList whose elements callers must cast.
 */
package com.jaldefen.rpd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "rpd.DomainEJB": the domains.
 */
public interface IDomain {

	void addApplication(BeanList beanList, DomainBean domainBean, EnvironmentBean environmentBean, String token, String realm) throws BackendException;

	void addProfile(BeanList beanList, DomainBean domainBean, EnvironmentBean environmentBean, String token, String realm) throws BackendException;

	/**
	 * The remediation add and remove, like insert, update and delete, take an extra Object value
	 * that the application and profile variants do not.
	 */
	void addRemediation(BeanList beanList, DomainBean domainBean, EnvironmentBean environmentBean, Object value, String token, String realm) throws BackendException;

	void delete(DomainBean domainBean, EnvironmentBean environmentBean, Object value, String token, String realm) throws BackendException;

	BeanList find(DomainBean domainBean, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;

	BeanList findApplication(ApplicationBean applicationBean, DomainBean domainBean, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * The only method here returning a typed BeanList<EntitlementBean>, and the only one ending
	 * with clientInfo instead of realm.
	 */
	BeanList<EntitlementBean> findProfile(EntitlementBean entitlementBean, DomainBean domainBean, EnvironmentBean environmentBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList findRemediation(RemediationBean remediationBean, DomainBean domainBean, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Tasks can only be listed through this interface; there is no add or remove for them here.
	 */
	BeanList findTask(TaskBean taskBean, DomainBean domainBean, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Returns void, unlike IRisk.insert and ITask.insert, which return the stored bean; a caller
	 * needing the stored domain must query it with find.
	 */
	void insert(DomainBean domainBean, EnvironmentBean environmentBean, Object value, String token, String realm) throws BackendException;

	void removeApplication(BeanList beanList, DomainBean domainBean, EnvironmentBean environmentBean, String token, String realm) throws BackendException;

	void removeProfile(BeanList beanList, DomainBean domainBean, EnvironmentBean environmentBean, String token, String realm) throws BackendException;

	void removeRemediation(BeanList beanList, DomainBean domainBean, EnvironmentBean environmentBean, Object value, String token, String realm) throws BackendException;

	void update(DomainBean domainBean, EnvironmentBean environmentBean, Object value, String token, String realm) throws BackendException;
}
