/*
 * Bean carrying only a flow type as a raw Long value, not the FlowType enum; FlowType.get converts
 * it.
 */
package com.jaldefen.ruleengine.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An entity of a rule flow.
 */
public class FlowEntityBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long flowType;

	public Long getFlowType() {
		return flowType;
	}

	public void setFlowType(Long flowType) {
		this.flowType = flowType;
	}
}
