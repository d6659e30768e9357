/*
 * Declares paged search, insert, modify and delete of RMParamBean records, plus three lookups that
 * return parameters in a HashMap keyed by String. Every method takes the token and realm last and
 * declares BackendException.
 */
package com.norterix.rm.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import java.util.HashMap;

/**
 * Backend service "rm.ParamEJB".
 */
public interface IRMParamEJB {

	BeanList<RMParamBean> find(RMParamBean bean, Paging paging, String token, String realm) throws BackendException;

	void insert(RMParamBean bean, String token, String realm) throws BackendException;

	void modify(RMParamBean bean, String token, String realm) throws BackendException;

	void delete(RMParamBean bean, String token, String realm) throws BackendException;

	HashMap<String, RMParamBean> findEntitlementAttributeMap(String token, String realm) throws BackendException;

	HashMap<String, RMParamBean> findPersonAttributeMap(String token, String realm) throws BackendException;

	/**
	 * Unlike the two lookups above, takes an RMParamBean argument.
	 */
	HashMap<String, RMParamBean> findAttributesMap(RMParamBean bean, String token, String realm) throws BackendException;
}
