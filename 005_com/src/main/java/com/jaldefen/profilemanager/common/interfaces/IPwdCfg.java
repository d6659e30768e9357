/*
 * Declares backend operations on PwdCfgBean: insert, update, delete and find, password policy and
 * random password lookups, and links to applications, targets, properties, dictionaries and
 * ordered attribute keys. Account searches work by group or by org unit. Two parallel
 * synchronisation families run side by side, one over PersonProfileServiceBean rights and one over
 * PersonProfileBean permissions. Every method ends with a token and a realm or client-info string
 * and throws BackendException.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.DictionaryBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileServiceBean;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;

import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;

import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;

/**
 * Backend service "profilemanager.PwdCfgEJB": the account configurations.
 */
public interface IPwdCfg {

	/**
	 * Returns BeanList<PwdCfgBean>; the last argument is named clientInfoXml, as in
	 * getPasswordPolicy.
	 */
	BeanList<PwdCfgBean> find(PwdCfgBean filter, Paging paging, String token, String clientInfoXml) throws BackendException;

	/**
	 * The password rules of the configuration.
	 */
	PasswordPolicy getPasswordPolicy(PwdCfgBean pwdCfg, String codOperation, String token, String clientInfoXml) throws BackendException;

	/**
	 * The extra value argument is typed Object, as in insert and update.
	 */
	void delete(PwdCfgBean pwdCfgB, Object value, String token, String clientInfo) throws BackendException;

	/**
	 * Returns a String for the given configuration and takes no operation code.
	 */
	String getRandomPwd(PwdCfgBean pwdCfgBean, String token, String clientInfo) throws BackendException;

	BeanList findApplication(ApplicationBean bean, PwdCfgBean pwdCfgBean, Paging p, String token, String clientInfo) throws BackendException;

	BeanList findProperties(PropertyBean f, PwdCfgBean pwdCfgBean, String token, String clientInfo) throws BackendException;

	/**
	 * Returns a PwdCfgBean, while update returns nothing.
	 */
	PwdCfgBean insert(PwdCfgBean pwdCfgB, Object value, String token, String clientInfo) throws BackendException;

	void update(PwdCfgBean pwdCfgB, Object value, String token, String clientInfo) throws BackendException;

