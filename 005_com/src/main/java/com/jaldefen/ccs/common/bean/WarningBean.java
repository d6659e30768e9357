/*
 * Represents a warning found on a SAP role, with a code, a severity and a text. It is tied to the
 * entitlement by id, name and description, and to an application by id. Entitlement id,
 * entitlement description and description can only be read here, and application id can only be
 * set.
 */
package com.jaldefen.ccs.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A warning found on a SAP role.
 */
public class WarningBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long entitlement_id;
	private String entitlement_name;
	private String entitlement_description;
	private Long application_id;
	private String code;
	/**
	 * severity is a primitive long, so it reads 0 when never set, unlike the boxed ids, which read
	 * null.
	 */
	private long severity;
	private String description;

	public Long getEntitlement_id() {
		return entitlement_id;
	}

	public void setEntitlement_name(String entitlement_name) {
		this.entitlement_name = entitlement_name;
	}

	public String getEntitlement_name() {
		return entitlement_name;
	}

	public String getEntitlement_description() {
		return entitlement_description;
	}

	public void setApplication_id(Long application_id) {
		this.application_id = application_id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public long getSeverity() {
		return severity;
	}

	public void setSeverity(long severity) {
		this.severity = severity;
	}

	public String getDescription() {
		return description;
	}
}
