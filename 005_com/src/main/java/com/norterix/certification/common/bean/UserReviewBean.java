/*
 * Adds to a UserBean the progress counts and display settings of a review. The counts and flags
 * are filled by callers and never computed here, and equals and hashCode use the inherited getId
 * so that a row read again matches the one shown before.
 */
package com.norterix.certification.common.bean;

import com.jaldefen.profilemanager.common.bean.UserBean;
import com.norterix.certification.common.util.RedirectionInfo;

/**
 * A person (or reviewer) in a certification campaign, with the progress of the review of the items.
 */
public class UserReviewBean extends UserBean {

	private static final long serialVersionUID = 1L;

	/**
	 * entReviewable, entReviewed and entSignedOff are independent Integers; nothing here keeps
	 * entReviewed or entSignedOff at or below entReviewable, and any may be null.
	 */
	private Integer entReviewable;
	private Integer entReviewed;
	private Integer entSignedOff;
	private Long externalUserID;
	private RedirectionInfo redirectionInfo;
	private String riskScore;
	/**
	 * showProgressBar and statsRetrievedFlag are Strings, not Booleans, so a reader compares them
	 * to whatever text the caller stored.
	 */
	private String showProgressBar;
	private String statsRetrievedFlag;
	/**
	 * The userReviewer counts are likewise plain Integers, with no relation enforced between the
	 * total and the two subsets.
	 */
	private Integer userReviewerTot;
	private Integer userReviewerWithAllEntSignedOff;
	private Integer userReviewerWithAllEntWorked;

	public Integer getEntReviewable() {
		return entReviewable;
	}

	public void setEntReviewable(Integer entReviewable) {
		this.entReviewable = entReviewable;
	}

	public Integer getEntReviewed() {
		return entReviewed;
	}

	public void setEntReviewed(Integer entReviewed) {
		this.entReviewed = entReviewed;
	}

	public Integer getEntSignedOff() {
		return entSignedOff;
	}

	public void setEntSignedOff(Integer entSignedOff) {
		this.entSignedOff = entSignedOff;
	}

	public Long getExternalUserID() {
		return externalUserID;
	}

	public void setExternalUserID(Long externalUserID) {
		this.externalUserID = externalUserID;
	}

	public RedirectionInfo getRedirectionInfo() {
		return redirectionInfo;
	}

	public void setRedirectionInfo(RedirectionInfo redirectionInfo) {
		this.redirectionInfo = redirectionInfo;
	}

	public String getRiskScore() {
		return riskScore;
	}

	public void setRiskScore(String riskScore) {
		this.riskScore = riskScore;
	}

	public String getShowProgressBar() {
		return showProgressBar;
	}

	public void setShowProgressBar(String showProgressBar) {
		this.showProgressBar = showProgressBar;
	}

	public String getStatsRetrievedFlag() {
		return statsRetrievedFlag;
	}

	public void setStatsRetrievedFlag(String statsRetrievedFlag) {
		this.statsRetrievedFlag = statsRetrievedFlag;
	}

	public Integer getUserReviewerTot() {
		return userReviewerTot;
	}

	public void setUserReviewerTot(Integer userReviewerTot) {
		this.userReviewerTot = userReviewerTot;
	}

	public Integer getUserReviewerWithAllEntSignedOff() {
		return userReviewerWithAllEntSignedOff;
	}

	public void setUserReviewerWithAllEntSignedOff(Integer userReviewerWithAllEntSignedOff) {
		this.userReviewerWithAllEntSignedOff = userReviewerWithAllEntSignedOff;
	}

	public Integer getUserReviewerWithAllEntWorked() {
		return userReviewerWithAllEntWorked;
	}

	public void setUserReviewerWithAllEntWorked(Integer userReviewerWithAllEntWorked) {
		this.userReviewerWithAllEntWorked = userReviewerWithAllEntWorked;
	}

	/**
	 * Two persons under review are the same when they have the same id: the review tables refresh
	 * a row with the person read again after a decision.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// A null id makes this unequal to everything but itself, matching hashCode's identity
		// hash; the instanceof test lets a subclass instance equal a UserReviewBean with the same
		// id.
		if (!(o instanceof UserReviewBean) || getId() == null)
			return false;
		return getId().equals(((UserReviewBean) o).getId());
	}

	public int hashCode() {
		// An id set or changed after the bean is put in a hash set or map moves its hash, so set
		// the id before adding it there.
		return getId() == null ? System.identityHashCode(this) : getId().hashCode();
	}
}
