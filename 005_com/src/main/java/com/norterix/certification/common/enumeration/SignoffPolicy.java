package com.norterix.certification.common.enumeration;

/**
 * The signoff policy values.
 */
public enum SignoffPolicy {

	END_CAMPAIGN, AUTOMATIC, BY_USER;
}
