/*
 * Declares insert, search, update and delete for risk types. Every method takes the environment as
 * an untyped Object, and the three writes take a second Object as well, so the compiler checks
 * neither argument.
 */
package com.jaldefen.rpd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.rpd.common.bean.RiskTypeBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "rpd.RiskTypeEJB": the risk type.
 */
public interface IRiskType {

	void delete(RiskTypeBean riskTypeBean, Object envBean, Object value2, String token, String realm) throws BackendException;

	BeanList find(RiskTypeBean riskType, Object envBean, Paging p, String token, String realm) throws BackendException;

	void insert(RiskTypeBean riskType, Object envBean, Object value2, String token, String realm) throws BackendException;

	void update(RiskTypeBean riskType, Object envBean, Object value2, String token, String realm) throws BackendException;
}
