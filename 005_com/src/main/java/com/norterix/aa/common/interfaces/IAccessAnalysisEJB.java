/*
 * Declares the request service over AARequestBean: two finds, insert, modify, delete, a state
 * lookup, and two fill calls that return a request bean. It also returns the datasets for a
 * request and can invalidate a criteria or a dataset. Every method takes a token and realm and may
 * throw BackendException.
 */
package com.norterix.aa.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.aa.common.bean.frontendbean.AACriteriaBean;
import com.norterix.aa.common.bean.frontendbean.AADatasetBean;
import com.norterix.aa.common.bean.frontendbean.AARequestBean;

/**
 * Backend service "aa.AccessAnalysisEJB".
 */
public interface IAccessAnalysisEJB {

	BeanList<AARequestBean> find(AARequestBean bean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * The same find with an ordering field name and an int direction added; which ints mean
	 * ascending or descending is not fixed here.
	 */
	BeanList<AARequestBean> find(AARequestBean bean, Paging paging, String orderField, int orderDirection, String token, String realm) throws BackendException;

	BeanList<AADatasetBean> findDatasets(AARequestBean bean, String token, String realm) throws BackendException;

	void delete(AARequestBean bean, String token, String realm) throws BackendException;

	BeanList<Long> findState(AARequestBean bean, String token, String realm) throws BackendException;

	AARequestBean fillRiskAnalysis(AARequestBean bean, String token, String realm) throws BackendException;

	AARequestBean fillBlob(AARequestBean bean, String token, String realm) throws BackendException;

	AARequestBean insert(AARequestBean bean, String token, String realm) throws BackendException;

	void modify(AARequestBean bean, String token, String realm) throws BackendException;

	void invalidateCriteria(AACriteriaBean bean, String token, String realm) throws BackendException;

	void invalidateDataset(AADatasetBean bean, String token, String realm) throws BackendException;
}
