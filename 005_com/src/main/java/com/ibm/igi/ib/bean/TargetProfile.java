package com.ibm.igi.ib.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A target profile of the identity brokerage, as the backend exchanges it.
 */
public class TargetProfile extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
