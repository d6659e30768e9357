/*
 * Serves as the serializable base of the campaign-specific review option classes and holds four
 * Integer filters shared by all of them. Each field is an Integer rather than an int, so a filter
 * left unset is null rather than zero.
 */
package com.norterix.certification.common.util;

import java.io.Serializable;

/**
 * The filter options of a search of the items under review in a certification campaign.
 */
public class ReviewOption implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No range is enforced on these values; the setters store whatever Integer is given, null
	 * included.
	 */
	private Integer previouslyReviewed;
	private Integer redirected;
	private Integer reviewState;
	private Integer visibilityViolation;

	public Integer getPreviouslyReviewed() {
		return previouslyReviewed;
	}

	public void setPreviouslyReviewed(Integer previouslyReviewed) {
		this.previouslyReviewed = previouslyReviewed;
	}

	public Integer getRedirected() {
		return redirected;
	}

	public void setRedirected(Integer redirected) {
		this.redirected = redirected;
	}

	public Integer getReviewState() {
		return reviewState;
	}

	public void setReviewState(Integer reviewState) {
		this.reviewState = reviewState;
	}

	public Integer getVisibilityViolation() {
		return visibilityViolation;
	}

	public void setVisibilityViolation(Integer visibilityViolation) {
		this.visibilityViolation = visibilityViolation;
	}
}
