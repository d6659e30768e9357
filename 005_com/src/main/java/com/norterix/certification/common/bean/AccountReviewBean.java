/*
 * Holds one account row of a review as plain fields. Each field is read and written only through
 * its own getter and setter, with no checks, defaults or derived values; everything else comes
 * from ReviewUserBean. Every field is a wrapper type, so any of them may be null until a setter
 * fills it.
 */
package com.norterix.certification.common.bean;

import com.norterix.certification.common.bean.abs.ReviewUserBean;

/**
 * An account of a person under review in an account campaign.
 */
public class AccountReviewBean extends ReviewUserBean {

	/**
	 * Java serialization compares this value when it reads a stored copy; it stays 1L here, so a
	 * field change that breaks older copies needs a new value.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String group_owner_code;
	private String group_owner_name;
	private String group_owner_surname;
	private Long pwdcfg_id;
	private String pwdcfg_name;
	private String pwdmanagement_code;
	/**
	 * Held as a Long rather than a boolean, so it can be null and can carry any number; the bean
	 * passes it through unchanged.
	 */
	private Long pwdmanagement_disabled;
	private Long pwdmanagement_id;
	private Long personToReview_masterId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getGroup_owner_code() {
		return group_owner_code;
	}

	public void setGroup_owner_code(String group_owner_code) {
		this.group_owner_code = group_owner_code;
	}

	public String getGroup_owner_name() {
		return group_owner_name;
	}

	public void setGroup_owner_name(String group_owner_name) {
		this.group_owner_name = group_owner_name;
	}

	public String getGroup_owner_surname() {
		return group_owner_surname;
	}

	public void setGroup_owner_surname(String group_owner_surname) {
		this.group_owner_surname = group_owner_surname;
	}

	public Long getPwdcfg_id() {
		return pwdcfg_id;
	}

	public void setPwdcfg_id(Long pwdcfg_id) {
		this.pwdcfg_id = pwdcfg_id;
	}

	public String getPwdcfg_name() {
		return pwdcfg_name;
	}

	public void setPwdcfg_name(String pwdcfg_name) {
		this.pwdcfg_name = pwdcfg_name;
	}

	public String getPwdmanagement_code() {
		return pwdmanagement_code;
	}

	public void setPwdmanagement_code(String pwdmanagement_code) {
		this.pwdmanagement_code = pwdmanagement_code;
	}

	public Long getPwdmanagement_disabled() {
		return pwdmanagement_disabled;
	}

	public void setPwdmanagement_disabled(Long pwdmanagement_disabled) {
		this.pwdmanagement_disabled = pwdmanagement_disabled;
	}

	public Long getPwdmanagement_id() {
		return pwdmanagement_id;
	}

	public void setPwdmanagement_id(Long pwdmanagement_id) {
		this.pwdmanagement_id = pwdmanagement_id;
	}

	public Long getPersonToReview_masterId() {
		return personToReview_masterId;
	}

	public void setPersonToReview_masterId(Long personToReview_masterId) {
		this.personToReview_masterId = personToReview_masterId;
	}
}
