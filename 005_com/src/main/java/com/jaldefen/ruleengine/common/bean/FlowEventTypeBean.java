/*
 * Bean for an event type a rule flow answers to: its id, its name and the FlowContext it belongs
 * to. The context is held as the enum itself, while FlowBean keeps only the numeric context id.
 */
package com.jaldefen.ruleengine.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowContext;

/**
 * An event type a rule flow answers to.
 */
public class FlowEventTypeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private FlowContext flowContext;

	public Long getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public FlowContext getFlowContext() {
		return flowContext;
	}

	public void setFlowContext(FlowContext flowContext) {
		this.flowContext = flowContext;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
