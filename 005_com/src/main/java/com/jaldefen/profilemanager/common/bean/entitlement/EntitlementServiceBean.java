package com.jaldefen.profilemanager.common.bean.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A entitlement service exchanged with the backend.
 */
public class EntitlementServiceBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long entitlement_id;

	private boolean valueType;

	private String value;

	public Long getEntitlement_id() {
		return entitlement_id;
	}

	public void setEntitlement_id(Long entitlement_id) {
		this.entitlement_id = entitlement_id;
	}

	public boolean getValueType() {
		return valueType;
	}

	public void setValueType(boolean valueType) {
		this.valueType = valueType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
