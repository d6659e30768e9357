/*
 * Loads role-mining input for a request bean, or counts it from filters passed one by one.
 */
package com.norterix.rm.common.interfaces;

import com.jaldefen.rm.algorithms.dataset.InputData;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.rm.common.bean.frontendbean.RMRequestBean;

/**
 * Backend service "rm.LoadDataEJB".
 */
public interface ILoadDataEJB {

	InputData loadAllFromRequest(RMRequestBean bean, String token, String realm) throws BackendException;

	/**
	 * Attribute names arrive as String arrays, and the Boolean and Long filters are boxed types.
	 */
	Long loadAllCount(Long orgUnitId, Boolean orgUnitHierarchy, Long applicationId, String[] personAttrs, String[] entitlementAttrs, Boolean onlyDirect, String token, String realm) throws BackendException;
}
