package com.norterix.ap.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ap.common.bean.SwimRequestBean;

/**
 * Backend service "accessprovisioning.StatisticsRequestEJB": the statistics request of the access requests.
 */
public interface IStatisticsRequest {

	BeanList<SwimRequestBean> findRequest(SwimRequestBean swimRequest, String value1, Paging paging, String token, String realm) throws BackendException;
}
