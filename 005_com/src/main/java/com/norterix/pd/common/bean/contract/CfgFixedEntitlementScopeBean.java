package com.norterix.pd.common.bean.contract;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A fixed entitlement scope of the process designer, as the backend exchanges it.
 */
public class CfgFixedEntitlementScopeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;

	private Long pmId;

	private Long type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getPmId() {
		return pmId;
	}

	public void setPmId(Long pmId) {
		this.pmId = pmId;
	}

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}
}
