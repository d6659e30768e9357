/*
 * Declares the dataset type service with insert, modify, delete and a paged find on
 * AADatasetTypeBean; each takes a token and realm and may throw BackendException.
 */
package com.norterix.aa.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.aa.common.bean.frontendbean.AADatasetTypeBean;

/**
 * Backend service "aa.DatasetTypeEJB".
 */
public interface IDatasetTypeEJB {

	void delete(AADatasetTypeBean bean, String token, String realm) throws BackendException;

	/**
	 * Paging is passed as its own argument beside the filter bean.
	 */
	BeanList<AADatasetTypeBean> find(AADatasetTypeBean bean, Paging paging, String token, String realm) throws BackendException;

	void insert(AADatasetTypeBean bean, String token, String realm) throws BackendException;

	void modify(AADatasetTypeBean bean, String token, String realm) throws BackendException;
}
