/*
 * A class name of the enterprise connectors. It holds a name, value, description, driver type,
 * profile reference and several flags, all exposed through getters and setters. Every field is a
 * boxed type or a String, so each can be null. The single exception is IBProfile, which starts as
 * false.
 */
package com.norterix.ideasconnector.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A class name of the enterprise connectors, as the backend exchanges it.
 */
public class ClassNameBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The only field with a starting value. isIBProfile returns false until set, while the other
	 * Boolean, used, starts null.
	 */
	private Boolean IBProfile = false;

	private String IBProfileName;

	private String description;

	/**
	 * driverType_id and driverType_name are stored separately, and setting one leaves the other
	 * unchanged.
	 */
	private Long driverType_id;

	private String driverType_name;

	private Long id;

	/**
	 * isAccount, isDefault, isSystem and isUser are Long, not boolean. Each can be null or any
	 * number, and nothing here limits them to 0 or 1.
	 */
	private Long isAccount;

	private Long isDefault;

	private Long isSystem;

	private Long isUser;

	private String name;

	private String profileRef;

	private Boolean used;

	private String value;

	/**
	 * Returns a boxed Boolean. After setIBProfile(null) it returns null, and unboxing that in a
	 * condition throws NullPointerException.
	 */
	public Boolean isIBProfile() {
		return IBProfile;
	}

	public void setIBProfile(Boolean IBProfile) {
		this.IBProfile = IBProfile;
	}

	public String getIBProfileName() {
		return IBProfileName;
	}

	public void setIBProfileName(String IBProfileName) {
		this.IBProfileName = IBProfileName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getDriverType_id() {
		return driverType_id;
	}

	public void setDriverType_id(Long driverType_id) {
		this.driverType_id = driverType_id;
	}

	public String getDriverType_name() {
		return driverType_name;
	}

	public void setDriverType_name(String driverType_name) {
		this.driverType_name = driverType_name;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getIsAccount() {
		return isAccount;
	}

	public void setIsAccount(Long isAccount) {
		this.isAccount = isAccount;
	}

	public Long getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Long isDefault) {
		this.isDefault = isDefault;
	}

	public Long getIsSystem() {
		return isSystem;
	}

	public void setIsSystem(Long isSystem) {
		this.isSystem = isSystem;
	}

	public Long getIsUser() {
		return isUser;
	}

	public void setIsUser(Long isUser) {
		this.isUser = isUser;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProfileRef() {
		return profileRef;
	}

	public void setProfileRef(String profileRef) {
		this.profileRef = profileRef;
	}

	/**
	 * Returns null when never set, so it can't be used directly as a condition.
	 */
	public Boolean getUsed() {
		return used;
	}

	public void setUsed(Boolean used) {
		this.used = used;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
