/*
 * Declares operations on remediations: insert, update and delete one within an environment, manage
 * its properties, attach and detach domains and risks, and search remediations, their domains,
 * properties, risks and users. Domains are added and removed one DomainBean at a time, while risks
 * are passed as a raw BeanList. Every search takes a Paging and returns a raw BeanList.
 */
package com.jaldefen.rpd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RemediationPropertyBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "rpd.RemediationEJB": the mitigation controls.
 */
public interface IRemediation {

	void addDomain(DomainBean domainBean, RemediationBean remediationBean, EnvironmentBean environmentBean, String token, String realm) throws BackendException;

	void addRisk(BeanList beanList, RemediationBean remediationBean, EnvironmentBean environmentBean, String token, String realm) throws BackendException;

	/**
	 * insert, update and delete take an extra Object value; the domain and risk link methods do
	 * not.
	 */
	void delete(RemediationBean remediationBean, EnvironmentBean environmentBean, Object value, String token, String realm) throws BackendException;

	/**
	 * deleteProperty and modifyProperty take neither a remediation nor an environment, while
	 * insertProperty also takes a RemediationBean.
	 */
	void deleteProperty(PropertyBean propertyBean, String token, String realm) throws BackendException;

	BeanList find(RemediationBean remediationBean, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;

	BeanList findDomain(DomainBean domainBean, RemediationBean remediationBean, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Searches with a RemediationPropertyBean, although properties are inserted and deleted as
	 * PropertyBean.
	 */
	BeanList findProperties(RemediationPropertyBean remediationPropertyBean, RemediationBean remediationBean, Paging paging, String token, String realm) throws BackendException;

	BeanList findRisk(RiskBean riskBean, RemediationBean remediationBean, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Like the property methods, takes no environment; hier is a primitive flag passed alongside
	 * the org unit.
	 */
	BeanList findUser(UserBean userBean, OrgUnitBean orgUnitBean, RemediationBean remediationBean, boolean hier, Paging paging, String token, String realm) throws BackendException;

	void insert(RemediationBean remediationBean, EnvironmentBean environmentBean, Object value, String token, String realm) throws BackendException;

	void insertProperty(PropertyBean propertyBean, RemediationBean remediationBean, String token, String realm) throws BackendException;

	void modifyProperty(BeanList beanList, String token, String realm) throws BackendException;

	void removeDomain(DomainBean domainBean, RemediationBean remediationBean, EnvironmentBean environmentBean, String token, String realm) throws BackendException;

	void removeRisk(BeanList beanList, RemediationBean remediationBean, EnvironmentBean environmentBean, String token, String realm) throws BackendException;

	void update(RemediationBean remediationBean, EnvironmentBean environmentBean, Object value, String token, String realm) throws BackendException;
}
