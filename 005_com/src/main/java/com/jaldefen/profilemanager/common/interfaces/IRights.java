/*
 * Declares the remote contract for rights: checking which service attributes a user's entitlements
 * grant, inserting, updating and deleting rights on profiles, users and password configurations,
 * and maintaining the lookup entries of rights values. Most finds return a BeanList bounded by a
 * Paging argument. Each method throws BackendException; most end with token and realm strings, the
 * last few with token and clientInfo.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean;
import com.jaldefen.toolkit.common.BackendException;
import java.util.HashMap;
import java.util.Map;

/**
 * Backend service "profilemanager.RightsEJB": the rights.
 */
public interface IRights {

	/**
	 * Returns, keyed by entitlement, a list of service attributes for it; the overload below takes
	 * in addition a map of accounts keyed by Long.
	 */
	HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> checkService(UserBean user, BeanList<EntitlementBean> role, String token, String realm) throws BackendException;

	HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> checkService(UserBean user, BeanList<EntitlementBean> role, Map<Long,AccountBean> accountMap, String token, String realm) throws BackendException;

	/**
	 * The other overload, at the end of the interface, puts a PwdCfgBean before the user, takes a
	 * raw BeanList and ends with clientInfo.
	 */
	void insertOrUpdateUserRight(BeanList<UserRightsBean> rightsList, UserBean user, String token, String realm) throws BackendException;

	/**
	 * Overloaded below by a variant that takes an untyped value and a parent entitlement and
	 * returns typed ServiceAttributeBean results.
	 */
	BeanList findProfileRights(ServiceAttributeBean serviceAttribute, EntitlementBean profileBean, Paging paging, String token, String realm) throws BackendException;

	void insertOrUpdateRight(BeanList bean, AbstractBean profileBean, String token, String realm) throws BackendException;

	void deleteRights(BeanList bean, AbstractBean profileBean, String token, String realm) throws BackendException;

	void insertContentLookup(RightsLookupBean rightsLookup, String token, String realm) throws BackendException;

	void deleteRightsLookup(BeanList bl, String token, String realm) throws BackendException;

	BeanList findContentLookup(RightsLookupBean rightsLookup, Paging paging, String token, String realm) throws BackendException;

	BeanList<ServiceAttributeBean> findRights(ServiceAttributeBean filter, Paging paging, String token, String realm) throws BackendException;

	/**
	 * The overload below adds a languageTag as its first argument; this one takes none.
	 */
	BeanList<RightsLookupBean> findServiceAttributeLookup(RightsLookupBean rightsLookup, Paging paging, String token, String realm) throws BackendException;

	BeanList<RightsLookupBean> findServiceAttributeLookup(String languageTag, RightsLookupBean rightsLookup, Paging paging, String token, String realm) throws BackendException;

	BeanList<RightsLookupBean> findServiceAttrLookup(ServiceAttributeBean sab, Paging paging, String token, String realm) throws BackendException;

	/**
	 * The boolean flag sets this apart from the two-argument insertRightsLookup further down,
	 * which takes a raw BeanList.
	 */
	void insertRightsLookup(BeanList<RightsLookupBean> bl, boolean flag, String token, String realm) throws BackendException;

	/**
	 * deleteEntitlementRights and findEntitlementRightsValues address the same parent entitlement
	 * through a service attribute instead of a list.
	 */
	void insertEntitlementRights(EntitlementBean parentbean, BeanList<EntitlementServiceBean> bean, String token, String realm) throws BackendException;

	void deleteEntitlementRights(ServiceAttributeBean serviceAttribute, EntitlementBean parentbean, String token, String realm) throws BackendException;

	BeanList<EntitlementServiceBean> findEntitlementRightsValues(ServiceAttributeBean serviceBean, EntitlementBean parentbean, Paging p, String token, String realm) throws BackendException;

	BeanList<ServiceAttributeBean> findProfileRights(Object value, EntitlementBean permission, EntitlementBean parentBean, Paging paging, String token, String realm) throws BackendException;

	void insertRightsLookup(BeanList bl, String token, String realm) throws BackendException;

	/**
	 * Has the same parameter and return shape as the account-map checkService, but ends with
	 * clientInfo instead of realm.
	 */
	HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> checkRightsForAssignment(UserBean user, BeanList<EntitlementBean> userEntitlements, Map<Long,AccountBean> mapAccounts, String token, String clientInfo) throws BackendException;

	BeanList findUserProfiles(EntitlementBean entitlement, UserBean user, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList findPersonRights(ServiceAttributeBean serviceAttribute, AbstractBean profileBean, UserBean user, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * Scopes rights to a password configuration, as does the insertOrUpdateUserRight overload that
	 * follows.
	 */
	BeanList findPwdCfgRights(ServiceAttributeBean serviceAttribute, PwdCfgBean pwdCfgBean, Paging page, String token, String clientInfo) throws BackendException;

	void insertOrUpdateUserRight(BeanList bl, PwdCfgBean accountBean, UserBean user, String token, String clientInfo) throws BackendException;
}
