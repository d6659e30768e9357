/*
 * Declares the insert, modify, delete and find calls on assignment records. Each carries an
 * RMAssignmentBean plus token and realm and can fail with BackendException; only find takes a
 * Paging and returns a BeanList.
 */
package com.norterix.rm.common.interfaces.upload;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.rm.common.bean.frontendbean.upload.RMAssignmentBean;

/**
 * Backend service "rm.AssignmentEJB".
 */
public interface IRMAssignmentEJB {

	void delete(RMAssignmentBean bean, String token, String realm) throws BackendException;

	BeanList<RMAssignmentBean> find(RMAssignmentBean bean, Paging paging, String token, String realm) throws BackendException;

	void insert(RMAssignmentBean bean, String token, String realm) throws BackendException;

	void modify(RMAssignmentBean bean, String token, String realm) throws BackendException;
}
