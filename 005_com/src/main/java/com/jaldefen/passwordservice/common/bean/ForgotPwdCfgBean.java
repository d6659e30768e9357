package com.jaldefen.passwordservice.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A setting of the forgot-password procedure: its key (e.g. PWDSERVICE_FORGOT_MODE_IMMEDIATE) and whether it is on.
 */
public class ForgotPwdCfgBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String key;
	private Boolean value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Boolean getValue() {
		return value;
	}

	public void setValue(Boolean value) {
		this.value = value;
	}
}
