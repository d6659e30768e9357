package com.norterix.rm.common.bean.frontendbean.impact;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A RM impact removable exchanged with the backend.
 */
public class RMImpactRemovableBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private Long entitlementType;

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
}