	/**
	 * The PwdCfgBean parameter is named account.
	 */
	BeanList<TargetBean> findTarget(TargetBean target, PwdCfgBean account, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * findOutOfSyncPersonProfileService and findPersonProfileService take identical argument lists
	 * and differ only by name, so the method called alone selects which search runs.
	 */
	BeanList findOutOfSyncPersonProfileService(PersonProfileServiceBean filterBean, PwdCfgBean pwdCfgBean, UserBean user, EntitlementBean entitlement, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList findPersonProfileService(PersonProfileServiceBean filterBean, PwdCfgBean pwdCfgBean, UserBean user, EntitlementBean entitlement, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * The rights synchronisation calls come in five shapes: by person and role, by person, by
	 * configuration, by a selected BeanList<PersonProfileServiceBean>, and by a filter bean; each
	 * carries a boolean named targetIsMaster or isTargetMaster.
	 */
	void synchronizeAllRightsByPersonRole(UserBean userBean, EntitlementBean entBean, boolean targetIsMaster, String token, String clientInfo) throws BackendException;

	void synchronizeAllRightsByPerson(UserBean userBean, boolean targetIsMaster, String token, String clientInfo) throws BackendException;

	void synchronizeAllRightsByAccountConfiguration(PwdCfgBean pwdCfgBean, boolean targetIsMaster, String token, String clientInfo) throws BackendException;

	void synchronizeSelectedRights(BeanList<PersonProfileServiceBean> list, boolean isTargetMaster, String token, String clientInfo) throws BackendException;

	void synchronizeFilteredRights(PersonProfileServiceBean personProfileServiceBean, PwdCfgBean pwdCfgBean, UserBean userBean, EntitlementBean entBean, boolean isTargetMaster, String token, String clientInfo) throws BackendException;

	/**
	 * These are the permission counterparts of the two rights searches above, over
	 * PersonProfileBean, again with identical argument lists.
	 */
	BeanList findOutOfSyncPersonProfile(PersonProfileBean filterBean, PwdCfgBean pwdCfgBean, UserBean user, EntitlementBean entitlement, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList findPersonProfile(PersonProfileBean filterBean, PwdCfgBean pwdCfgBean, UserBean user, EntitlementBean entitlement, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * Permission synchronisation mirrors the five rights shapes, with BeanList<PersonProfileBean>
	 * for the selected form.
	 */
	void synchronizeAllPermissionsByPersonRole(UserBean userBean, EntitlementBean entBean, boolean targetIsMaster, String token, String clientInfo) throws BackendException;

	void synchronizeAllPermissionsByPerson(UserBean userBean, boolean targetIsMaster, String token, String clientInfo) throws BackendException;

	void synchronizeAllPermissionsByAccountConfiguration(PwdCfgBean pwdCfgBean, boolean targetIsMaster, String token, String clientInfo) throws BackendException;

	void synchronizeSelectedPermissions(BeanList<PersonProfileBean> list, boolean isTargetMaster, String token, String clientInfo) throws BackendException;

	void synchronizeFilteredPermissions(PersonProfileBean personProfileBean, PwdCfgBean pwdCfgBean, UserBean userBean, EntitlementBean entBean, boolean isTargetMaster, String token, String clientInfo) throws BackendException;

	/**
	 * modifyProperties takes a BeanList<?> and an untyped value.
	 */
	void modifyProperties(BeanList<?> bl, PwdCfgBean pwdCfgBean, Object value, String token, String clientInfo) throws BackendException;

	/**
	 * isKeepSelected is the only option besides the configuration.
	 */
	void synchronizePwdCfgAttribute(PwdCfgBean confBean, boolean isKeepSelected, String token, String clientInfo) throws BackendException;

	/**
	 * The dictionary calls take a raw BeanList and an untyped value; only findDictionary takes
	 * Paging.
	 */
	void removeDictionary(BeanList beanList, PwdCfgBean pwdCfg, Object value, String token, String clientInfo) throws BackendException;

	BeanList findDictionary(DictionaryBean dB, PwdCfgBean pwdCfg, Paging paging, String token, String clientInfo) throws BackendException;

	void addDictionary(BeanList bl, PwdCfgBean pwdCfg, Object value, String token, String clientInfo) throws BackendException;

	void modifyDictionary(BeanList blToUp, PwdCfgBean pwdCfg, Object value, String token, String clientInfo) throws BackendException;

	BeanList findAttrKeys(PwdCfgAttrKeyBean filterBean, PwdCfgBean pwdCfgBean, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * Adds a leading Long personId to the findAttrKeys arguments.
	 */
	BeanList findAttrKeysWithResolvedPlaceholders(Long personId, PwdCfgAttrKeyBean filterBean, PwdCfgBean pwdCfgBean, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * updateAttrKeys, deleteAttrKeys and insertAttrKeys take a BeanList<?> and, unlike the
	 * dictionary calls, no untyped value.
	 */
	void updateAttrKeys(BeanList<?> bl, PwdCfgBean pwdCfgBean, String token, String clientInfo) throws BackendException;

	void deleteAttrKeys(BeanList<?> bl, PwdCfgBean pwdCfgBean, String token, String clientInfo) throws BackendException;

	void insertAttrKeys(BeanList<?> bl, PwdCfgBean pwdCfgBean, String token, String clientInfo) throws BackendException;

	/**
	 * Acts on a single PwdCfgAttrKeyBean rather than a list, together with the boolean up.
	 */
	void moveAttrKey(PwdCfgAttrKeyBean bean, PwdCfgBean pwdCfgBean, boolean up, String token, String clientInfo) throws BackendException;

	/**
	 * Searches accounts by GroupBean and HierarchyBean and returns a raw BeanList; findAccount
	 * below uses OrgUnitBean instead and returns BeanList<AccountBean>.
	 */
	BeanList findAccountFromGroup(AccountBean accountBean, GroupBean orgUnit, HierarchyBean hierarchy, PwdCfgBean pwdCfgBean, boolean hier, Paging p, String token, String clientInfo) throws BackendException;

	BeanList<AccountBean> findAccount(AccountBean accountBean, OrgUnitBean orgUnit, PwdCfgBean pwdCfgBean, boolean hier, Paging paging, String token, String realm) throws BackendException;
}
