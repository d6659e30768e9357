package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "profilemanager.EntitlementEJB": the entitlements.
 */
public interface IEntitlement {

	/**
	 * The applications matching the filter that the entitlement (role) reaches.
	 */
	BeanList<ApplicationBean> findApplication(ApplicationBean filter, EntitlementBean entitlement, Paging paging, String token, String realm) throws BackendException;
}
