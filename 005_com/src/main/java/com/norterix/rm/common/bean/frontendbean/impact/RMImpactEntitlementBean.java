/*
 * Holds one entitlement line of an impact result: application and entitlement names, ids, type
 * codes and an ImpactEntitlementStatus, each stored and returned as given.
 */
package com.norterix.rm.common.bean.frontendbean.impact;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.norterix.rm.common.enums.ImpactEntitlementStatus;

public class RMImpactEntitlementBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String applicationName;
	/**
	 * entitlement is a Long id. entitlementType is an Integer here but a Long in
	 * RMImpactPermissionBean, so moving values between the two beans needs a conversion.
	 */
	private Long entitlement;
	private Integer entitlementType;
	private String name;
	private Integer type;
	private Long requestId;
	private Long roleId;
	/**
	 * Enum reference that stays null until setAgcStatus runs; a switch on it must check for null
	 * first, because switching on a null enum throws a NullPointerException.
	 */
	private ImpactEntitlementStatus agcStatus;

	public String getApplicationName() {
		return applicationName;
	}

	public Long getEntitlement() {
		return entitlement;
	}

	public Integer getEntitlementType() {
		return entitlementType;
	}

	public String getName() {
		return name;
	}

	public Integer getType() {
		return type;
	}

	public void setEntitlement(Long entitlement) {
		this.entitlement = entitlement;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEntitlementType(Integer entitlementType) {
		this.entitlementType = entitlementType;
	}

	public Long getRequestId() {
		return requestId;
	}

	public void setRequestId(Long requestId) {
		this.requestId = requestId;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public ImpactEntitlementStatus getAgcStatus() {
		return agcStatus;
	}

	public void setAgcStatus(ImpactEntitlementStatus agcStatus) {
		this.agcStatus = agcStatus;
	}
}
