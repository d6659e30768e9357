/*
 * Carries one business activity of a SAP system as four plain string properties with paired
 * getters and setters. It extends the shared bean base, so it can travel in the same lists and
 * services as the other beans.
 */
package com.jaldefen.ccs.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A business activity of a SAP system.
 */
public class ActivityBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The activity code as a string; no format or length is checked here.
	 */
	private String actvt;
	private String description;
	private String name;
	private String value;

	public void setActvt(String actvt) {
		this.actvt = actvt;
	}

	public String getActvt() {
		return actvt;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
