package com.norterix.pd.common.bean.activity;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A rep user type of the process designer, as the backend exchanges it.
 */
public class CfgRepUserTypeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long userTypeId;

	private String userTypeName;

	public Long getUserTypeId() {
		return userTypeId;
	}

	public void setUserTypeId(Long userTypeId) {
		this.userTypeId = userTypeId;
	}

	public String getUserTypeName() {
		return userTypeName;
	}

	public void setUserTypeName(String userTypeName) {
		this.userTypeName = userTypeName;
	}
}
