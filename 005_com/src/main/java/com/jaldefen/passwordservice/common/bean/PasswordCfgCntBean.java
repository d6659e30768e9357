/*
 * Holds a named value belonging to the password configuration named by passwordCfg_name. Name and
 * value can only be set, and the configuration name can only be read.
 */
package com.jaldefen.passwordservice.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A password configuration container.
 */
public class PasswordCfgCntBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String passwordCfg_name;
	private String name;
	private String value;

	public String getPasswordCfg_name() {
		return passwordCfg_name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
