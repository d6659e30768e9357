package com.norterix.certification.common.util;

/**
 * The filter options of a search of the items under review in an entitlement campaign.
 */
public class EntitlementReviewOption extends ReviewOption {

	private static final long serialVersionUID = 1L;

	private Boolean violation;

	public Boolean getViolation() {
		return violation;
	}

	public void setViolation(Boolean violation) {
		this.violation = violation;
	}
}
