/*
 * Declares insert, modify, delete and a paged find on AAAssignmentBean; each takes a token and
 * realm and may throw BackendException. The find takes a filter bean and a Paging and returns a
 * BeanList.
 */
package com.norterix.aa.common.interfaces.upload;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.aa.common.bean.frontendbean.upload.AAAssignmentBean;

/**
 * Backend service "aa.AssignmentEJB".
 */
public interface IAAAssignmentEJB {

	void delete(AAAssignmentBean bean, String token, String realm) throws BackendException;

	BeanList<AAAssignmentBean> find(AAAssignmentBean bean, Paging paging, String token, String realm) throws BackendException;

	void insert(AAAssignmentBean bean, String token, String realm) throws BackendException;

	void modify(AAAssignmentBean bean, String token, String realm) throws BackendException;
}
