/*
 * Declares the insert, modify, delete and find calls on person records, each with an RMPersonBean,
 * token and realm. It also declares findPersonAttr, which takes the same bean, a position string
 * and a Paging but answers with RMParamBean rows.
 */
package com.norterix.rm.common.interfaces.upload;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;

/**
 * Backend service "rm.PersonEJB".
 */
public interface IRMPersonEJB {

	BeanList<RMParamBean> findPersonAttr(RMPersonBean bean, String position, Paging paging, String token, String realm) throws BackendException;

	void delete(RMPersonBean bean, String token, String realm) throws BackendException;

	BeanList<RMPersonBean> find(RMPersonBean bean, Paging paging, String token, String realm) throws BackendException;

	void insert(RMPersonBean bean, String token, String realm) throws BackendException;

	void modify(RMPersonBean bean, String token, String realm) throws BackendException;
}
