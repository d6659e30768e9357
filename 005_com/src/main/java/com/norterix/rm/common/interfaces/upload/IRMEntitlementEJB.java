/*
 * Declares the calls on entitlement records: insert, modify, delete and find with an
 * RMEntitlementBean, a hierarchy lookup that also returns entitlement beans, and an attribute
 * lookup that returns parameter beans. Every call carries token and realm.
 */
package com.norterix.rm.common.interfaces.upload;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;

/**
 * Backend service "rm.EntitlementEJB".
 */
public interface IRMEntitlementEJB {

	/**
	 * Unlike the other finders, this one answers with RMParamBean rows and takes an extra position
	 * string beside the bean and Paging.
	 */
	BeanList<RMParamBean> findEntitlementAttr(RMEntitlementBean bean, String position, Paging paging, String token, String realm) throws BackendException;

	void delete(RMEntitlementBean bean, String token, String realm) throws BackendException;

	BeanList<RMEntitlementBean> find(RMEntitlementBean bean, Paging paging, String token, String realm) throws BackendException;

	void insert(RMEntitlementBean bean, String token, String realm) throws BackendException;

	void modify(RMEntitlementBean bean, String token, String realm) throws BackendException;

	BeanList<RMEntitlementBean> findEntitlementHier(RMEntitlementBean bean, Paging paging, String token, String realm) throws BackendException;
}
