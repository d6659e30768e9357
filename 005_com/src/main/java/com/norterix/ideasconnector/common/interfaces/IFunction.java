package com.norterix.ideasconnector.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ideasconnector.common.bean.FunctionBean;

/**
 * Backend service "connector.FunctionEJB": the function of the enterprise connectors.
 */
public interface IFunction {

	BeanList<FunctionBean> find(FunctionBean function, Object value1, String token, String realm) throws BackendException;
}
