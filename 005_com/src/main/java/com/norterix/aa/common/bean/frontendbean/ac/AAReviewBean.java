/*
 * Adds a dataset name and a set of user-permission pairs to the shared frontend-bean base;
 * IAAReviewEJB.insert receives all of them as one bean.
 */
package com.norterix.aa.common.bean.frontendbean.ac;

import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.norterix.aa.common.bean.frontendbean.AAFrontendBean;
import com.norterix.set.extras.PairExtraSet;

/**
 * An AA review exchanged with the backend.
 */
public class AAReviewBean extends AAFrontendBean {

	private static final long serialVersionUID = 1L;

	private String acDatasetName;
	/**
	 * Stored and returned by reference; the set holds whatever the caller built.
	 */
	private PairExtraSet<User, Permission> psCampaign;

	public String getAcDatasetName() {
		return acDatasetName;
	}

	public void setAcDatasetName(String acDatasetName) {
		this.acDatasetName = acDatasetName;
	}

	public PairExtraSet<User, Permission> getPsCampaign() {
		return psCampaign;
	}

	public void setPsCampaign(PairExtraSet<User, Permission> psCampaign) {
		this.psCampaign = psCampaign;
	}
}
