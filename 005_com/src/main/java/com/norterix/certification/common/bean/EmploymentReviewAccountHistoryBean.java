/*
 * Extends ReviewHistoryBean with four String fields that their accessors store and return
 * unchanged.
 */
package com.norterix.certification.common.bean;

/**
 * A past review of an item: who reviewed it, when, and with which outcome.
 */
public class EmploymentReviewAccountHistoryBean extends ReviewHistoryBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a String, not a boolean, so the bean does no parsing, and null, empty or any other
	 * text passes through as given.
	 */
	private String isDefault;
	private String pwdCfgDescription;
	private String pwdCfgName;
	private String pwdmanagementCode;

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getPwdCfgDescription() {
		return pwdCfgDescription;
	}

	public void setPwdCfgDescription(String pwdCfgDescription) {
		this.pwdCfgDescription = pwdCfgDescription;
	}

	public String getPwdCfgName() {
		return pwdCfgName;
	}

	public void setPwdCfgName(String pwdCfgName) {
		this.pwdCfgName = pwdCfgName;
	}

	public String getPwdmanagementCode() {
		return pwdmanagementCode;
	}

	public void setPwdmanagementCode(String pwdmanagementCode) {
		this.pwdmanagementCode = pwdmanagementCode;
	}
}
