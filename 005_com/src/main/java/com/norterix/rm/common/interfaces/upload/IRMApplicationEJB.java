/*
 * Declares the backend calls that insert, modify, delete and find application records. Each call
 * passes an RMApplicationBean with the caller's token and realm, and find also takes a Paging and
 * answers with a BeanList of application beans.
 */
package com.norterix.rm.common.interfaces.upload;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;

/**
 * Backend service "rm.ApplicationEJB".
 */
public interface IRMApplicationEJB {

	void delete(RMApplicationBean bean, String token, String realm) throws BackendException;

	BeanList<RMApplicationBean> find(RMApplicationBean bean, Paging paging, String token, String realm) throws BackendException;

	void insert(RMApplicationBean bean, String token, String realm) throws BackendException;

	void modify(RMApplicationBean bean, String token, String realm) throws BackendException;
}
