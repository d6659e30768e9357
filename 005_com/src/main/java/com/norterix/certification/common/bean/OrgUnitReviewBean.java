package com.norterix.certification.common.bean;

import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.norterix.certification.common.util.RedirectionInfo;

/**
 * An organisation unit under review in an OU entitlement campaign, with the progress of its review.
 */
public class OrgUnitReviewBean extends GroupBean {

	private static final long serialVersionUID = 1L;

	private Integer entReviewable;
	private Integer entReviewed;
	private Integer entSignedOff;
	private String hierarchy_description;
	private RedirectionInfo redirectionInfo;
	private String showProgressBar;
	private String statsRetrievedFlag;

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

	public String getHierarchy_description() {
		return hierarchy_description;
	}

	public void setHierarchy_description(String hierarchy_description) {
		this.hierarchy_description = hierarchy_description;
	}

	public RedirectionInfo getRedirectionInfo() {
		return redirectionInfo;
	}

	public void setRedirectionInfo(RedirectionInfo redirectionInfo) {
		this.redirectionInfo = redirectionInfo;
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

	/**
	 * Two organisation units under review are the same when they have the same id: the review
	 * table refreshes a row with the unit read again after a decision.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof OrgUnitReviewBean) || getId() == null)
			return false;
		return getId().equals(((OrgUnitReviewBean) o).getId());
	}

	public int hashCode() {
		return getId() == null ? System.identityHashCode(this) : getId().hashCode();
	}
}
