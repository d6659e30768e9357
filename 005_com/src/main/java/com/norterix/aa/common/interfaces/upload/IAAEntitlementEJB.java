/*
 * Declares insert, modify, delete and a paged find on AAEntitlementBean; each takes a token and
 * realm and may throw BackendException. The find takes a filter bean and a Paging and returns a
 * BeanList.
 */
package com.norterix.aa.common.interfaces.upload;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.aa.common.bean.frontendbean.upload.AAEntitlementBean;

/**
 * Backend service "aa.EntitlementEJB".
 */
public interface IAAEntitlementEJB {

	void delete(AAEntitlementBean bean, String token, String realm) throws BackendException;

	BeanList<AAEntitlementBean> find(AAEntitlementBean bean, Paging paging, String token, String realm) throws BackendException;

	void insert(AAEntitlementBean bean, String token, String realm) throws BackendException;

	void modify(AAEntitlementBean bean, String token, String realm) throws BackendException;
}
