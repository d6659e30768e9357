/*
 * Data bean for one rule flow: its id, name and description, the id of its flow context, its event
 * type as both an id and a name, and attr1. It has plain getters and setters only, and the IFlow
 * methods take it to name the flow they act on.
 */
package com.jaldefen.ruleengine.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A rule flow of the rule engine, in a flow context.
 */
public class FlowBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * FlowContext.get(long) maps this id back to the enum and returns null for an id it does not
	 * know.
	 */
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

	private String description;
	/**
	 * flowEventType_id and flowEventType_name are set separately, and nothing here keeps them
	 * consistent.
	 */
	private Long flowEventType_id;
	private String flowEventType_name;
	private Long id;
	private String attr1;

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setFlowEventType_id(Long flowEventType_id) {
		this.flowEventType_id = flowEventType_id;
	}

	public Long getFlowEventType_id() {
		return flowEventType_id;
	}

	public void setFlowEventType_name(String flowEventType_name) {
		this.flowEventType_name = flowEventType_name;
	}

	public String getFlowEventType_name() {
		return flowEventType_name;
	}

	public Long getId() {
		return id;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
