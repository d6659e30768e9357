/*
 * Declares pre-mining operations on RMRequestBean and RMPreMiningBean; each takes the caller's
 * token and realm last and reports failure as BackendException.
 */
package com.norterix.rm.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.rm.common.bean.frontendbean.RMPreMiningBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestBean;

/**
 * Backend service "rm.PreMiningEJB".
 */
public interface IPreMiningEJB {

	BeanList<RMRequestBean> findRequestPreMining(RMRequestBean bean, Paging paging, String token, String realm) throws BackendException;

	void insertDataExploration(RMRequestBean bean, String token, String realm) throws BackendException;

	BeanList<RMPreMiningBean> findPreMining(RMPreMiningBean bean, Paging paging, String token, String realm) throws BackendException;

	RMPreMiningBean fillPreMiningWB(RMPreMiningBean bean, String token, String realm) throws BackendException;

	/**
	 * Has no Paging argument, unlike findPreMining and findRequestPreMining, so the caller cannot
	 * page this result.
	 */
	BeanList<RMPreMiningBean> findAllByType(RMPreMiningBean bean, String token, String realm) throws BackendException;
}
