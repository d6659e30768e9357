/*
 * Declares three calls on a request within an environment: a lookup returning a raw BeanList, and
 * start and stop calls that take an extra untyped value and return nothing. Each call ends with
 * token and realm and may fail with BackendException.
 */
package com.jaldefen.rpd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RequestBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "rpd.AnalysisEJB": the risk analysis runs.
 */
public interface IAnalysis {

	BeanList findRequest(RequestBean requestBean, EnvironmentBean environmentBean, String token, String realm) throws BackendException;

	void startAnalysis(RequestBean requestBean, EnvironmentBean environmentBean, Object value, String token, String realm) throws BackendException;

	void stopAnaysis(RequestBean requestBean, EnvironmentBean environmentBean, Object value, String token, String realm) throws BackendException;
}
