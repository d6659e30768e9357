/*
 * Declares the remote contract for users: finding, inserting, updating, deleting and moving them
 * between groups, and managing what they hold, namely entitlements (directly, by group or by
 * delegation), resources, remediations and extra attributes. It also exposes lookups for accounts,
 * applications, risk scores and attribute configuration. Every method throws BackendException and
 * ends with a token and a string named clientInfo, clientInfoXml or realm; most finds take a
 * Paging to bound the BeanList they return.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileBean;
import com.jaldefen.profilemanager.common.bean.UserAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserAttributeMappings;
import com.jaldefen.profilemanager.common.bean.UserExtInfoBean;
import com.jaldefen.rpd.common.bean.CIARiskScoreBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import java.util.Map;

import java.util.HashMap;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileServiceBean;

/**
 * Backend service "profilemanager.UserEJB": the users.
 */
public interface IUser {

	/**
	 * The accounts of the user matching the filter.
	 */
	BeanList<AccountBean> findAccount(AccountBean filter, UserBean user, Paging paging, String token, String clientInfoXml) throws BackendException;

	/**
	 * The other addEntitlementByGroup overload inserts a map of accounts keyed by Long after the
	 * entitlement list and ends with realm instead of clientInfo.
	 */
	void addEntitlementByGroup(BeanList<EntitlementBean> beanList, BeanList<UserRightsBean> servList, BeanList<RemediationBean> remList, UserBean userBean, GroupBean groupBean, boolean checkIncompatibility, Object value, String token, String clientInfo) throws BackendException;

