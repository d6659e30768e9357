/*
 * Carries one target authorization row: the identity's uid, user code, names, email and dn, the
 * target and connector, the right and its value, a permission, a disabled marker and a load date.
 * All fields are object types read and written directly by plain accessors. Each starts null and
 * stays exactly as set.
 */
package com.norterix.ideasconnector.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.Date;

/**
 * A target auth of the enterprise connectors, as the backend exchanges it.
 */
public class TargetAuthBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Spelled connectorId, with no underscore, while other beans here use connector_id. Name-based
	 * binding must use each spelling as it is.
	 */
	private Integer connectorId;

	/**
	 * A String, not a Boolean. No parsing happens here, so any text set comes back unchanged.
	 */
	private String disabled;

	private String displayName;

	private String dn;

	private String email;

	private String givenName;

	private String identityUid;

	/**
	 * Stored by reference. Changing the Date passed to setLoadDate afterwards changes this bean's
	 * value too.
	 */
	private Date loadDate;

	private String permission;

	private String right;

	private String rightValue;

	private String surname;

	private String target;

	private String userCode;

	public Integer getConnectorId() {
		return connectorId;
	}

	public void setConnectorId(Integer connectorId) {
		this.connectorId = connectorId;
	}

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getIdentityUid() {
		return identityUid;
	}

	public void setIdentityUid(String identityUid) {
		this.identityUid = identityUid;
	}

	public Date getLoadDate() {
		return loadDate;
	}

	public void setLoadDate(Date loadDate) {
		this.loadDate = loadDate;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public String getRightValue() {
		return rightValue;
	}

	public void setRightValue(String rightValue) {
		this.rightValue = rightValue;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
