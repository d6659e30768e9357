/*
 * Holds an application's id and name on top of the shared frontend-bean base; IAAApplicationEJB
 * finds, inserts, modifies and deletes this bean.
 */
package com.norterix.aa.common.bean.frontendbean.upload;

import com.norterix.aa.common.bean.frontendbean.AAFrontendBean;

/**
 * An AA application exchanged with the backend.
 */
public class AAApplicationBean extends AAFrontendBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
