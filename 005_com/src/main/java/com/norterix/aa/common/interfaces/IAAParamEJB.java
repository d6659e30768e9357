/*
 * Declares the param service: insert, modify, delete and a paged find on AAParamBean, plus three
 * lookups that return params in a map keyed by String. Every method takes a token and realm and
 * may throw BackendException.
 */
package com.norterix.aa.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import java.util.HashMap;

/**
 * Backend service "aa.ParamEJB".
 */
public interface IAAParamEJB {

	void delete(AAParamBean bean, String token, String realm) throws BackendException;

	BeanList<AAParamBean> find(AAParamBean bean, Paging paging, String token, String realm) throws BackendException;

	HashMap<String, AAParamBean> findEntitlementAttributeMap(String token, String realm) throws BackendException;

	HashMap<String, AAParamBean> findPersonAttributeMap(String token, String realm) throws BackendException;

	/**
	 * Unlike the two fixed lookups above, this one also takes a bean, passed alongside token and
	 * realm.
	 */
	HashMap<String, AAParamBean> findAttributesMap(AAParamBean bean, String token, String realm) throws BackendException;

	void insert(AAParamBean bean, String token, String realm) throws BackendException;

	void modify(AAParamBean bean, String token, String realm) throws BackendException;
}
