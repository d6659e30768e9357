/*
 * Extends ReviewHistoryBean with an entitlement code, a right's name and two values of that right,
 * each a String that its accessor stores and returns unchanged.
 */
package com.norterix.certification.common.bean;

/**
 * A past review of an item: who reviewed it, when, and with which outcome.
 */
public class EmploymentReviewRightHistoryBean extends ReviewHistoryBean {

	private static final long serialVersionUID = 1L;

	private String entitlement_code;
	private String rightName;
	/**
	 * The new and old values sit in separate fields and are not compared here, so equal or null
	 * values are kept as given.
	 */
	private String rightValueNew;
	private String rightValueOld;

	public String getEntitlement_code() {
		return entitlement_code;
	}

	public void setEntitlement_code(String entitlement_code) {
		this.entitlement_code = entitlement_code;
	}

	public String getRightName() {
		return rightName;
	}

	public void setRightName(String rightName) {
		this.rightName = rightName;
	}

	public String getRightValueNew() {
		return rightValueNew;
	}

	public void setRightValueNew(String rightValueNew) {
		this.rightValueNew = rightValueNew;
	}

	public String getRightValueOld() {
		return rightValueOld;
	}

	public void setRightValueOld(String rightValueOld) {
		this.rightValueOld = rightValueOld;
	}
}
