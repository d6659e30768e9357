/*
 * Declares backend operations on OrgUnitBean that parallel most of those of IGroup, without a
 * HierarchyBean argument. They cover user, parent, child, property, role, resource, entitlement
 * and application searches, plus insert, update, delete and SOD changes. Each method ends with the
 * caller's token and a realm or client-info string and throws BackendException.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.ResourceBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "profilemanager.OrgUnitEJB": the org unit.
 */
public interface IOrgUnit {

	/**
	 * hier is the only flag here, placed between the unit and Paging.
	 */
	BeanList findUser(UserBean uB, OrgUnitBean orgUnit, boolean hier, Paging p, String token, String clientInfo) throws BackendException;

	BeanList<OrgUnitBean> findParent(OrgUnitBean orgUnit, boolean showAdmin, String token, String clientInfo) throws BackendException;

	void removeProperties(BeanList bl, OrgUnitBean orgUnit, String token, String clientInfo) throws BackendException;

	BeanList findProperty(PropertyBean property, OrgUnitBean orgUnit, Paging paging, String token, String clientInfo) throws BackendException;

	void addProperties(BeanList bl, OrgUnitBean orgUnit, String token, String clientInfo) throws BackendException;

	/**
	 * cancellaInGerarchia is a boolean passed beside the unit.
	 */
	void delete(OrgUnitBean ouBean, boolean cancellaInGerarchia, String token, String clientInfo) throws BackendException;

	/**
	 * This overload takes showAdmin and Paging; the next overload takes an untyped value and no
	 * Paging.
	 */
	BeanList findInHier(OrgUnitBean orgUnit, boolean showAdmin, Paging p, String token, String realmName) throws BackendException;

	BeanList findInHier(OrgUnitBean orgUnit, Object value, String token, String realmName) throws BackendException;

	/**
	 * Takes two OrgUnitBean arguments and two booleans, ruoliPadre and risorsePadre, so swapped
	 * arguments of the same type still compile.
	 */
	void insert(OrgUnitBean ouBean, OrgUnitBean orgUnit, boolean ruoliPadre, boolean risorsePadre, String token, String clientInfo) throws BackendException;

	void update(OrgUnitBean ouBean, OrgUnitBean ouParentBean, String token, String clientInfo) throws BackendException;

	void modifySOD(OrgUnitBean orgUnitBean, boolean enable, boolean hier, String token, String clientInfo) throws BackendException;

	BeanList<EntitlementBean> findEntitlement(EntitlementBean entBean, ApplicationBean appBean, OrgUnitBean orgUnit, boolean flag, Paging p, String token, String clientInfo) throws BackendException;

	/**
	 * Unlike the IGroup version, this takes no EntitlementStatusOption; the list is typed
	 * BeanList<EntitlementBean>, while removeRoles and addRoles below take a raw BeanList.
	 */
	void modifyRoles(BeanList<EntitlementBean> bl, OrgUnitBean orgUnit, boolean hier, boolean alignUserToDef, Object value, String token, String clientInfo) throws BackendException;

	void removeRoles(BeanList bl, OrgUnitBean orgUnit, boolean hier, Object value, String token, String clientInfo) throws BackendException;

	void addRoles(BeanList bl, OrgUnitBean orgUnit, boolean hier, boolean alignUserToDef, Object value, String token, String clientInfo) throws BackendException;

	BeanList findResource(ResourceBean resource, OrgUnitBean orgUnit, Paging p, Object value, String token, String clientInfo) throws BackendException;

	/**
	 * employ is an extra boolean that removeResources does not take.
	 */
	void addResources(BeanList bl, OrgUnitBean orgUnit, boolean hier, boolean employ, Object value, String token, String clientInfo) throws BackendException;

	void removeResources(BeanList bl, OrgUnitBean orgUnit, boolean hier, Object value, String token, String clientInfo) throws BackendException;

	/**
	 * Takes two OrgUnitBean arguments, the filter first, and names its last argument realmName.
	 */
	BeanList find(OrgUnitBean ouBean, OrgUnitBean orgUnit, Paging p, String token, String realmName) throws BackendException;

	BeanList findApplication(ApplicationBean appBean, OrgUnitBean orgUnit, Paging paging, String token, String clientInfo) throws BackendException;
}
