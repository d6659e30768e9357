/*
 * Carries one value tied to an entitlement and a service attribute, identified by entitlement_id
 * and serviceAttribute_id; the value itself is a String whose kind is given by the separate
 * Integer valueType.
 */
package com.jaldefen.profilemanager.common.bean.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A entitlement service exchanged with the backend.
 */
public class EntitlementServiceBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long entitlement_id;
	/**
	 * valueType is stored as given and never applied to value; the class does no parsing, so value
	 * stays the raw string that was set.
	 */
	private Integer valueType;
	private String value;
	private Long serviceAttribute_id;

	public Long getEntitlement_id() {
		return entitlement_id;
	}

	public void setEntitlement_id(Long entitlement_id) {
		this.entitlement_id = entitlement_id;
	}

	public Integer getValueType() {
		return valueType;
	}

	public void setValueType(Integer valueType) {
		this.valueType = valueType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Long getServiceAttribute_id() {
		return serviceAttribute_id;
	}

	public void setServiceAttribute_id(Long serviceAttribute_id) {
		this.serviceAttribute_id = serviceAttribute_id;
	}

	private String serviceAttribute_name;

	public void setServiceAttribute_name(String serviceAttribute_name) {
		this.serviceAttribute_name = serviceAttribute_name;
	}
}
