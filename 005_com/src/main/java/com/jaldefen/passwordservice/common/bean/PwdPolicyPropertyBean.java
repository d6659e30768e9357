/*
 * Holds a name and value belonging to the password policy named by pwdPolicy_name. Name and value
 * can only be set, and the policy name can only be read.
 */
package com.jaldefen.passwordservice.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A property of a password policy.
 */
public class PwdPolicyPropertyBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String pwdPolicy_name;
	private String name;
	private String value;

	public String getPwdPolicy_name() {
		return pwdPolicy_name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
