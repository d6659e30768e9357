package com.norterix.certification.common.bean;

import com.norterix.certification.common.bean.abs.ReviewBean;

/**
 * An entitlement under review in a certification campaign: the reviewed entitlement's type and whether it is an attribute-based, required permission.
 */
public class EntitlementReviewBean extends ReviewBean {

	private static final long serialVersionUID = 1L;

	private Long entitlement_type;
	private Long entitlement_attributeBased;
	private Long entitlement_required;
	private Long entitlementfamily_id;
	private String entitlementfamily_name;

	public Long getEntitlement_type() {
		return entitlement_type;
	}

	public void setEntitlement_type(Long entitlement_type) {
		this.entitlement_type = entitlement_type;
	}

	public Long getEntitlement_attributeBased() {
		return entitlement_attributeBased;
	}

	public void setEntitlement_attributeBased(Long entitlement_attributeBased) {
		this.entitlement_attributeBased = entitlement_attributeBased;
	}

	public Long getEntitlement_required() {
		return entitlement_required;
	}

	public void setEntitlement_required(Long entitlement_required) {
		this.entitlement_required = entitlement_required;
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
