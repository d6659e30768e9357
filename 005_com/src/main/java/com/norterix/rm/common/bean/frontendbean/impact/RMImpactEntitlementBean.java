package com.norterix.rm.common.bean.frontendbean.impact;

import com.jaldefen.pm.web.bean.AbstractBean;

public class RMImpactEntitlementBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Object agcStatus;
	private String applicationName;
	private Long entitlement;
	private int entitlementType;
	private String name;
	private Long requestId;
	private Integer roleId;
	private Integer type;

	public Object getAgcStatus() {
		return agcStatus;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public Long getEntitlement() {
		return entitlement;
	}

	public void setEntitlement(Long entitlement) {
		this.entitlement = entitlement;
	}

	public int getEntitlementType() {
		return entitlementType;
	}

	public void setEntitlementType(int entitlementType) {
		this.entitlementType = entitlementType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRequestId(Long requestId) {
		this.requestId = requestId;
	}

	public void setRoleId(Integer roleId) {
		this.roleId = roleId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
