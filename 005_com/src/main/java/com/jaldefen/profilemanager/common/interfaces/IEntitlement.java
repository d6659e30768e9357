/*
 * Declares the backend operations on entitlements. Searches mostly take a bean of the searched
 * type with Paging and return a BeanList page. Writes insert, update, delete, publish, sign off or
 * revert an entitlement, and link calls add or remove children, dependencies, properties and
 * users. A separate set of calls handles JobRoleFamilyBean. Every method ends with the caller's
 * token and a realm or client-info string and throws BackendException.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.JobRoleFamilyBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import java.util.List;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * Backend service "profilemanager.EntitlementEJB": the entitlements.
 */
public interface IEntitlement {

	/**
	 * Both the argument and the result are typed as AbstractBean, so the signature does not fix
	 * the concrete class returned, and callers that need a subtype must cast.
	 */
	AbstractBean checkAB(AbstractBean bean, boolean flag, String token, String realm) throws BackendException;

	/**
	 * The applications matching the filter that the entitlement (role) reaches.
	 */
	BeanList<ApplicationBean> findApplication(ApplicationBean filter, EntitlementBean entitlement, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Answers with an int rather than a bean, taking the entitlement, a second EntitlementBean
	 * passed as parent, and a free String value.
	 */
	int checkHierarchy(EntitlementBean entitlementBean, EntitlementBean parent, String value, String token, String realm) throws BackendException;

	/**
	 * The entitlement and the operation code are both typed Object here, unlike insertEntitlement
	 * and updateEntitlement, which take an EntitlementBean and a String, so the compiler does not
	 * check what is passed.
	 */
	void deleteEntitlement(Object entitlementBean, Object operationCode, String token, String realm) throws BackendException;

	/**
	 * Adds an EnvironmentBean to the search and returns an untyped BeanList, unlike the
	 * findEntitlement overloads, which return BeanList<EntitlementBean> or BeanList<?>.
	 */
	BeanList find(EntitlementBean entitlementBean, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * This overload narrows the search by a TaskBean, with taskHier as a separate flag; the
	 * four-argument form below omits both.
	 */
	BeanList<EntitlementBean> findEntitlement(EntitlementBean entitlementBean, TaskBean taskBean, boolean taskHier, Paging paging, String token, String realm) throws BackendException;

	BeanList<EntitlementBean> findEntitlement(EntitlementBean entitlementBean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Takes the filter and the parent entitlement as two beans of the same type, so swapped
	 * arguments still compile; findProfile and findPermissionWithRights take the same pair.
	 */
	BeanList<EntitlementBean> findEntitlementChild(EntitlementBean entitlementBean, EntitlementBean parent, Paging paging, String token, String realm) throws BackendException;

	BeanList<EntitlementBean> findProfile(EntitlementBean entitlementBean, EntitlementBean parent, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * Returns an EntitlementBean, whereas updateEntitlement and setPublishedEntitlement return
	 * nothing.
	 */
	EntitlementBean insertEntitlement(EntitlementBean entitlementBean, String operationCode, String token, String realm) throws BackendException;

	void setPublishedEntitlement(EntitlementBean entitlementBean, boolean publish, String operationCode, String token, String realm) throws BackendException;

	void updateEntitlement(EntitlementBean entitlementBean, String operationCode, String token, String realm) throws BackendException;

	BeanList<EntitlementBean> findDependency(EntitlementBean filterBean, EntitlementBean entitlementBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<EntitlementBean> findEntitlementParent(EntitlementBean bean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList findEntitlementPublished(EntitlementBean entBean, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * Has no Paging argument and takes the entitlements as a BeanList<EntitlementBean> beside the
	 * user, returning BeanList<PwdCfgBean>.
	 */
	BeanList<PwdCfgBean> findConfigurationsByRoles(UserBean user, BeanList<EntitlementBean> listChildren, String token, String clientInfo) throws BackendException;

	BeanList<EntitlementBean> findPermissionWithRights(EntitlementBean entitlement, EntitlementBean parentBusinessRole, Paging p, String token, String clientInfo) throws BackendException;

	BeanList findGroup(GroupBean filter, AbstractBean entitlementBean, AbstractBean userBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList findEntitlementNoHier(EntitlementBean filterBean, boolean flag, Paging p, String token, String clientInfo) throws BackendException;

	/**
	 * The widest findUser overload, taking user, entitlement, group and hierarchy beans together
	 * with an untyped value; the overload further down takes only user and entitlement.
	 */
	BeanList findUser(UserBean userBean, EntitlementBean entBean, Object value, GroupBean groupBean, HierarchyBean hierarchyBean, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * Users come as a BeanList while resources come as a plain java.util.List, alongside the
	 * isVisibilityViolation flag and an untyped value.
	 */
	void addUser(BeanList users, EntitlementBean entBean, List resources, boolean isVisibilityViolation, Object value, String token, String clientInfo) throws BackendException;

	void revertEntitlementHistory(EntitlementBean entitlement, String token, String clientInfo) throws BackendException;

	void signOffEntitlement(EntitlementBean entitlement, String token, String clientInfo) throws BackendException;

	BeanList findUser(UserBean user, EntitlementBean entitlementBean, Paging p, String token, String clientInfo) throws BackendException;

	BeanList findEntitlementObjExt(Object value, EntitlementBean parentBean, Paging p, String token, String clientInfo) throws BackendException;

	BeanList findFlatFulfilledChilds(EntitlementBean entitlement, EntitlementBean entitlementBean, Paging p, String token, String clientInfo) throws BackendException;

	BeanList<?> findByProperty(EntitlementBean filterBean, PropertyBean propertyBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<?> findProperties(PropertyBean propertyBean, EntitlementBean filterBean, String value, Paging p, String token, String clientInfo) throws BackendException;

	/**
	 * removeEntitlementChild types its first argument as EntitlementBean, while
	 * addEntitlementChild below types it as Object; both take the operation code as Object.
	 */
	void removeEntitlementChild(EntitlementBean entitlement, EntitlementBean entitlementBean, Object operationCode, String token, String clientInfo) throws BackendException;

	void addEntitlementChild(Object entitlement, EntitlementBean entitlementBean, Object operationCode, String token, String clientInfo) throws BackendException;

	/**
	 * The third findEntitlement overload differs from the four-argument one by the
	 * includeBusinessRole boolean after Paging; its result is BeanList<?>.
	 */
	BeanList<?> findEntitlement(EntitlementBean filterBean, Paging paging, boolean includeBusinessRole, String token, String clientInfo) throws BackendException;

	/**
	 * removeDependency and addDependency take the same arguments: a raw BeanList, the entitlement
	 * and an untyped value.
	 */
	void removeDependency(BeanList bean, EntitlementBean entitlementBean, Object value, String token, String clientInfo) throws BackendException;

	void addDependency(BeanList bean, EntitlementBean entitlementBean, Object value, String token, String clientInfo) throws BackendException;

	BeanList<AccountBean> findAccountsByAssignment(EntitlementBean entitlementBean, UserBean userBean, GroupBean groupBean, String token, String clientInfo) throws BackendException;

	void addProperties(BeanList propBl, EntitlementBean entitlementBean, String value, String token, String clientInfo) throws BackendException;

	void removeProperties(BeanList propBl, EntitlementBean entitlementBean, String value, String token, String clientInfo) throws BackendException;

	UserBean findUserByEmployment(EntitlementBean entitlementBean, Object value, String token, String clientInfo) throws BackendException;

	/**
	 * The four JobRoleFamilyBean calls form their own set; the three writes take an untyped value,
	 * and only findFamily takes Paging.
	 */
	void insertFamily(JobRoleFamilyBean roleFamBean, Object value, String token, String clientInfo) throws BackendException;

	void updateFamily(JobRoleFamilyBean roleFamBean, Object value, String token, String clientInfo) throws BackendException;

	void deleteFamily(JobRoleFamilyBean roleFamBean, Object value, String token, String clientInfo) throws BackendException;

	BeanList findFamily(JobRoleFamilyBean roleFamBean, Paging p, String token, String clientInfo) throws BackendException;

	/**
	 * Combines user, org unit GroupBean, hierarchy and profile filters; hier and flag are adjacent
	 * booleans, so the compiler cannot catch them swapped.
	 */
	BeanList findUserByProfile(UserBean userBean, GroupBean orgUnitBean, HierarchyBean hierarchy, EntitlementBean entitlementProfileBean, boolean hier, boolean flag, Paging paging, String token, String realm) throws BackendException;
}
