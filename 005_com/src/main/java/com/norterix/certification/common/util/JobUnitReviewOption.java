package com.norterix.certification.common.util;

/**
 * The filter options of a search of the items under review in an OU entitlement campaign.
 */
public class JobUnitReviewOption extends ReviewOption {

	private static final long serialVersionUID = 1L;

}
