/*
 * Declares the remote contract for user types: delete, find, insert and update over a
 * UserTypeBean, each throwing BackendException.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.UserTypeBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "profilemanager.UserTypeEJB": the user type.
 */
public interface IUserType {

	void delete(UserTypeBean utBean, Object value, String token, String clientInfo) throws BackendException;

	/**
	 * find takes a String value and a Paging, where delete, insert and update take an Object
	 * value.
	 */
	BeanList find(UserTypeBean utBean, String value, Paging p, String token, String clientInfo) throws BackendException;

	void insert(UserTypeBean utBean, Object value, String token, String clientInfo) throws BackendException;

	void update(UserTypeBean utBean, Object value, String token, String clientInfo) throws BackendException;
}
