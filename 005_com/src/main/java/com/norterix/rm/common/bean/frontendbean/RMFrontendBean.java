package com.norterix.rm.common.bean.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * The base of the role-mining console's beans: a row known by its id.
 */
public class RMFrontendBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
