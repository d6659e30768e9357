/*
 * Declares insert, modify, delete and a paged find on AAPersonBean; each takes a token and realm
 * and may throw BackendException. The find takes a filter bean and a Paging and returns a
 * BeanList.
 */
package com.norterix.aa.common.interfaces.upload;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.aa.common.bean.frontendbean.upload.AAPersonBean;

/**
 * Backend service "aa.PersonEJB".
 */
public interface IAAPersonEJB {

	void delete(AAPersonBean bean, String token, String realm) throws BackendException;

	BeanList<AAPersonBean> find(AAPersonBean bean, Paging paging, String token, String realm) throws BackendException;

	void insert(AAPersonBean bean, String token, String realm) throws BackendException;

	void modify(AAPersonBean bean, String token, String realm) throws BackendException;
}
