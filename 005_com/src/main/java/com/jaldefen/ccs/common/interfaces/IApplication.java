/*
 * Remote contract of the SAP-system service. It creates, updates and deletes a system, checks its
 * connection, lists the system's properties, transactions, authorization objects, users and
 * warnings, and manages risk entitlements. Each call takes a security token and, as its last
 * argument, a realm or clientInfo string, and reports failures as BackendException. The find calls
 * take a Paging that selects the page to return.
 */
package com.jaldefen.ccs.common.interfaces;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.ccs.common.bean.TransactionBean;
import com.jaldefen.ccs.common.bean.WarningBean;
import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "ccs.ApplicationEJB": the SAP systems.
 */
public interface IApplication {

	/**
	 * Adds each property in the list to the given system. The list is a raw BeanList, so its
	 * element type is not checked at compile time.
	 */
	void addProperties(BeanList beanList, ApplicationBean applicationBean, Object value, String token, String realm) throws BackendException;

	/**
	 * Returns no value, so returning normally is the only sign of success and BackendException the
	 * only sign of failure.
	 */
	void checkSAPConnection(ApplicationBean applicationBean, String token, String realm) throws BackendException;

	void delete(ApplicationBean applicationBean, Object value, String token, String realm) throws BackendException;

	void deleteRiskProfile(RiskProfileBean riskProfileBean, Object value, String token, String realm) throws BackendException;

	boolean downloadSAPRole(ApplicationBean applicationBean, EntitlementBean entitlementBean, String token, String realm) throws BackendException;

	/**
	 * find returns a typed BeanList of ApplicationBean, as findWarning does; most other finders
	 * here return a raw BeanList.
	 */
	BeanList<ApplicationBean> find(ApplicationBean applicationBean, Paging paging, String token, String realm) throws BackendException;

	BeanList findAuthObj(AuthObjBean authObjBean, ApplicationBean applicationBean, Paging paging, String token, String realm) throws BackendException;

	BeanList findProperty(PropertyBean propertyBean, ApplicationBean applicationBean, Paging paging, String token, String realm) throws BackendException;

	BeanList findRiskProfile(RiskProfileBean riskProfileBean, Paging paging, String token, String realm) throws BackendException;

	BeanList findTransactions(TransactionBean transactionBean, ApplicationBean applicationBean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * The user searches combine user, group, hierarchy and system filters with a boolean hier
	 * option. Here the last argument is named clientInfo instead of realm.
	 */
	BeanList findUserByApplication(UserBean userBean, GroupBean groupBean, HierarchyBean hierarchyBean, ApplicationBean applicationBean, Object value, boolean hier, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * Takes the same arguments, in the same order, as findUserByApplication.
	 */
	BeanList findUserIncompByApplication(UserBean userBean, GroupBean groupBean, HierarchyBean hierarchyBean, ApplicationBean applicationBean, Object value, boolean hier, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<WarningBean> findWarning(WarningBean warningBean, EntitlementBean entitlementBean, Paging paging, String token, String realm) throws BackendException;

	void insert(ApplicationBean applicationBean, Object value, String token, String realm) throws BackendException;

	void insertRiskProfile(RiskProfileBean riskProfileBean, Object value, String token, String realm) throws BackendException;

	void modifyRiskProfile(RiskProfileBean riskProfileBean, Object value, String token, String realm) throws BackendException;

	void update(ApplicationBean applicationBean, Object value, String token, String realm) throws BackendException;
}
