/*
 * Declares the backend operations on groups, many of them scoped by a HierarchyBean. Searches find
 * roots, parents, children, users, properties, resources, applications and entitlements. Writes
 * insert, update and delete groups and their OUTypeBean types. Other calls add, remove or modify
 * roles and resources, or change SOD. Each method ends with the caller's token and a realm or
 * client-info string and throws BackendException.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.OUTypeBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.ResourceBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.util.EntitlementStatusOption;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "profilemanager.GroupEJB": the group.
 */
public interface IGroup {

	BeanList findRoot(HierarchyBean hierarchyBean, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * This overload takes showAdmin and Paging; the findInHier overload further down takes an
	 * untyped value instead and no Paging.
	 */
	BeanList findInHier(GroupBean group, HierarchyBean hierarchyBean, boolean showAdmin, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * Returns BeanList<GroupBean> and takes no Paging.
	 */
	BeanList<GroupBean> findParent(GroupBean ouBean, HierarchyBean hierarchyBean, boolean showAdmin, String token, String clientInfo) throws BackendException;

	/**
	 * Takes a HierarchyBean named scopeBean and an untyped value; the find overload further down
	 * adds a second GroupBean, a TaskBean and taskHier, and returns BeanList<GroupBean>.
	 */
	BeanList find(GroupBean group, HierarchyBean scopeBean, Object value, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * One of three findUser overloads, told apart by their argument types: this one takes a
	 * hierarchy and a single flag, while the others add a TaskBean or an EntitlementBean.
	 */
	BeanList findUser(UserBean user, GroupBean groupBean, HierarchyBean hierarchyBean, boolean flag, Paging paging, String token, String clientInfo) throws BackendException;

	void removeProperties(BeanList bl, GroupBean group, String token, String clientInfo) throws BackendException;

	BeanList findProperty(PropertyBean property, GroupBean group, Paging paging, String token, String clientInfo) throws BackendException;

	void addProperties(BeanList bl, GroupBean group, String token, String clientInfo) throws BackendException;

	/**
	 * deleteType, findType, insertType and updateType work on OUTypeBean alone, with no group or
	 * hierarchy.
	 */
	void deleteType(OUTypeBean ouType, String token, String clientInfo) throws BackendException;

	BeanList findType(OUTypeBean ouType, Paging p, String token, String clientInfo) throws BackendException;

	void insertType(OUTypeBean ouType, String token, String clientInfo) throws BackendException;

	void updateType(OUTypeBean ouType, String token, String clientInfo) throws BackendException;

	/**
	 * cancellaInGerarchia is a boolean passed beside the group and hierarchy.
	 */
	void delete(GroupBean ouBean, HierarchyBean hierarchyBean, boolean cancellaInGerarchia, String token, String clientInfo) throws BackendException;

	BeanList findInHier(GroupBean group, HierarchyBean hierarchyBean, Object value, String token, String realmName) throws BackendException;

	/**
	 * Takes two GroupBean arguments and two booleans, ruoliPadre and risorsePadre, so swapped
	 * arguments of the same type still compile.
	 */
	void insert(GroupBean ouBean, HierarchyBean hierarchyBean, GroupBean group, boolean ruoliPadre, boolean risorsePadre, String token, String clientInfo) throws BackendException;

	/**
	 * Takes the group and a second GroupBean named ouParentBean, with no HierarchyBean.
	 */
	void update(GroupBean ouBean, GroupBean ouParentBean, String token, String clientInfo) throws BackendException;

	void modifySOD(GroupBean orgUnitBean, HierarchyBean hierarchyBean, boolean enable, boolean hier, String token, String clientInfo) throws BackendException;

	BeanList<EntitlementBean> findEntitlement(EntitlementBean entBean, ApplicationBean appBean, GroupBean group, boolean flag, Paging p, String token, String clientInfo) throws BackendException;

	/**
	 * modifyRoles and addRoles share one argument list with an EntitlementStatusOption, hier and
	 * alignUserToDef, while removeRoles takes only hier.
	 */
	void modifyRoles(BeanList<EntitlementBean> bl, GroupBean group, EntitlementStatusOption entitlementStatusOption, boolean hier, boolean alignUserToDef, Object value, String token, String clientInfo) throws BackendException;

	void removeRoles(BeanList<EntitlementBean> bl, GroupBean group, boolean hier, Object value, String token, String clientInfo) throws BackendException;

	void addRoles(BeanList<EntitlementBean> bl, GroupBean group, EntitlementStatusOption entitlementStatusOption, boolean hier, boolean alignUserToDef, Object value, String token, String clientInfo) throws BackendException;

	BeanList findApplicationByEntitlement(ApplicationBean appBean, EntitlementBean entBean, GroupBean parentOU, Paging p, String token, String clientInfo) throws BackendException;

	BeanList findResource(ResourceBean resource, GroupBean group, Paging p, Object value, String token, String clientInfo) throws BackendException;

	/**
	 * employ is an extra boolean that removeResources does not take.
	 */
	void addResources(BeanList bl, GroupBean group, boolean hier, boolean employ, Object value, String token, String clientInfo) throws BackendException;

	void removeResources(BeanList bl, GroupBean group, boolean hier, Object value, String token, String clientInfo) throws BackendException;

	BeanList<GroupBean> find(GroupBean ouBean, HierarchyBean hierarchyBean, GroupBean group, TaskBean task, boolean taskHier, Paging p, String token, String realmName) throws BackendException;

	BeanList findApplication(ApplicationBean appBean, GroupBean group, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList findUser(UserBean uB, Object value, GroupBean group, HierarchyBean hierarchy, boolean hier, TaskBean task, boolean taskHier, Paging p, String token, String clientInfo) throws BackendException;

	BeanList findUser(UserBean user, EntitlementBean entitlementBean, GroupBean groupbean, HierarchyBean hierarchy, boolean hier, Paging p, String token, String clientInfo) throws BackendException;
}
