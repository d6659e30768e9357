package com.norterix.certification.common.util;

import com.jaldefen.profilemanager.common.bean.HierarchyBean;

/**
 * The filter options of a search of the items under review in a person entitlement campaign.
 */
public class EmploymentReviewOption extends ReviewOption {

	private static final long serialVersionUID = 1L;

	private HierarchyBean hierarchyBean;

	public HierarchyBean getHierarchyBean() {
		return hierarchyBean;
	}

	public void setHierarchyBean(HierarchyBean hierarchyBean) {
		this.hierarchyBean = hierarchyBean;
	}
}
