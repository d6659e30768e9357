/*
 * Bean for a split of a rule flow: its id, its name, its FlowType and the id and name of the flow
 * that owns it, each with a plain getter and setter.
 */
package com.jaldefen.ruleengine.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowType;

/**
 * A split (branch point) of a rule flow.
 */
public class SplitBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Set directly as the enum, unlike RuleGroupBean, which converts a raw Long value.
	 */
	private FlowType flowType;
	private Long flow_id;
	private String flow_name;
	private Long id;
	private String name;

	public void setFlowType(FlowType flowType) {
		this.flowType = flowType;
	}

	public FlowType getFlowType() {
		return flowType;
	}

	public void setFlow_id(Long flow_id) {
		this.flow_id = flow_id;
	}

	public Long getFlow_id() {
		return flow_id;
	}

	public void setFlow_name(String flow_name) {
		this.flow_name = flow_name;
	}

	public String getFlow_name() {
		return flow_name;
	}

	public Long getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
