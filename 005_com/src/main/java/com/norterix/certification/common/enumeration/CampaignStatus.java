package com.norterix.certification.common.enumeration;

/**
 * The campaign status values.
 */
public enum CampaignStatus {

	CLOSING, LAUNCHED, PREVIEW, ACTIVE, CLOSED, SUSPENDED, SCHEDULED, NEW, ERROR, PROCESSING;
}
