/*
 * Bean for one rule of a rule flow: its id, name and description, the rule text in ruleStr, the
 * ids of its flow and its group, and its FlowType. IFlow.addRule, modifyRule, deleteRule and
 * verifyWorkspace take it together with the owning FlowBean.
 */
package com.jaldefen.ruleengine.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowType;

/**
 * A rule of a rule flow.
 */
public class FlowRuleBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String description;
	/**
	 * Held as the enum; unlike RuleGroupBean, no setter here converts a raw Long value.
	 */
	private FlowType flowType;
	private Long flow_id;
	/**
	 * group_id and flow_id are independent fields, and setting one does not check the other.
	 */
	private Long group_id;
	private Long id;
	private String ruleStr;

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public FlowType getFlowType() {
		return flowType;
	}

	public void setFlowType(FlowType flowType) {
		this.flowType = flowType;
	}

	public Long getFlow_id() {
		return flow_id;
	}

	public Long getGroup_id() {
		return group_id;
	}

	public void setGroup_id(Long group_id) {
		this.group_id = group_id;
	}

	public Long getId() {
		return id;
	}

	public void setRuleStr(String ruleStr) {
		this.ruleStr = ruleStr;
	}

	public String getRuleStr() {
		return ruleStr;
	}

	public void setFlow_id(Long flow_id) {
		this.flow_id = flow_id;
	}
}
