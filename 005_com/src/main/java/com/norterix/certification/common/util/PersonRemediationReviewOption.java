package com.norterix.certification.common.util;

/**
 * The filter options of a search of the items under review in a person remediation campaign.
 */
public class PersonRemediationReviewOption extends ReviewOption {

	private static final long serialVersionUID = 1L;

}
