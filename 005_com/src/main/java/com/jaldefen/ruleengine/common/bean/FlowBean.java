package com.jaldefen.ruleengine.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A rule flow of the rule engine, in a flow context.
 */
public class FlowBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private Long flowContext_id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getFlowContext_id() {
		return flowContext_id;
	}

	public void setFlowContext_id(Long flowContext_id) {
		this.flowContext_id = flowContext_id;
	}
}
