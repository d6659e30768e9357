/*
 * Carries one person profile as independent fields: account and permission codes, a state, person
 * name, surname and code, entitlement name and type codes, a verification date and verifier, and
 * the Long codes pwdmanagement_disabled and pwdCfgSync. Each accessor stores or returns only its
 * own field, with no checks, and every field starts null.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Date;

/**
 * A person profile exchanged with the backend.
 */
public class PersonProfileBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * A Long, so it is null until setState is called; a reader that unboxes it to long before then
	 * gets a NullPointerException.
	 */
	private Long state;
	private String accountCode;
	private String permissionCode;
	private String person_name;
	private String person_surname;
	/**
	 * A Long, not a Boolean. It holds whatever number the caller sets, and null until it is set.
	 */
	private Long pwdmanagement_disabled;
	private String entitlement_name;
	/**
	 * entitlement_type is a Long and entitlement_extType an Integer, so equals between them is
	 * false even for the same number, e.g. Long 2 against Integer 2.
	 */
	private Long entitlement_type;
	private Integer entitlement_extType;
	/**
	 * The setter stores and the getter returns the same Date object, not a copy, so mutating the
	 * returned Date changes this bean.
	 */
	private Date verifiedDate;
	private String verifiedBy;
	private Long pwdCfgSync;
	private String person_code;

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public String getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	public String getPermissionCode() {
		return permissionCode;
	}

	public void setPermissionCode(String permissionCode) {
		this.permissionCode = permissionCode;
	}

	public String getPerson_name() {
		return person_name;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public String getPerson_surname() {
		return person_surname;
	}

	public void setPerson_surname(String person_surname) {
		this.person_surname = person_surname;
	}

	public Long getPwdmanagement_disabled() {
		return pwdmanagement_disabled;
	}

	public void setPwdmanagement_disabled(Long pwdmanagement_disabled) {
		this.pwdmanagement_disabled = pwdmanagement_disabled;
	}

	public String getEntitlement_name() {
		return entitlement_name;
	}

	public void setEntitlement_name(String entitlement_name) {
		this.entitlement_name = entitlement_name;
	}

	public Long getEntitlement_type() {
		return entitlement_type;
	}

	public void setEntitlement_type(Long entitlement_type) {
		this.entitlement_type = entitlement_type;
	}

	public Integer getEntitlement_extType() {
		return entitlement_extType;
	}

	public void setEntitlement_extType(Integer entitlement_extType) {
		this.entitlement_extType = entitlement_extType;
	}

	public Date getVerifiedDate() {
		return verifiedDate;
	}

	public void setVerifiedDate(Date verifiedDate) {
		this.verifiedDate = verifiedDate;
	}

	public String getVerifiedBy() {
		return verifiedBy;
	}

	public void setVerifiedBy(String verifiedBy) {
		this.verifiedBy = verifiedBy;
	}

	public Long getPwdCfgSync() {
		return pwdCfgSync;
	}

	public void setPwdCfgSync(Long pwdCfgSync) {
		this.pwdCfgSync = pwdCfgSync;
	}

	public String getPerson_code() {
		return person_code;
	}

	public void setPerson_code(String person_code) {
		this.person_code = person_code;
	}
}
