/*
 * Bean for a constraint on one split of a rule flow: the constraint text, its id, name and
 * description, the FlowType, and the ids and names of the owning flow and split. The ids and names
 * are only stored; nothing here resolves one from the other.
 */
package com.jaldefen.ruleengine.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowType;

/**
 * A constraint of a split of a rule flow.
 */
public class SplitconstrainBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The constraint expression is stored as text; this bean neither parses it nor checks it.
	 */
	private String constrain;
	private String description;
	private FlowType flowType;
	private Long flow_id;
	private String flow_name;
	private Long id;
	private String name;
	/**
	 * split_id and split_name are separate fields, so setting split_id does not fill split_name,
	 * and the caller must keep the two in step.
	 */
	private Long split_id;
	private String split_name;

	public void setConstrain(String constrain) {
		this.constrain = constrain;
	}

	public String getConstrain() {
		return constrain;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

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

	public void setId(Long id) {
		this.id = id;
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

	public void setSplit_id(Long split_id) {
		this.split_id = split_id;
	}

	public Long getSplit_id() {
		return split_id;
	}

	public void setSplit_name(String split_name) {
		this.split_name = split_name;
	}
}
