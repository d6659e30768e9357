/*
 * Declares the application operations: application search and maintenance, functionality types,
 * properties, entitlements and external roles of an application, and users found through a group,
 * hierarchy and application. Most results come back as a raw BeanList, so callers cast the
 * elements. Every method ends with a token and a client or realm string and throws
 * BackendException.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;

/**
 * Backend service "profilemanager.ApplicationEJB" / "profilemanager.administrative.ApplicationAdmEJB": the application.
 */
public interface IApplication {

	BeanList findExtRole(EntitlementBean eBean, ApplicationBean appBean, Object value, Paging p, String token, String clientInfo) throws BackendException;

	/**
	 * Takes and returns the AbstractBean base type, so the caller casts the result.
	 */
	AbstractBean checkAB(AbstractBean inputBean, boolean flag, String token, String realm) throws BackendException;

	void deleteFuntionalityType(FunctionalityTypeBean functionalityType, Object value, String token, String clientInfo) throws BackendException;

	BeanList findFunctionalityType(FunctionalityTypeBean ftB, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * The only insert here that returns a bean; insert for an application returns nothing.
	 */
	FunctionalityTypeBean insertFuntionalityType(FunctionalityTypeBean functionalityType, Object operationCode, String token, String clientInfo) throws BackendException;

	void updateFuntionalityType(FunctionalityTypeBean functionalityType, Object value, String token, String clientInfo) throws BackendException;

	void delete(ApplicationBean application, Object value, String token, String clientInfo) throws BackendException;

	BeanList find(ApplicationBean application, Object value, Paging p, String token, String clientInfo) throws BackendException;

	void insert(ApplicationBean application, Object value, String token, String clientInfo) throws BackendException;

	void update(ApplicationBean application, Object value, String token, String clientInfo) throws BackendException;

	BeanList findProperty(PropertyBean propBean, ApplicationBean app, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * Properties are added and removed in batches, as a BeanList for one application.
	 */
	void addProperties(BeanList blProperty, ApplicationBean app, Object value, String token, String clientInfo) throws BackendException;

	void removeProperties(BeanList bl, ApplicationBean app, Object value, String token, String clientInfo) throws BackendException;

	void deleteExternalRole(EntitlementBean entitlement, Object value, String token, String clientInfo) throws BackendException;

	BeanList findEntitlement(EntitlementBean entitlementBean, ApplicationBean application, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList findApplicationAccess(EntitlementBean entitlementBean, ApplicationBean application, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * Takes a BeanList batch and a String; unFulfillEntitlement has the same shape.
	 */
	void fulfillEntitlement(BeanList beanList, String value, String token, String clientInfo) throws BackendException;

	void unFulfillEntitlement(BeanList beanList, String value, String token, String clientInfo) throws BackendException;

	BeanList findNoAdministrativeFuncType(FunctionalityTypeBean functionalityTypeBean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Passes the group, hierarchy and application together as filters alongside the user example;
	 * the boolean is named hier.
	 */
	BeanList findUser(UserBean user, GroupBean orgUnit, HierarchyBean hierarchy, ApplicationBean application, boolean hier, Paging p, String token, String clientInfo) throws BackendException;
}
