/*
 * One setting of the e-mail service as a name and value pair. Both fields start null until their
 * setters are called.
 */
package com.norterix.email.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A setting of the e-mail service.
 */
public class EmailConfigurationBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Held as plain text for every setting, whatever kind of value it stands for.
	 */
	private String value;

	public String getName() {
		return name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setName(String name) {
		this.name = name;
	}
}
