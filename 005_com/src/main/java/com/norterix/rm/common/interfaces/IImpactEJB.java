/*
 * Declares the impact-analysis operations: checkImpactLight; insert, paged search and delete of an
 * RMImpactBean; modifyForExport; and paged searches of an impact's entitlements, permissions and
 * persons. Every method takes the token and realm last and declares BackendException. RMException
 * extends BackendException, so an implementation may throw either.
 */
package com.norterix.rm.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.pm.entity.Paging;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactEntitlementBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactPermissionBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactPersonBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactRemovableBean;

/**
 * Backend service "rm.ImpactEJB": the impact EJB.
 */
public interface IImpactEJB {

	/**
	 * Unlike the other methods, takes platform EntitlementBean objects and a parent instead of an
	 * RMImpactBean, and returns an RMImpactBean.
	 */
	RMImpactBean checkImpactLight(BeanList<EntitlementBean> entitlements, EntitlementBean parent, String token, String realm) throws BackendException;

	void insertImpact(RMImpactBean bean, String token, String realm) throws BackendException;

	BeanList<RMImpactBean> findImpact(RMImpactBean bean, Paging paging, String token, String realm) throws BackendException;

	void deleteImpact(RMImpactBean bean, String token, String realm) throws BackendException;

	void modifyForExport(RMImpactBean bean, String token, String realm) throws BackendException;

	BeanList<RMImpactEntitlementBean> findImpactEntitlementByImpact(RMImpactBean impact, RMImpactEntitlementBean bean, Paging paging, String token, String realm) throws BackendException;

	BeanList<RMImpactPermissionBean> findImpactPermissionByImpact(RMImpactBean impact, RMImpactPermissionBean bean, Paging paging, String token, String realm) throws BackendException;

	BeanList<RMImpactPersonBean> findImpactPersonByImpact(RMImpactBean impact, RMImpactPersonBean bean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Keyed on a person rather than an impact, so a caller first needs an RMImpactPersonBean, such
	 * as one returned by findImpactPersonByImpact.
	 */
	BeanList<RMImpactRemovableBean> findImpactRemovableByImpactPerson(RMImpactPersonBean person, RMImpactRemovableBean bean, Paging paging, String token, String realm) throws BackendException;
}
