package com.jaldefen.ruleengine.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "ruleengine.FlowEJB": the rule flows.
 */
public interface IFlow {

	/**
	 * The entities (rules ...) of the flow of the given flow type, under the parent entity.
	 */
	BeanList findEntity(AbstractBean parent, FlowBean flow, Long flowType, Paging paging, String token, String realm) throws BackendException;
}
