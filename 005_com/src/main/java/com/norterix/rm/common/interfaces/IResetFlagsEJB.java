/*
 * Declares finding flags as RMParamBean records, counting roles for the report as a Long, and
 * resetting flags by a Long id; each method takes the token and realm last.
 */
package com.norterix.rm.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.rm.common.bean.frontendbean.RMParamBean;

/**
 * Backend service "rm.ResetFlagsEJB".
 */
public interface IResetFlagsEJB {

	BeanList<RMParamBean> findFlags(RMParamBean bean, String token, String realm) throws BackendException;

	Long rolesReportCount(String token, String realm) throws BackendException;

	void resetFlags(Long id, String token, String realm) throws BackendException;
}
