package com.norterix.certification.common.bean;

/**
 * A past review of an item: who reviewed it, when, and with which outcome.
 */
public class JobUnitReviewHistoryBean extends ReviewHistoryBean {

	private static final long serialVersionUID = 1L;

}
