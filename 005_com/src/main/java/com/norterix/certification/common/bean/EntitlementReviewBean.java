package com.norterix.certification.common.bean;

import com.norterix.certification.common.bean.abs.ReviewBean;

/**
 * An entitlement under review in a certification campaign, with its family (its type, and whether it is an attribute-based, required permission, are the review's).
 */
public class EntitlementReviewBean extends ReviewBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long entitlementfamily_id;
	private String entitlementfamily_name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getEntitlementfamily_id() {
		return entitlementfamily_id;
	}

	public void setEntitlementfamily_id(Long entitlementfamily_id) {
		this.entitlementfamily_id = entitlementfamily_id;
	}

	public String getEntitlementfamily_name() {
		return entitlementfamily_name;
	}

	public void setEntitlementfamily_name(String entitlementfamily_name) {
		this.entitlementfamily_name = entitlementfamily_name;
	}
}
