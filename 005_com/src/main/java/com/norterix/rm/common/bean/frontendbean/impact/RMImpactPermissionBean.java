package com.norterix.rm.common.bean.frontendbean.impact;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A RM impact permission exchanged with the backend.
 */
public class RMImpactPermissionBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private Integer entitlementType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getEntitlementType() {
		return entitlementType;
	}

	public void setEntitlementType(Integer entitlementType) {
		this.entitlementType = entitlementType;
	}
}
