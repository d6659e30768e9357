/*
 * Declares the operations on role-mining requests: delete, insertion of optimal role sets for one
 * request or a list of them, paged search, and fill methods that return a request bean. Every
 * method takes the token and realm last.
 */
package com.norterix.rm.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.rm.common.bean.frontendbean.RMRequestBean;

/**
 * Backend service "rm.RequestEJB".
 */
public interface IRequestEJB {

	void deleteRequest(RMRequestBean bean, String token, String realm) throws BackendException;

	void insertOptimalRoleSet(RMRequestBean bean, String token, String realm) throws BackendException;

	void insertMassiveOptimalRoleSet(BeanList<RMRequestBean> beans, String token, String realm) throws BackendException;

	BeanList<RMRequestBean> findRequest(RMRequestBean bean, Paging paging, String token, String realm) throws BackendException;

	RMRequestBean fillRequestWB(RMRequestBean bean, String token, String realm) throws BackendException;

	/**
	 * This fill and the next take an Integer id rather than a bean, unlike fillRequestWB.
	 */
	RMRequestBean fillRequestEntitlements(Integer id, String token, String realm) throws BackendException;

	RMRequestBean fillRequestPersons(Integer id, String token, String realm) throws BackendException;
}
