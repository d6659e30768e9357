/*
 * Declares insert, modify, delete and a paged find on AAApplicationBean; each takes a token and
 * realm and may throw BackendException. The find takes a filter bean and a Paging and returns a
 * BeanList.
 */
package com.norterix.aa.common.interfaces.upload;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.aa.common.bean.frontendbean.upload.AAApplicationBean;

/**
 * Backend service "aa.ApplicationEJB".
 */
public interface IAAApplicationEJB {

	void delete(AAApplicationBean bean, String token, String realm) throws BackendException;

	BeanList<AAApplicationBean> find(AAApplicationBean bean, Paging paging, String token, String realm) throws BackendException;

	void insert(AAApplicationBean bean, String token, String realm) throws BackendException;

	void modify(AAApplicationBean bean, String token, String realm) throws BackendException;
}
