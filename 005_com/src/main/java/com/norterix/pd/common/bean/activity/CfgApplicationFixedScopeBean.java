package com.norterix.pd.common.bean.activity;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An application fixed scope of the process designer, as the backend exchanges it.
 */
public class CfgApplicationFixedScopeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long applicationId;

	private String applicationName;

	public Long getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
}
