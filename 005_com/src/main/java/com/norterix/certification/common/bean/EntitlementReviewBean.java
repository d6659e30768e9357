package com.norterix.certification.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An entitlement under review in a certification campaign: the reviewed entitlement's type and whether it is an attribute-based, required permission.
 */
public class EntitlementReviewBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long entitlement_type;
	private Long entitlement_attributeBased;
	private Long entitlement_required;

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
}
