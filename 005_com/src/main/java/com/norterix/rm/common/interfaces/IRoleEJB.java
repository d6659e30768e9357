/*
 * Declares role operations on RMRoleBean: reloading a list, getRoleFull, and modifyName,
 * modifyStatusReport and modifyStatusExport, each of which returns an RMRoleBean. It also declares
 * getProfileFull and two calls that take an RMImpactBean and return nothing. Every method takes
 * the token and realm last.
 */
package com.norterix.rm.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;

/**
 * Backend service "rm.RoleEJB".
 */
public interface IRoleEJB {

	BeanList<RMRoleBean> reloadRoles(BeanList<RMRoleBean> beans, String token, String realm) throws BackendException;

	/**
	 * Takes a Long entitlement id and an Integer request id, and returns an RMEntitlementBean, not
	 * a role.
	 */
	RMEntitlementBean getProfileFull(Long entitlementId, Integer requestId, String token, String realm) throws BackendException;

	RMRoleBean getRoleFull(RMRoleBean bean, String token, String realm) throws BackendException;

	void insertImpactAnalysis(RMImpactBean bean, String token, String realm) throws BackendException;

	RMRoleBean modifyName(RMRoleBean bean, String token, String realm) throws BackendException;

	RMRoleBean modifyStatusReport(RMRoleBean bean, String token, String realm) throws BackendException;

	RMRoleBean modifyStatusExport(RMRoleBean bean, String token, String realm) throws BackendException;

	void startDefaultImpactAnalysis(RMImpactBean bean, String token, String realm) throws BackendException;
}
