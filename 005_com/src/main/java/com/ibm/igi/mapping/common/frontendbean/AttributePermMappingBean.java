/*
 * Carries one attribute permission mapping between frontend and backend: the attribute's name, its
 * permission name and type, several flags held as Long, and how its values are looked up
 * (lookupRef, lookupType). Accessors only store and return fields, with no checks.
 */
package com.ibm.igi.mapping.common.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An attribute perm mapping exchanged with the backend.
 */
public class AttributePermMappingBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/** The lookupType of a mapping whose values are a fixed list on the identity brokerage, or read from the target. */
	public static final Long IB_STATIC_LOOKUP = 1L;
	/**
	 * These are boxed Long values, so compare them with equals, which compares values; == compares
	 * references.
	 */
	public static final Long IB_DYNAMIC_LOOKUP = 2L;

	private String name;
	private String permissionName;
	private String type;
	/**
	 * Each of these flags is a Long rather than a boolean, so it is null until set, and any number
	 * can be stored in it.
	 */
	private Long enabled;
	private Long singleValue;
	private Long required;
	private Long useValue;
	private Long autoUpdate;
	private String lookupRef;
	/**
	 * Takes values such as IB_STATIC_LOOKUP (1) or IB_DYNAMIC_LOOKUP (2). The setter checks
	 * nothing, so any Long or null can be stored.
	 */
	private Long lookupType;
	private String target;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPermissionName() {
		return permissionName;
	}

	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getEnabled() {
		return enabled;
	}

	public void setEnabled(Long enabled) {
		this.enabled = enabled;
	}

	public Long getSingleValue() {
		return singleValue;
	}

	public void setSingleValue(Long singleValue) {
		this.singleValue = singleValue;
	}

	public Long getRequired() {
		return required;
	}

	public void setRequired(Long required) {
		this.required = required;
	}

	public Long getUseValue() {
		return useValue;
	}

	public void setUseValue(Long useValue) {
		this.useValue = useValue;
	}

	public Long getAutoUpdate() {
		return autoUpdate;
	}

	public void setAutoUpdate(Long autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	public String getLookupRef() {
		return lookupRef;
	}

	public void setLookupRef(String lookupRef) {
		this.lookupRef = lookupRef;
	}

	public Long getLookupType() {
		return lookupType;
	}

	public void setLookupType(Long lookupType) {
		this.lookupType = lookupType;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
