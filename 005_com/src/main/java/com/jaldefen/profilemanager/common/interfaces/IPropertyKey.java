/*
 * Declares find, insert, update and delete for PropertyKeyBean; each of the three writes takes an
 * extra String value before the token, and find returns a page as BeanList<?>.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.PropertyKeyBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "profilemanager.PropertyKeyEJB": the property key.
 */
public interface IPropertyKey {

	/**
	 * Because the element type is a wildcard, callers must cast the entries they read.
	 */
	BeanList<?> find(PropertyKeyBean bean, Paging p, String token, String clientInfo) throws BackendException;

	void insert(PropertyKeyBean propertyKey, String value, String token, String clientInfo) throws BackendException;

	void update(PropertyKeyBean propertyKey, String value, String token, String clientInfo) throws BackendException;

	void delete(PropertyKeyBean propertyKey, String value, String token, String clientInfo) throws BackendException;
}