	/**
	 * Overloaded below by a variant that adds a GroupBean filter between the application and the
	 * user.
	 */
	BeanList<EntitlementBean> findEntitlement(EntitlementBean entitlementBean, ApplicationBean applicationBean, UserBean userBean, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * The list is a raw BeanList, so callers choose its element type; bean may be any AbstractBean
	 * subclass.
	 */
	void removeEntitlement(BeanList beanList, UserBean user, AbstractBean bean, Object value, String token, String clientInfo) throws BackendException;

	BeanList<UserBean> find(UserBean userBean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Returns nested maps from String to String to Boolean rather than a BeanList, and takes no
	 * Paging.
	 */
	HashMap<String, HashMap<String, Boolean>> findUserAccountMap(AccountBean filterBean, UserBean abUtente, String token, String clientInfo) throws BackendException;

	/**
	 * This find and addDelegatedEnt and removeDelegatedEnt all take utenteRappresentato and
	 * utenteDelegato, but add and remove list utenteDelegato first while this find lists it
	 * second; both are UserBean, so a swap still compiles.
	 */
	BeanList findDelegatedEntitlement(Object value, UserBean utenteRappresentato, UserBean utenteDelegato, Paging paging, String token, String clientInfo) throws BackendException;

	void addDelegatedEnt(UserBean utenteDelegato, UserBean utenteRappresentato, BeanList ruoli, Object value, boolean flag, Object value2, String token, String clientInfo) throws BackendException;

	void removeDelegatedEnt(UserBean utenteDelegato, UserBean utenteRappresentato, BeanList ruoli, Object value, String token, String clientInfo) throws BackendException;

	BeanList<UserBean> findRepresented(Object value, EntitlementBean entitlement, UserBean utente, Paging page_in, String token, String clientInfo) throws BackendException;

	BeanList<UserBean> findDelegated(UserBean user, EntitlementBean entitlement, UserBean utenteRappresentato, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<EntitlementBean> findEntitlement(EntitlementBean entBean, ApplicationBean applicationBean, GroupBean filterGroup, UserBean utente, Paging p, String token, String clientInfo) throws BackendException;

	/**
	 * Compared with the overload above, this one adds the account map after the entitlement list,
	 * names the group ou and ends with realm.
	 */
	void addEntitlementByGroup(BeanList<EntitlementBean> entBeanList, Map<Long,AccountBean> mapAccounts, BeanList<UserRightsBean> servList, BeanList<RemediationBean> remList, UserBean utente, GroupBean ou, boolean checkIncompatibility, Object value3, String token, String realm) throws BackendException;

	BeanList<?> findGroup(GroupBean group, HierarchyBean hierarchyBean, UserBean user, String token, String clientInfo) throws BackendException;

	/**
	 * Returns a map from each RiskBean to a list of RemediationBean, taking the user, an
	 * EnvironmentBean and a Paging alongside the risk list.
	 */
	HashMap<RiskBean, BeanList<RemediationBean>> findRiskRemediation(BeanList<RiskBean> riskList, UserBean userBean, EnvironmentBean envBean, Paging p, String token, String clientInfo) throws BackendException;

	/**
	 * This and checkPersonProfileByRole take the same arguments, including a Long status, and
	 * differ only in returning service beans versus profile beans.
	 */
	BeanList<PersonProfileServiceBean> checkPersonProfileServiceByRole(UserBean user, EntitlementBean entBean, EntitlementBean filterEntBean, Long status, String token, String clientInfo) throws BackendException;

	BeanList<PersonProfileBean> checkPersonProfileByRole(UserBean user, EntitlementBean entBean, EntitlementBean filterEntBean, Long status, String token, String clientInfo) throws BackendException;

	UserAttributeMappings findUserAttributesConfig(String language, String token, String clientInfo) throws BackendException;

	/**
	 * update also receives a list of UserExtInfoBean, the same type findUserExtInfo returns.
	 */
	void update(UserBean uB, BeanList<UserExtInfoBean> userExtInfo, String token, String clientInfo) throws BackendException;

	void delete(UserBean uB, String token, String clientInfo) throws BackendException;

	UserBean insertInGroup(UserBean uB, Object value, GroupBean ou, String token, String clientInfo) throws BackendException;

	/**
	 * ou and ouEnd are both GroupBean, so swapping them still compiles; tipoRuoliDaAssegnare is a
	 * bare int.
	 */
	void moveUserInGroup(BeanList<UserBean> blPerson, GroupBean ou, GroupBean ouEnd, int tipoRuoliDaAssegnare, String token, String clientInfo) throws BackendException;

	/**
	 * removeRemediation, findRemediation and addRemediation all work on the remediations of one
	 * user; add and remove take a raw BeanList.
	 */
	void removeRemediation(BeanList beanlist, UserBean userBean, String token, String clientInfo) throws BackendException;

	BeanList findRemediation(RemediationBean remediation, UserBean userBean, Paging p, String token, String clientInfo) throws BackendException;

	void addRemediation(BeanList beanlist, UserBean userBean, String token, String clientInfo) throws BackendException;

	BeanList findApplication(ApplicationBean appBean, UserBean userBean, Paging p, String token, String clientInfo) throws BackendException;

	BeanList findRiskScore(CIARiskScoreBean cIARiskScore, Paging p, String token, String clientInfo) throws BackendException;

	/**
	 * resourceType is an int and flag a boolean; addResource and removeResource below take the
	 * same user, role and list arguments.
	 */
	BeanList findResources(AbstractBean bean, UserBean utente, EntitlementBean roleBean, int resourceType, boolean flag, Paging paging, String token, String clientInfo) throws BackendException;

	void addResource(UserBean utente, EntitlementBean roleBean, BeanList beanList, Object value, String token, String clientInfo) throws BackendException;

	void removeResource(UserBean utente, EntitlementBean roleBean, BeanList beanList, Object value, String token, String clientInfo) throws BackendException;

	BeanList<UserExtInfoBean> findUserExtInfo(UserBean user, boolean onlyVisible, String token, String clientInfo) throws BackendException;

	BeanList findOwnership(AbstractBean bean, UserBean user, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList findEntitlementDelegationInGroup(EntitlementBean adminRole, UserBean user, UserBean user2, Object value, Object value2, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * Takes the attribute mappings, a generic filter string, a group and the boolean hier, plus a
	 * Paging.
	 */
	BeanList findAdvanced(BeanList<UserAttributeBean> allAttributesMappings, String genericFilterValue, GroupBean group, boolean hier, Paging p, String token, String clientInfo) throws BackendException;
}
