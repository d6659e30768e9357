/*
 * Remote contract of the SAP role service, where a role is an EntitlementBean. A role's
 * transactions, authorization objects and properties can be listed page by page and changed, and
 * its warnings can be listed and deleted. Roles can be searched as beans or as bare ids. Every
 * call takes a token and realm and may throw BackendException.
 */
package com.jaldefen.ccs.common.interfaces;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.ccs.common.bean.FieldBean;
import com.jaldefen.ccs.common.bean.TransactionBean;
import com.jaldefen.ccs.common.bean.WarningBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import java.util.ArrayList;

/**
 * Backend service "ccs.SapRoleEJB": the SAP roles.
 */
public interface ISapRole {

	void addAuthObj(BeanList<AuthObjBean> beanList, EntitlementBean entitlementBean, FieldBean fieldBean, String token, String realm) throws BackendException;

	void addTransactions(BeanList<TransactionBean> beanList, EntitlementBean entitlementBean, String token, String realm) throws BackendException;

	void deleteProperty(BeanList beanList, EntitlementBean entitlementBean, String token, String realm) throws BackendException;

	/**
	 * deleteWarning takes only the list of warnings, with no role, unlike the other calls here
	 * that change a role.
	 */
	void deleteWarning(BeanList beanList, String token, String realm) throws BackendException;

	BeanList<EntitlementBean> findEntitlementIncomp(EntitlementBean entitlementBean, Paging paging, String token, String realm) throws BackendException;

	BeanList<FieldBean> findFields(FieldBean fieldBean, AuthObjBean authObjBean, EntitlementBean entitlementBean, Paging paging, String token, String realm) throws BackendException;

	BeanList findProperty(EntitlementBean entitlementBean, Paging paging, String token, String realm) throws BackendException;

	BeanList findSapRole(EntitlementBean entitlementBean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * findSapRoleId returns only the ids as a list of Long and takes no Paging, unlike
	 * findSapRole, which returns a page of beans.
	 */
	ArrayList<Long> findSapRoleId(EntitlementBean entitlementBean, String token, String realm) throws BackendException;

	BeanList findTransactions(TransactionBean transactionBean, EntitlementBean entitlementBean, Paging paging, String token, String realm) throws BackendException;

	BeanList<WarningBean> findWarning(WarningBean warningBean, EntitlementBean entitlementBean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * findWarningStat works on a whole SAP system and returns its rows as String arrays; the
	 * meaning of each column is set by the backend.
	 */
	ArrayList<String[]> findWarningStat(ApplicationBean applicationBean, String token, String realm) throws BackendException;

	/**
	 * insertProperty takes the role first and the typed property list second. This is the reverse
	 * of modifyProperty and deleteProperty, which take the raw list first.
	 */
	void insertProperty(EntitlementBean entitlementBean, BeanList<PropertyBean> beanList, String token, String realm) throws BackendException;

	void modifyProperty(BeanList beanList, EntitlementBean entitlementBean, String token, String realm) throws BackendException;

	void removeAuthObj(BeanList<AuthObjBean> beanList, EntitlementBean entitlementBean, String token, String realm) throws BackendException;

	void removeTransactions(BeanList beanList, EntitlementBean entitlementBean, String token, String realm) throws BackendException;
}
