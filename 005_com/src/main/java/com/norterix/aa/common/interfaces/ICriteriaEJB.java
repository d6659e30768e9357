/*
 * Declares the criteria service: insert, modify, delete and a paged find on AACriteriaBean, two
 * Boolean checks, and four calls on properties, each of which also takes an AACriteriaBean. Every
 * method takes a token and realm and may throw BackendException.
 */
package com.norterix.aa.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.aa.common.bean.frontendbean.AACriteriaBean;
import com.norterix.aa.common.bean.frontendbean.AACriteriaParamBean;

/**
 * Backend service "aa.CriteriaEJB".
 */
public interface ICriteriaEJB {

	void insert(AACriteriaBean bean, String token, String realm) throws BackendException;

	void modify(AACriteriaBean bean, String token, String realm) throws BackendException;

	void delete(AACriteriaBean bean, String token, String realm) throws BackendException;

	BeanList<AACriteriaBean> find(AACriteriaBean bean, Paging paging, String token, String realm) throws BackendException;

	Boolean findCompleteRiskAnalysis(AACriteriaBean bean, String token, String realm) throws BackendException;

	Boolean checkNameExistance(AACriteriaBean bean, String token, String realm) throws BackendException;

	/**
	 * Properties go in as a whole list, together with the criteria and a Paging argument.
	 */
	void insertProperties(AACriteriaBean criteria, BeanList<AACriteriaParamBean> properties, Paging paging, String token, String realm) throws BackendException;

	BeanList<AACriteriaParamBean> findProperties(AACriteriaParamBean bean, AACriteriaBean criteria, Paging paging, String token, String realm) throws BackendException;

	void modifyProperties(BeanList<AACriteriaParamBean> properties, AACriteriaBean criteria, String token, String realm) throws BackendException;

	/**
	 * Takes a single property bean and a whole properties list, together with the criteria.
	 */
	void deleteProperties(AACriteriaParamBean bean, AACriteriaBean criteria, BeanList<AACriteriaParamBean> properties, String token, String realm) throws BackendException;
}
