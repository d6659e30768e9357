/*
 * Declares risk checks for entitlements, groups, org units and users, each returning a RiskInfo,
 * or a RiskInfoFull from checkUserFull. Every method ends with a token and a clientInfo string and
 * may throw BackendException. Several slots are typed Object, so the compiler does not check what
 * is passed there.
 */
package com.jaldefen.rpd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.rpd.common.risk.RiskInfoFull;
import com.jaldefen.toolkit.common.BackendException;
import java.util.List;

public interface ICheckRisk {

	RiskInfo checkEntitlement(EntitlementBean bean, BeanList lista, Object envBean, Object value2, String token, String clientInfo) throws BackendException;

	/**
	 * Unlike the BeanList overload above, this one takes separate lists of entitlements to add and
	 * to remove, plus rights as a typed BeanList<UserRightsBean>.
	 */
	RiskInfo checkEntitlement(EntitlementBean bean, List<EntitlementBean> blEntitlement2AddBean, List<EntitlementBean> blEntitlement2RemBean, BeanList<UserRightsBean> rightsList, Object value, Object value2, String token, String clientInfo) throws BackendException;

	RiskInfo checkEntitlementList(BeanList userRoles, Object value, Object value2, String token, String clientInfo) throws BackendException;

	RiskInfo checkGroup(GroupBean bean, BeanList lista, Object envBean, Object value2, String token, String clientInfo) throws BackendException;

	RiskInfo checkOu(OrgUnitBean bean, BeanList lista, Object value, Object value2, String token, String clientInfo) throws BackendException;

	/**
	 * rightsList is typed Object here while envBean is an EnvironmentBean, whereas checkUserFull
	 * takes rights as BeanList<UserRightsBean> and the environment slot as Object.
	 */
	RiskInfo checkUser(UserBean userDelegato, BeanList rolesSOD, BeanList<EntitlementBean> beanList, Object rightsList, EnvironmentBean envBean, Object value2, String token, String clientInfo) throws BackendException;

	RiskInfoFull checkUserFull(UserBean pmUserBean, BeanList<EntitlementBean> entToAdd, BeanList<EntitlementBean> entToRem, BeanList<UserRightsBean> rightsList, Object value, Object value2, String token, String clientInfo) throws BackendException;
}
