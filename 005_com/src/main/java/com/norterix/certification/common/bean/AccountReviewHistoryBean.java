package com.norterix.certification.common.bean;

/**
 * A past review of an item: who reviewed it, when, and with which outcome.
 */
public class AccountReviewHistoryBean extends ReviewHistoryBean {

	private static final long serialVersionUID = 1L;

	private String pwdcfg_name;

	public String getPwdcfg_name() {
		return pwdcfg_name;
	}

	public void setPwdcfg_name(String pwdcfg_name) {
		this.pwdcfg_name = pwdcfg_name;
	}
}
