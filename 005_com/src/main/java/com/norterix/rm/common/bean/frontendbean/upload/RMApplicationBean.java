/*
 * Holds one application's name and an isInRole flag stored as a String rather than a Boolean;
 * RMPersonBean keeps a list of these in its applications property.
 */
package com.norterix.rm.common.bean.frontendbean.upload;

import com.norterix.rm.common.bean.frontendbean.RMFrontendBean;

/**
 * A RM application exchanged with the backend.
 */
public class RMApplicationBean extends RMFrontendBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private String isInRole;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsInRole() {
		return isInRole;
	}

	public void setIsInRole(String isInRole) {
		this.isInRole = isInRole;
	}
}
