package com.norterix.rm.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;

/**
 * Backend service "rm.ImpactEJB": the impact EJB.
 */
public interface IImpactEJB {

	RMImpactBean checkImpactLight(BeanList<EntitlementBean> entitlements, EntitlementBean parent, String token, String realm) throws BackendException;
}
