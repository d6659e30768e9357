package com.norterix.rm.common.bean.frontendbean.impact;

import com.jaldefen.pm.web.bean.AbstractBean;

public class RMImpactEntitlementBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String applicationName;
	private Long entitlement;
	private Integer entitlementType;
	private String name;
	private String type;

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

	public String getType() {
		return type;
	}
}
