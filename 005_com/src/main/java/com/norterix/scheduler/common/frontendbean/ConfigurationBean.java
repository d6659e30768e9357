/*
 * Holds one setting as a name and a value, both strings that start null and are stored by the
 * setters without any check.
 */
package com.norterix.scheduler.common.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A setting of the task planner, by name.
 */
public class ConfigurationBean extends AbstractBean {

	private static final long serialVersionUID = -1203489213569470351L;

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
