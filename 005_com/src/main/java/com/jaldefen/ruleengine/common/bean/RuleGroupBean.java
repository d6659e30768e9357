/*
 * Bean for a group of rules in a rule flow: its name, description and enabled flag, the owning
 * flow and the split it sits under (each by id and name), and its FlowType. The flow type is set
 * from its raw Long value but read back as the enum.
 */
package com.jaldefen.ruleengine.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowType;

/**
 * A group of rules of a rule flow.
 */
public class RuleGroupBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so an unset flag is null, which is different from false.
	 */
	private Boolean enabled;
	private FlowType flowType;
	private Long flow_id;
	private String flow_name;
	private String name;
	private Long split_id;
	private String description;
	private String split_name;

	public Boolean getEnabled() {
		return enabled;
	}

	/**
	 * Sets the flow type by its value; an unknown value leaves no type.
	 */
	public void setFlowType(Long flowType) {
		// FlowType.get compares each constant's value using equals, so null or any value other
		// than 1 yields null. For example, setFlowType(1L) gives RUN, while setFlowType(2L) gives
		// null.
		this.flowType = FlowType.get(flowType);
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

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSplit_id(Long split_id) {
		this.split_id = split_id;
	}

	public Long getSplit_id() {
		return split_id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSplit_name(String split_name) {
		this.split_name = split_name;
	}

	private Long id;

	public void setId(Long id) {
		this.id = id;
	}
}
