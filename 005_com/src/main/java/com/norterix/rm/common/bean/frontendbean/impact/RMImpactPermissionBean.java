/*
 * Holds one permission line of an impact result: a name, a Long entitlement type, an Integer type,
 * the permission as a String and an ImpactEntitlementStatus. Each is stored as given and is null
 * until set.
 */
package com.norterix.rm.common.bean.frontendbean.impact;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.norterix.rm.common.enums.ImpactEntitlementStatus;

/**
 * A RM impact permission exchanged with the backend.
 */
public class RMImpactPermissionBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private Long entitlementType;
	private Integer type;
	/**
	 * The permission is a String here, while RMImpactEntitlementBean identifies its entitlement by
	 * a Long.
	 */
	private String permission;
	private ImpactEntitlementStatus agcStatus;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getEntitlementType() {
		return entitlementType;
	}

	public void setEntitlementType(Long entitlementType) {
		this.entitlementType = entitlementType;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public ImpactEntitlementStatus getAgcStatus() {
		return agcStatus;
	}

	public void setAgcStatus(ImpactEntitlementStatus agcStatus) {
		this.agcStatus = agcStatus;
	}
}
