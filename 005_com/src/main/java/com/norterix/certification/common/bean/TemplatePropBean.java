/*
 * Holds one name and value property tied to a flow: the flow's id, name and context id, plus three
 * flow description and event-type fields typed as Object. Every accessor stores and returns the
 * value as given.
 */
package com.norterix.certification.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A template prop exchanged with the backend.
 */
public class TemplatePropBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private Long flow_id;
	/**
	 * value is a String whatever the property holds; numbers or flags must be parsed by the
	 * reader.
	 */
	private String value;
	private String flow_name;
	private Long flowContext_id;
	/**
	 * flow_description, flowEventType_id and flowEventType_name are Object, so no type is
	 * enforced; a reader must check the runtime type before casting, or a ClassCastException
	 * follows.
	 */
	private Object flow_description;
	private Object flowEventType_id;
	private Object flowEventType_name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getFlow_id() {
		return flow_id;
	}

	public void setFlow_id(Long flow_id) {
		this.flow_id = flow_id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getFlow_name() {
		return flow_name;
	}

	public void setFlow_name(String flow_name) {
		this.flow_name = flow_name;
	}

	public Long getFlowContext_id() {
		return flowContext_id;
	}

	public void setFlowContext_id(Long flowContext_id) {
		this.flowContext_id = flowContext_id;
	}

	public Object getFlow_description() {
		return flow_description;
	}

	public void setFlow_description(Object flow_description) {
		this.flow_description = flow_description;
	}

	public Object getFlowEventType_id() {
		return flowEventType_id;
	}

	public void setFlowEventType_id(Object flowEventType_id) {
		this.flowEventType_id = flowEventType_id;
	}

	public Object getFlowEventType_name() {
		return flowEventType_name;
	}

	public void setFlowEventType_name(Object flowEventType_name) {
		this.flowEventType_name = flowEventType_name;
	}
}
