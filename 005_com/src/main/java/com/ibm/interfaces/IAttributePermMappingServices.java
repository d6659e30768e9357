/*
 * Declares the calls that list, add, update, activate and delete attribute permission mappings of
 * a target, and that list, discover, add, update and delete their values. Every call ends with a
 * token and a realm and declares BackendException. Most calls name a mapping by its target and
 * attribute name.
 */
package com.ibm.interfaces;

import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingBean;
import com.ibm.igi.mapping.common.frontendbean.AttributePermValueBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;

/**
 * Backend service: attribute perm mapping services.
 */
public interface IAttributePermMappingServices {

	void deletePermissionMapping(String target, String attributeName, String token, String realm) throws BackendException;

	/**
	 * Same parameters as discoverPermissionMappingValues: a filter bean, a Paging, the target and
	 * the attribute name.
	 */
	RestResponse<BeanList<AttributePermValueBean>> getPermissionMappingValues(AttributePermValueBean attrPermValueBean, Paging paging, String target, String attrName, String token, String realm) throws BackendException;

	void addPermissionMapping(String target, AttributePermMappingBean attrPermMappingBean, String token, String realm) throws BackendException;

	/**
	 * Values are sent as a whole BeanList in one call, here for adding and in
	 * updatePermissionMappingValues for updating.
	 */
	void addPermissionMappingValues(String target, String attributeName, BeanList<AttributePermValueBean> attrPermValueBeanList, String token, String realm) throws BackendException;

	void updatePermissionMapping(String target, String attributeName, AttributePermMappingBean attrPermMappingBean, String token, String realm) throws BackendException;

	void updatePermissionMappingValues(String target, String attributeName, BeanList<AttributePermValueBean> attrPermValueBeanList, String token, String realm) throws BackendException;

	RestResponse<BeanList<AttributePermValueBean>> discoverPermissionMappingValues(AttributePermValueBean attrPermValueBean, Paging paging, String targetName, String attrName, String token, String realm) throws BackendException;

	/**
	 * Takes the mapping bean in addition to its target and name.
	 */
	void activatePermissionMapping(String target, String name, AttributePermMappingBean attrPermMappingBean, String token, String realm) throws BackendException;

	RestResponse<BeanList<AttributePermMappingBean>> getPermissionMappings(AttributePermMappingBean attributePermMappingBean, Paging paging, String target, String token, String realm) throws BackendException;

	/**
	 * Removes a single value, chosen by its attributeValue within the mapping that the target and
	 * attribute name select.
	 */
	void deletePermissionMappingValue(String target, String attributeName, String attributeValue, String token, String realm) throws BackendException;
}
