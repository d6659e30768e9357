/*
 * Backend contract for entitlement searches: matching a filter, listing the children of a parent,
 * listing those that can be added under a parent, and finding password settings for a list of
 * entitlements. Each call takes a token and client info and may throw BackendException.
 */
package com.norterix.ap.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import java.util.List;

public interface ISwimEntitlement {

	BeanList<SwimEntitlementBean> findEntitlement(SwimEntitlementBean filterBean, Paging paging, String selectedPermission, String token, String clientInfo) throws BackendException;

	BeanList<SwimEntitlementBean> findEntitlementChild(SwimEntitlementBean bean, SwimEntitlementBean parentBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<SwimEntitlementBean> findEntitlementToAdd(SwimEntitlementBean crit, SwimEntitlementBean parentBean, Paging paging, String token, String clientInfo) throws BackendException;

	List<PwdCfgBean> findPwdCfgByEntitlements(List<SwimEntitlementBean> ents, String selectedPermission, String token, String clientInfo) throws BackendException;
}
